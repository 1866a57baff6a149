/*
 * Turns a pick in the business-type dialog into a new voucher. The picked title is a key of the
 * activity's operationTypeMap, so the matching type is stored as selectedOperationType and passed
 * to openAddVoucher.
 */
package wa.android.expenses.activity;

import wa.android.dialog.OnItemPickListener;

class OperationTypeSelectListener implements OnItemPickListener {
    final OperationTypeCallback parent;

    OperationTypeSelectListener(OperationTypeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSelected(String title, int position) {
        parent.activity.selectedOperationType = parent.activity.operationTypeMap.get(title);
        parent.activity.openAddVoucher(parent.activity.selectedOperationType);
    }
}
