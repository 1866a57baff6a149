/*
 * Key handler that, on an Enter key-down with non-empty text, saves the history, marks the bar as
 * searching and calls notifySearch with -1 and 2.
 */
package wa.android.common.view;

import android.view.KeyEvent;
import android.view.View;

class SearchBarKeyListener implements android.view.View.OnKeyListener {
	final SearchBarView searchBar;
	private final String prefsName;

	SearchBarKeyListener(SearchBarView searchBar, String prefsName) {
		this.searchBar = searchBar;
		this.prefsName = prefsName;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				String searchKeyword = searchBar.editText.getText().toString();
				// Enter on empty text returns false at once and skips the redraw; every other path
				// redraws and also returns false, so the event is never consumed.
				if (!searchKeyword.equals("")) {
					searchBar.saveHistory(prefsName);
					searchBar.searching = true;
					searchBar.notifySearch(-1, 2);
				}
				else return false;
			}
			break;
		}
		searchBar.refresh();
		return false;
	}
}
