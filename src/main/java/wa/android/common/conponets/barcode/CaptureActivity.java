/*
 * Runs a barcode scanning screen: it opens the camera once the preview surface exists, hands
 * decoding to a CaptureHandler, and on a decoded result beeps, vibrates and returns the text to
 * the caller before finishing. The hasSurface flag links the surface callbacks with onResume, so
 * the camera is opened by whichever of the two comes last. onPause stops the handler and closes
 * the camera driver, and onResume opens them again. Beep permission and the flash label are
 * re-read on every resume, the label from the same private preferences file that savePreference
 * writes.
 */
package wa.android.common.conponets.barcode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import wa.android.common.LayoutIds;
import wa.android.common.RawIds;
import wa.android.common.ViewIds;
import wa.android.common.conponets.ReferenceSelect.ReferenceResult;
import wa.android.common.conponets.ReferenceSelect.ReferenceSelVO;
import wa.android.common.conponets.barcode.camera.CameraManager;
import wa.android.common.conponets.barcode.decoding.CaptureHandler;
import wa.android.common.conponets.barcode.decoding.InactivityTimer;
import wa.android.common.conponets.barcode.view.ViewfinderView;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	private InactivityTimer inactivityTimer;

	private MediaPlayer mediaPlayer;

	private boolean hasSurface;

	private Vector<com.google.zxing.BarcodeFormat> decodeFormats;

	private String characterSet;

	private TextView statusView;

	private ViewfinderView viewfinderView;

	private boolean playBeep;

	private boolean vibrate;

	private CaptureHandler decoder;

	Button flashButton;

	/**
	 * Opens the camera driver on the holder and only then builds the decoder; if opening throws,
	 * it returns early and the decoder stays null, so getHandler yields null and no decoding
	 * starts.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// onPause nulls the decoder, so each resume builds a fresh one here; the check keeps a
		// second call from making a duplicate.
		if (decoder == null) {
			decoder = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}

	/**
	 * The label follows CameraManager's flash state, and a new click listener replaces the old one
	 * on each call.
	 */
	@SuppressLint("NewApi")
	private void updateFlashButton() {

		if (flashButton != null) {

			if (CameraManager.get().isFlashOn()) {
				flashButton.setText("已开闪光");
			} else {
				flashButton.setText("未开闪光");
			}
			flashButton.setOnClickListener(new FlashClickListener(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.scan);
		// Must run before any CameraManager.get() call, including the one in updateFlashButton
		// below and the later ones in initCamera and onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(ViewIds.viewfinder_view);
		statusView = (TextView) findViewById(ViewIds.txtResult);
		flashButton = (Button) findViewById(ViewIds.barcode_flashBtn);
		// Stays false until surfaceCreated sets it, so the first onResume waits for the callback
		// instead of opening a camera with no surface.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		updateFlashButton();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decoder is stopped before the driver is closed, and the flash is switched off first,
		// so nothing keeps using the camera after closeDriver.
		if (decoder != null) {
			decoder.stop();
			decoder = null;
		}
		CameraManager.get().setFlashOn(false);
		CameraManager.get().closeDriver();

	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(ViewIds.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface that survived an earlier pause lets the camera open at once; otherwise
		// registering this callback defers initCamera to surfaceCreated.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push buffers is the surface type older Android versions need for a camera preview;
			// newer versions ignore the call.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Any ringer mode other than normal (silent or vibrate) turns the beep off, and
		// initBeepSound then skips creating the player.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
		// getPreference returns "" when the key is missing, so the label shows the flash as off
		// unless "Y" was stored.
		if (getPreference("isopenflash").equals("Y")) {
			flashButton.setText("已开闪光");
		} else {
			flashButton.setText("未开闪光");
		}
		new ResumeThread(this).start();
	}

	/**
	 * Reads from the app-private preferences file and never returns null: a missing key gives "".
	 */
	public String getPreference(String key) {
		SharedPreferences settings = this.getSharedPreferences(
				"BarCodeDefine.barcodefile", Activity.MODE_PRIVATE);
		return settings.getString(key, "");
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Called with each decoded result. The text always goes back under "RESULT". When the
	 * launching intent carries a ReferenceSelVO under "reference.paramkey", a ReferenceResult
	 * marked fromBarcode is added, copying the reference type, field key and tag.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		viewfinderView.drawResultBitmap(barcode);
		playBeepSoundAndVibrate();
		Intent data = new Intent();
		data.putExtra("RESULT", rawResult.getText());
		ReferenceResult result = new ReferenceResult();
		ReferenceSelVO param = null;
		// If there are no extras, the key is absent, or the value is another type, the code throws
		// before param is usable, or param stays null. The catch then leaves param null, so the
		// plain RESULT_OK path is taken.
		try {
			Bundle bundle = getIntent().getExtras();
			param = (ReferenceSelVO) bundle
					.get("reference.paramkey");
			result.fromBarcode = true;
			result.referenceType = param.referenceType;
			result.value = rawResult.getText();
			result.fieldKey = param.fieldKey;
			result.fieldTag = param.fieldTag;
			data.putExtra("reference.result", result);
		} catch (Exception e) {
			// not started from a reference selection
		}
		// a reference selection gets its own result code
		if (param != null) {
			data.putExtra("RESULT", rawResult.getText());
			setResult(37, data);
		} else {
			data.putExtra("RESULT", rawResult.getText());
			setResult(RESULT_OK, data);
		}
		finish();
	}

	/**
	 * Creates the player at most once, and only when beeps are allowed. If an IOException occurs,
	 * mediaPlayer is set back to null, so playBeepSoundAndVibrate plays no sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// While this screen is shown, the hardware volume keys act on the music stream that
			// the beep uses.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(RawIds.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Plays the beep at 10% of full volume on both channels.
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(
			this);

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates once for 200 milliseconds.
			vibrator.vibrate(200L);
		}
	}

	public void savePreference(String key, String value) {
		SharedPreferences settings = this.getSharedPreferences(
				"BarCodeDefine.barcodefile", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously, so a getPreference call right after this sees the new
		// value.
		editor.commit();

	}

	/**
	 * Returns null while paused or when the camera failed to open.
	 */
	public Handler getHandler() {
		return decoder;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated callback from opening the driver a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for a new surface.
		hasSurface = false;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}
}
