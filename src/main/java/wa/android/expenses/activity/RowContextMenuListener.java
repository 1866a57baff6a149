package wa.android.expenses.activity;

import android.view.ContextMenu;
import android.view.View;

/**
 * Builds the long-press menu for a voucher row with one delete-row entry in group 0, at order 0.
 * Handlers of the selection can identify it by item id 0.
 */
class RowContextMenuListener implements View.OnCreateContextMenuListener {
    final ExpenseEditRowActivity activity;

    RowContextMenuListener(ExpenseEditRowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int groupId = 0;
        int itemId = 0;
        int order = 0;
        String title = "删行";

        menu.add(groupId, itemId, order, title);
    }
}
