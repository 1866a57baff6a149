/*
 * Click handler that empties the search text and, unless a search is running, gives the box its
 * focused icon, background and cursor, shows the history view, rebuilds the history and reports it
 * to the selection listener in mode 3. Every click ends by clearing the searching flag and
 * redrawing.
 */
package wa.android.common.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

import wa.android.common.DrawableIds;

class SearchBarClearHistoryListener implements android.view.View.OnClickListener {
	final SearchBarView searchBar;
	private final String prefsName;

	SearchBarClearHistoryListener(SearchBarView searchBar, String prefsName) {
		this.searchBar = searchBar;
		this.prefsName = prefsName;
	}

	@Override
	public void onClick(View v) {
		searchBar.editText.setText("");
		if (!searchBar.searching) {
			Drawable dr = searchBar.getResources().getDrawable(DrawableIds.search_icon_focus);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			searchBar.editText.setCompoundDrawables(dr, null, null, null);
			searchBar.editText.setBackgroundResource(DrawableIds.search_area_focus);
			searchBar.editText.setCursorVisible(true);
			searchBar.historyView.setVisibility(View.VISIBLE);
			// Clearing first keeps repeated clicks from piling up duplicate entries.
			searchBar.history.clear();

			SharedPreferences sp = searchBar.context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);

			// Slots are keyed "1" to "5" and empty slots are skipped, so with the current keyword
			// appended the list holds at most six entries.
			for (int i = 1; i <= 5; i++) {
				String key = Integer.valueOf(i).toString();
				String keyword = sp.getString(key, null);
				if (keyword != null)
					searchBar.history.add(keyword);

			}

			searchBar.history.add(searchBar.keyword);

			searchBar.refresh();

			searchBar.selectionListener.onResult(3, searchBar.history, "");
		}
		searchBar.searching = false;
		searchBar.refresh();
	}
}
