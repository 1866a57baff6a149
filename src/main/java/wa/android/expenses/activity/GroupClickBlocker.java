/*
 * Returns true for every group-header click, which consumes it, so tapping a header never expands
 * or collapses its group.
 */
package wa.android.expenses.activity;

import android.view.View;
import android.widget.ExpandableListView;

// 吞掉属组点击
class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final ExpensesListActivity activity;

    GroupClickBlocker(ExpensesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, final View v, int groupPosition, long id) {
        return true;
    }
}
