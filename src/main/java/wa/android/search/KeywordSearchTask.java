package wa.android.search;

import android.app.Activity;

/**
 * Hands a search keyword back on the activity's UI thread: the trimmed keyword, or a failure when
 * nothing is left to search for.
 */
public class KeywordSearchTask {

	public void search(Activity activity, String keyword, final SearchResultListener listener) {
		final String kw = keyword == null ? "" : keyword.trim();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (kw.length() == 0) {
					listener.onFailure();
				} else {
					listener.onResult(kw);
				}
			}
		});
	}
}
