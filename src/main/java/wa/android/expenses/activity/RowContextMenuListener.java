package wa.android.expenses.activity;

import android.view.ContextMenu;
import android.view.View;

/**
 * Adds a single delete-row entry to the long-press menu of the row list.
 */
class RowContextMenuListener implements View.OnCreateContextMenuListener {
    final ExpenseEditRowActivity activity;

    RowContextMenuListener(ExpenseEditRowActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu pContextMenu, View pView, ContextMenu.ContextMenuInfo pContextMenuInfo) {
        int groupId = 0;
        int itemId = 0;
        int order = 0;
        String title = "删行";

        // Item id 0 is the id the menu selection handler receives for this entry.
        pContextMenu.add(groupId, itemId, order, title);
    }
}
