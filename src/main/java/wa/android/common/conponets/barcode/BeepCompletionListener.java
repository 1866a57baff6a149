package wa.android.common.conponets.barcode;

import android.media.MediaPlayer;

/**
 * Rewinds the beep so that it plays again from the start.
 */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
	final CaptureActivity activity;

	BeepCompletionListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
