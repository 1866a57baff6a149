/*
 * Handles the list load reply that also prepares the search bar. On success it loads the reply's
 * component instances into the shared ExpenseListCache, sets up the search bar and refreshes the
 * list view. On failure it closes the dialog and resets the list view when a reload or refresh was
 * requested.
 */
package wa.android.expenses.activity;

import wa.android.common.App;
import wa.android.common.activity.ResponseCallback;
import wa.android.expenses.data.ExpenseListCache;
import wa.framework.net.response.ResultResponse;

class ExpensesListCallback implements ResponseCallback{
	final ExpensesListActivity activity;
	
	ExpensesListCallback(ExpensesListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFailure(ResultResponse response) {
		App.log('d', ExpensesListActivity.class,
				"getExpenseGroupsAndGetExpenseCondition fail responsed");
		activity.progressDialog.dismiss();
		if (activity.needReloadList || activity.needRefresh) {
			activity.listView.reset();
		}
	}

	@Override
	public void onSuccess(ResultResponse response) {
		// Closed before the null check, so a null reply still clears the dialog before returning.
		activity.progressDialog.dismiss();
		if (response == null) {
			App.log('e', ExpensesListActivity.class,
					"componentinstancesVO in resResultVO is null ! ");
			return;
		}

		// The application context is set on the cache before loadFromInstances reads the
		// instances.
		ExpenseListCache.setContext(activity.getApplicationContext());
		ExpenseListCache.loadFromInstances(response.getInstances(), activity);
		activity.initSearchBar();
		activity.refreshListView();
	}
}
