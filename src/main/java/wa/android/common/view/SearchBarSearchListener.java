/*
 * Click handler that starts a keyword search task on the search bar's activity with the current
 * edit text as a plain string, handing the outcome to a callback that carries the preferences
 * name.
 */
package wa.android.common.view;

import android.view.View;

import wa.android.search.KeywordSearchTask;

class SearchBarSearchListener implements android.view.View.OnClickListener {
	final SearchBarView searchBar;
	private final String prefsName;

	SearchBarSearchListener(SearchBarView searchBar, String prefsName) {
		this.searchBar = searchBar;
		this.prefsName = prefsName;
	}

	@Override
	public void onClick(View v) {
		searchBar.editText.setText(searchText());
		KeywordSearchTask task = new KeywordSearchTask();
		task.search(searchBar.activity, searchBar.editText.getText().toString(),
				new SearchResultCallback(this, prefsName));

	}

	private CharSequence searchText() {
		return searchBar.editText.getText().toString();
	}

}
