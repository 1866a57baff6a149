/*
 * Handles list load replies the way ExpensesListCallback does, but without calling initSearchBar.
 * It closes the dialog after the refresh rather than before. A null reply is only logged, and a
 * failure resets the list view when a reload or refresh was pending.
 */
package wa.android.expenses.activity;

import wa.android.common.App;
import wa.android.common.activity.ResponseCallback;
import wa.android.expenses.data.ExpenseListCache;
import wa.framework.net.response.ResultResponse;

class ExpensesListRefreshCallback implements ResponseCallback {
	final ExpensesListActivity activity;

	ExpensesListRefreshCallback(ExpensesListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ResultResponse response) {
		if (response == null) {
			App.log('e', ExpensesListActivity.class,
					"componentinstancesVO in resResultVO is null ! ");
		} else {
			ExpenseListCache.setContext(activity.getApplicationContext());
			ExpenseListCache.loadFromInstances(response.getInstances(),
					activity);
			activity.refreshListView();
		}
		activity.progressDialog.dismiss();
	}

	@Override
	public void onFailure(ResultResponse response) {
		App.log('d', ExpensesListActivity.class,
				"getExpenseList fail responsed");
		activity.progressDialog.dismiss();
		if (activity.needReloadList || activity.needRefresh) {
			activity.listView.reset();
		}
	}
}
