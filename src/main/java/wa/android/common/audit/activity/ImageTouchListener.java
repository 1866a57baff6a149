/*
 * Tracks a drag or pinch across touch events. A first finger saves the view's current matrix and
 * start point. A second finger more than 10 px away switches to zoom about the two fingers'
 * midpoint, and lifting any finger ends the gesture. Each move rebuilds the matrix from the saved
 * copy, so offsets and scales are measured from the gesture's start instead of adding up event by
 * event.
 */
package wa.android.common.audit.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the attachment image with one finger and zooms it with two, holding its own matrix. The
 * attachment screen's conponets.attachment.ImageTouchListener keeps the scale between the fit and 4x
 * and the image centred through AttachmentDetailActivity's fields, which this screen does not have.
 */
class ImageTouchListener implements View.OnTouchListener {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	private int mode = NONE;
	private float oldDistance = 1f;

	ImageTouchListener(TaskAttachmentDetailActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match
		// whichever finger caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Starts from the matrix the view shows now, so a new drag continues from the last
			// position.
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = distance(event);
			// Fingers closer than 10 px stay in drag mode, which keeps a near-zero divisor out of
			// the scale below.
			if (oldDistance > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDistance = distance(event);
				if (newDistance > 10f) {
					matrix.set(savedMatrix);
					// For example, fingers 100 px apart at the start and 150 px apart now give a
					// scale of 1.5, applied to the saved matrix about mid.
					float scale = newDistance / oldDistance;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		// The matrix is applied on every event; returning true keeps the rest of the gesture's
		// events coming to this listener.
		view.setImageMatrix(matrix);
		return true;
	}

	private float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
