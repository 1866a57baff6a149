package wa.android.expenses.activity;

import wa.android.common.view.ListRefreshListener;
import wa.android.expenses.data.ExpenseListCache;

class ListRefreshCallback implements ListRefreshListener {
    final ExpensesListActivity activity;

    ListRefreshCallback(ExpensesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.listAdapter.notifyDataSetChanged();
        ExpenseListCache.getInstance().getGroups().clear();
        ExpenseListCache.getInstance().getGroupNames().clear();

        activity.listAdapter.notifyDataSetChanged();

        activity.needRefresh = true;
        activity.startLine = "1";
        // Passes false, while the spinner and checkbox listeners pass true.
        activity.loadList(false);
    }

    @Override
    public void onCancel() {
        this.activity.listView.stopRefresh();
        this.activity.needRefresh = false;
    }

    /**
     * Load more asks for the lines after those already listed; the reply is appended to the cached groups.
     */
    @Override
    public void onLoadMore() {
        // Counts cached items across all groups. For example, groups of 5 and 3 items give 8, so
        // startLine becomes "9".
        int loaded = 0;
        for (java.util.List<?> group : ExpenseListCache.getInstance().getGroups()) {
            loaded += group.size();
        }
        activity.needReloadList = true;
        activity.startLine = String.valueOf(loaded + 1);
        activity.loadList(false);
    }
}
