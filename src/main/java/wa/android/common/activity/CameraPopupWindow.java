package wa.android.common.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.yonyouup.u8.expense.R;

/**
 * The attachment menu of a form: take a photo, pick a picture, the preview of the last picture
 * (tapping it opens the gallery), upload, clear and cancel; every button goes to the one listener.
 */
public class CameraPopupWindow extends PopupWindow {

	private final ImageView preview;

	public CameraPopupWindow(Activity context, View.OnClickListener listener) {
		super(context);
		View content = LayoutInflater.from(context).inflate(R.layout.layout_camera, null);
		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		preview = (ImageView) content.findViewById(R.id.image_preview);
		preview.setOnClickListener(listener);
		content.findViewById(R.id.camera_action).setOnClickListener(listener);
		content.findViewById(R.id.picture_action).setOnClickListener(listener);
		content.findViewById(R.id.upload_action).setOnClickListener(listener);
		content.findViewById(R.id.clear_action).setOnClickListener(listener);
		content.findViewById(R.id.cancel_action).setOnClickListener(listener);
	}

	public void setPreviewBitmap(Bitmap bitmap) {
		preview.setImageBitmap(bitmap);
	}

	public void clearPreview() {
		preview.setImageDrawable(null);
	}
}
