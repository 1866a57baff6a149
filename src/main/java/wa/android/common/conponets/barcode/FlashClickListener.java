package wa.android.common.conponets.barcode;

import android.view.View;

import wa.android.common.conponets.barcode.camera.CameraManager;

/**
 * Switches the torch, shows the new state on the button and keeps it for the next scan.
 */
class FlashClickListener implements View.OnClickListener {
	final CaptureActivity activity;

	FlashClickListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean on = !CameraManager.get().isFlashOn();
		CameraManager.get().setFlashOn(on);
		activity.flashButton.setText(on ? "已开闪光" : "未开闪光");
		activity.savePreference("isopenflash", on ? "Y" : "N");
	}
}
