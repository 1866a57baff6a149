/*
 * Opens the detail screen for a tapped voucher in the grouped expense list, but only if the user
 * holds the NE03030103 permission; otherwise a no-permission message is shown. The voucher's id,
 * name and focus flag are read from the activity's data store at the tapped group and child
 * position. They are passed as the vouchid, ExpenseCode and Focus extras with request code 1.
 */
package wa.android.expenses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.yonyouup.u8.expense.R;

import wa.android.core.PermissionChecker;

class ExpenseChildClickListener implements ExpandableListView.OnChildClickListener {
    final ExpensesListActivity activity;

    ExpenseChildClickListener(ExpensesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        PermissionChecker permissionChecker = PermissionChecker.getInstance(activity,null);

        if(permissionChecker.hasPermission("NE03030103")){
            Intent intent = new Intent();
            Bundle mybundle = new Bundle();
            // Group and child positions index the data store directly, so the store must match
            // what the adapter is showing.
            mybundle.putString("vouchid", activity.dataStore.getGroups().get(groupPosition).get(childPosition).getId());
            mybundle.putString("ExpenseCode", activity.dataStore.getGroups().get(groupPosition).get(childPosition).getName());
            mybundle.putBoolean("Focus", activity.dataStore.getGroups().get(groupPosition).get(childPosition).isFocus());
            intent.putExtras(mybundle);//传参到子activity
            intent.setClass(activity, ExpenseDetailActivity.class);
            activity.startActivityForResult(intent, 1);
        }else {
            activity.showMessage(activity.getString(R.string.no_permission));
        }
        // Returning false reports the click as not handled by this listener.
        return false;
    }
}
