/*
 * Tapping a row in the search history list hands its index to the search bar with the value 1 and
 * marks the list activity as out of search mode.
 */
package wa.android.expenses.activity;

import android.view.View;
import android.widget.AdapterView;

class ExpensesListItemClickListener implements AdapterView.OnItemClickListener {
	final ExpensesListActivity activity;
	
	ExpensesListItemClickListener (ExpensesListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		activity.searchBar.select(index, 1);
		activity.inSearchMode = false;
	}
}
