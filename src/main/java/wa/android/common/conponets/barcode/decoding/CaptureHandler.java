/*
 * Scans a barcode from the camera preview. The constructor sets zxing hints, starts a decode
 * HandlerThread and the preview, and asks for one frame. Each frame is decoded on that thread, and
 * the outcome comes back as a message to this handler on the main looper. Success passes the code
 * and a thumbnail to CaptureActivity; failure asks for the next frame. The running flag ends the
 * cycle after the first success or stop().
 */
package wa.android.common.conponets.barcode.decoding;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.util.Hashtable;
import java.util.Vector;

import wa.android.common.conponets.barcode.CaptureActivity;
import wa.android.common.conponets.barcode.camera.CameraManager;

/**
 * Runs a scan: starts the camera preview and decodes one preview frame at a time with zxing on its
 * own thread. The first decoded code goes to CaptureActivity.handleDecode; a frame without one asks
 * for the next frame.
 */
public final class CaptureHandler extends Handler implements Camera.PreviewCallback {

	private static final int DECODE_SUCCEEDED = 1;

	private static final int DECODE_FAILED = 2;

	private final CaptureActivity activity;

	private final MultiFormatReader reader;

	private final HandlerThread decodeThread;

	private final Handler decodeHandler;

	private boolean running;

	/**
	 * Null formats or character set leave the choice to zxing.
	 */
	public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		// On the main looper, handleMessage, and so handleDecode and drawViewfinder, run on the UI
		// thread whichever thread sends the message.
		super(Looper.getMainLooper());
		this.activity = activity;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader = new MultiFormatReader();
		reader.setHints(hints);
		// Decoding runs on this thread so the preview and UI are not held up.
		decodeThread = new HandlerThread("barcode-decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
		running = true;
		// The preview must be running first; CameraManager ignores a frame request otherwise.
		CameraManager.get().startPreview();
		requestFrame();
	}

	private void requestFrame() {
		activity.drawViewfinder();
		CameraManager.get().requestPreviewFrame(this);
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		if (!running || data == null) {
			return;
		}
		// The size is read on the callback and passed with the bytes to the decode thread.
		Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		decodeHandler.post(new Runnable() {
			@Override
			public void run() {
				decode(data, width, height);
			}
		});
	}

	/**
	 * Runs on the decode thread. The frame's first width x height bytes are its luminance.
	 */
	private void decode(byte[] data, int width, int height) {
		// The crop is the whole frame, not the viewfinder square; for example, a 640x480 preview
		// gives a 640x480 source.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0,
				0, width, height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// obtainMessage and sendEmptyMessage target this handler, which carries the outcome
			// back to the main thread.
			Message message = obtainMessage(DECODE_SUCCEEDED, result);
			Bundle bundle = new Bundle();
			// The thumbnail's width also serves as the stride of the pixel array.
			int[] pixels = source.renderThumbnail();
			bundle.putParcelable("barcode_bitmap", Bitmap.createBitmap(pixels, 0,
					source.getThumbnailWidth(), source.getThumbnailWidth(),
					source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
			message.setData(bundle);
			message.sendToTarget();
		} catch (ReaderException e) {
			sendEmptyMessage(DECODE_FAILED);
		} finally {
			// Runs after every attempt, successful or not, so no state carries into the next
			// frame.
			reader.reset();
		}
	}

	@Override
	public void handleMessage(Message message) {
		// Messages that arrive after a success or stop() are dropped.
		if (!running) {
			return;
		}
		switch (message.what) {
		case DECODE_SUCCEEDED:
			// Cleared before handleDecode, so no queued failure can ask for another frame.
			running = false;
			Bitmap barcode = message.getData().getParcelable("barcode_bitmap");
			activity.handleDecode((Result) message.obj, barcode);
			break;
		case DECODE_FAILED:
			requestFrame();
			break;
		}
	}

	/**
	 * Ends the scan: no more frames are decoded or delivered.
	 */
	public void stop() {
		running = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		// Drops decode outcomes still queued; handleMessage also ignores them once running is
		// false.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
