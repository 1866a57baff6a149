/*
 * Switches between top-level screens when an item is picked in the action bar's navigation list;
 * the item id is the menu index.
 */
package wa.android.expenses.activity;

import android.content.Intent;
import android.app.ActionBar;

import com.yonyouup.u8.expense.R;

import wa.android.common.MenuActivities;

class ExpensesMenuItemListener implements ActionBar.OnNavigationListener {
    final ExpensesListActivity activity;

    ExpensesMenuItemListener(ExpensesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        Class targetActivity = MenuActivities.getActivityClass((int) itemId);
        // A null class is treated as no permission, and the selection is rejected.
        if (targetActivity == null) {
            activity.showMessage(activity.getResources().getString(R.string.no_permission));
            return false;
        }
        // Picking the list screen itself does nothing, so it is not restarted on top of itself.
        if (targetActivity == ExpensesListActivity.class) {
            return false;
        }

        Intent intent = new Intent();
        intent.putExtra("menuIndex", (int) itemId);
        intent.setClass(activity, targetActivity);
        activity.startActivity(intent);
        // The list screen finishes after launching the target, so top-level screens do not stack
        // up.
        activity.finish();
        return true;
    }
}
