/*
 * Receives keyword search outcomes: a failure only redraws the bar, while a result replaces the
 * edit text and moves the cursor to its end. A non-empty result then saves history, calls
 * notifySearch with -1 and 2 and redraws; an empty one stops there.
 */
package wa.android.common.view;

import wa.android.search.SearchResultListener;

class SearchResultCallback implements SearchResultListener {
	final SearchBarSearchListener owner;
	private final String prefsName;

	SearchResultCallback(SearchBarSearchListener owner, String prefsName) {
		this.owner = owner;
		this.prefsName = prefsName;
	}

	@Override
	public void onFailure() {
		owner.searchBar.refresh();
	}

	@Override
	public void onResult(String kw) {
		owner.searchBar.editText.setText(kw);
		owner.searchBar.moveCursorToEnd(owner.searchBar.editText);
		String searchKeyword = owner.searchBar.editText.getText().toString();
		if (!searchKeyword.equals("")) {
			owner.searchBar.saveHistory(prefsName);
			owner.searchBar.notifySearch(-1, 2);
			owner.searchBar.refresh();
		}

	}

}
