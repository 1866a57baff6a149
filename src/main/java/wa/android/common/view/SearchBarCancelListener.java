/*
 * Cancel-button handler that redraws the search bar and then calls notifySearch with -1 and 0.
 */
package wa.android.common.view;

import android.view.View;

class SearchBarCancelListener implements android.view.View.OnClickListener {
	final SearchBarView searchBar;

	SearchBarCancelListener(SearchBarView searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	public void onClick(View v) {
		searchBar.refresh();
		searchBar.notifySearch(-1, 0);
	}
}
