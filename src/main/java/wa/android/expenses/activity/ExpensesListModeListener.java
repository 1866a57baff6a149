/*
 * Reacts to search bar events on the expenses list by switching between the main list and the
 * search history list. The which value picks the case the comments mark: cancel, search by
 * condition, or show history. Cancel and search bring back the main list and filter controls. A
 * search also stores the condition, resets the start line, clears the cached groups and reloads.
 * Showing history hides the main list and filters, and fills the history list from the selected
 * items.
 */
package wa.android.expenses.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.yonyouup.u8.expense.R;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.view.SearchSelectionListener;
import wa.android.expenses.data.ExpenseListCache;

class ExpensesListModeListener implements SearchSelectionListener {
	final ExpensesListActivity activity;
	private final List historyList;
	private final FrameLayout mainList;
	private final ListView searchList;
	
	ExpensesListModeListener(ExpensesListActivity activity, FrameLayout mainList, ListView searchList, List historyList){
		this.activity = activity;
		this.mainList = mainList;
		this.searchList = searchList;
		this.historyList = historyList;
	}

	@Override
	public void onResult(int which, ArrayList<String> selectedItems,
			String selectedString) {
		switch (which) {
		// 取消搜索
		case 0:
			// Cancelling restores the filter controls and the main list and hides the history
			// list; after a search the unfiltered list is loaded again.
			boolean searched = !"".equals(activity.searchCondition);
			activity.clearSearch();
			mainList.setVisibility(View.VISIBLE);
			searchList.setVisibility(View.GONE);
			activity.dateSpinner.setVisibility(View.VISIBLE);
			activity.groupSpinner.setVisibility(View.VISIBLE);
			activity.completedToggle.setVisibility(View.VISIBLE);
			activity.inSearchMode = false;
			if (searched) {
				ExpenseListCache.getInstance().getGroupNames().clear();
				ExpenseListCache.getInstance().getGroups().clear();
				activity.needRefresh = true;
				activity.loadList(true);
			}
			break;
		// 按条件搜索
		case 1:
		case 2:
			// Values 1 and 2 take the same path, and selectedString becomes the condition stored
			// on the activity for the reload below.
			activity.searchCondition = selectedString;
			activity.inSearchMode = false;
			// The start line goes back to "1" and the cached groups are cleared below, so the
			// reload builds the list again from the first line.
			activity.startLine = "1";
			
			activity.inSearchMode = false;
			mainList.setVisibility(View.VISIBLE);
			searchList.setVisibility(View.GONE);
			activity.dateSpinner.setVisibility(View.VISIBLE);
			activity.groupSpinner.setVisibility(View.VISIBLE);
			activity.completedToggle.setVisibility(View.VISIBLE);
			
			ExpenseListCache.getInstance().getGroupNames().clear();
			ExpenseListCache.getInstance().getGroups().clear();
			activity.listView.setVisibility(View.GONE);
			// needRefresh also makes a failed reload reset the list view in both list callbacks.
			activity.needRefresh = true;

			activity.loadList(true);
			
			break;
		// 显示搜索历史
		case 3:
			activity.inSearchMode = true;

			mainList.setVisibility(View.GONE);
			searchList.setVisibility(View.VISIBLE);
			activity.dateSpinner.setVisibility(View.GONE);
			activity.groupSpinner.setVisibility(View.GONE);
			activity.completedToggle.setVisibility(View.GONE);

			// selectedItems supplies the history entries, and each row uses the search history
			// layout.
			searchList.setAdapter(new ArrayAdapter(activity.getBaseContext(),
					R.layout.layout_searchhistorylist, selectedItems));

			break;
		default:
			break;
		}
	}
}
