/*
 * Turns touches on the attachment image into drag and pinch-zoom changes to the matrices held by
 * AttachmentDetailActivity. Each event rebuilds imageMatrix from savedMatrix, sets it on the view
 * and then calls updateMatrix, which clamps the zoom and recenters.
 */
package wa.android.common.conponets.attachment;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class ImageTouchListener implements android.view.View.OnTouchListener {
	final AttachmentDetailActivity activity;

	ImageTouchListener(AttachmentDetailActivity activity) {
		this.activity = activity;
	}

	private float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	public boolean onTouch(View v, MotionEvent event) {
		ImageView imageView = (ImageView) v;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activity.imageMatrix.set(imageView.getImageMatrix());
			activity.savedMatrix.set(activity.imageMatrix);
			activity.startPoint.set(event.getX(), event.getY());
			activity.touchMode = 1;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			activity.touchMode = 0;
			break;
		// A second finger starts zoom only if the two are more than 10 pixels apart, which keeps
		// the distance ratio away from tiny divisors.
		case MotionEvent.ACTION_POINTER_DOWN:
			activity.oldDistance = distance(event);
			if (activity.oldDistance > 10f) {
				activity.savedMatrix.set(activity.imageMatrix);
				midPoint(activity.midPoint, event);
				activity.touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (activity.touchMode == 1) {
				activity.imageMatrix.set(activity.savedMatrix);
				activity.imageMatrix.postTranslate(
						event.getX() - activity.startPoint.x,
						event.getY() - activity.startPoint.y);
			} else if (activity.touchMode == 2) {
				float newDist = distance(event);
				if (newDist > 10F) {
					activity.imageMatrix.set(activity.savedMatrix);
					// Scale is the ratio of current to starting finger distance: 150 over 100
					// gives 1.5. It is applied to the saved matrix around the pinch midpoint.
					float scale = newDist / activity.oldDistance;
					activity.imageMatrix.postScale(scale, scale,
							activity.midPoint.x, activity.midPoint.y);
				}
			}
			break;
		}
		imageView.setImageMatrix(activity.imageMatrix);
		activity.updateMatrix();

		// Returning true keeps the view receiving the rest of the gesture.
		return true;
	}

}
