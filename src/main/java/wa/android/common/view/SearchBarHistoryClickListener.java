/*
 * Click handler that, unless a search is running, gives the search box its focused icon,
 * background and cursor, shows the history view, rebuilds the history from preference keys "1" to
 * "5" plus the current keyword, redraws, and reports the list to the selection listener in mode 3.
 */
package wa.android.common.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;

import wa.android.common.DrawableIds;

class SearchBarHistoryClickListener implements android.view.View.OnClickListener {
	final SearchBarView searchBar;
	private final String prefsName;

	SearchBarHistoryClickListener(SearchBarView searchBar, String prefsName) {
		this.searchBar = searchBar;
		this.prefsName = prefsName;
	}

	@Override
	public void onClick(View v) {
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
		// The flag is reset on every click, so a click during a search only clears it and shows no
		// history; the next click shows it.
		searchBar.searching = false;
	}
}
