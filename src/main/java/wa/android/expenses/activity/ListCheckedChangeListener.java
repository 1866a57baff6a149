package wa.android.expenses.activity;

import android.view.View;
import android.widget.CompoundButton;

import wa.android.expenses.data.ExpenseListCache;

/**
 * Toggling completed items clears the cache and reloads the list from the first line.
 */
class ListCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ExpensesListActivity activity;

    ListCheckedChangeListener(ExpensesListActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton pCompoundButton, boolean pB) {
        // The new state is stored before loadList so the reload uses it.
        this.activity.isCompleted = pB;
        this.activity.listAdapter.notifyDataSetChanged();
        ExpenseListCache.getInstance().getGroups().clear();
        ExpenseListCache.getInstance().getGroupNames().clear();
        this.activity.listAdapter.notifyDataSetChanged();
        this.activity.needRefresh = true;
        //标记清空，startLine归一
        this.activity.startLine = "1";
        // The list is hidden before the reload starts.
        activity.listView.setVisibility(View.GONE);
        this.activity.loadList(true);
    }
}
