package wa.android.expenses.activity;

import android.view.View;
import android.widget.CompoundButton;

import wa.android.expenses.data.ExpenseListCache;

class ListCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ExpensesListActivity activity;

    ListCheckedChangeListener(ExpensesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.isCompleted = isChecked;
        this.activity.listAdapter.notifyDataSetChanged();
        // The adapter is notified after the cache is cleared, so it stops drawing groups that are
        // gone.
        ExpenseListCache.getInstance().getGroups().clear();
        ExpenseListCache.getInstance().getGroupNames().clear();
        this.activity.listAdapter.notifyDataSetChanged();
        this.activity.needRefresh = true;
        //标记清空，startLine归一
        this.activity.startLine = "1";
        // The list is hidden before the reload starts. Nothing in this listener makes it visible
        // again.
        activity.listView.setVisibility(View.GONE);
        this.activity.loadList(true);
    }
}
