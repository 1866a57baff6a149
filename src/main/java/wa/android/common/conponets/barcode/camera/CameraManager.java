package wa.android.common.conponets.barcode.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The camera of the scan screen (one for the application): opens it on the preview surface, runs
 * the preview, hands out single preview frames and switches the torch.
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private Camera camera;

	private boolean previewing;

	private boolean flashOn;

	private CameraManager() {
	}

	/**
	 * Makes the manager on the first call; the camera itself needs no context.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * Opens the camera and shows its preview on the surface; the torch follows the flash choice.
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			applyFlash();
		}
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to the callback, once.
	 */
	public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(callback);
		}
	}

	public synchronized boolean isFlashOn() {
		return flashOn;
	}

	/**
	 * Records the choice and, while the camera is open, turns its torch on or off (a camera
	 * without a torch is left alone).
	 */
	public synchronized void setFlashOn(boolean on) {
		flashOn = on;
		applyFlash();
	}

	private void applyFlash() {
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
			parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH
					: Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}
}
