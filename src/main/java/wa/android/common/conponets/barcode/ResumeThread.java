package wa.android.common.conponets.barcode;

import wa.android.common.conponets.barcode.camera.CameraManager;

/**
 * Applies the saved torch choice ("isopenflash") once the camera has opened; the camera opens when
 * the preview surface exists, so it waits for that (at most 3 s; a camera opened later follows the
 * recorded choice).
 */
class ResumeThread extends Thread {
	final CaptureActivity activity;

	ResumeThread(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int i = 0; i < 30 && !CameraManager.get().isOpen(); i++) {
			try {
				sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
		CameraManager.get().setFlashOn("Y".equals(activity.getPreference("isopenflash")));
	}
}
