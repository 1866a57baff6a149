/*
 * Opens the row editing screen for the voucher being edited, with request code 0. It passes the
 * voucher id, the current line count, whether the voucher is new, and the activity's line data
 * map.
 */
package wa.android.expenses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenRowEditClickListener implements View.OnClickListener {
    final ExpenseEditDetailActivity activity;

    OpenRowEditClickListener(ExpenseEditDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ExpenseEditRowActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("vouchid", activity.vouchId);
        bundle.putInt("LineNum", activity.lineCount);
        bundle.putBoolean("isAddVoucher", activity.isAddVoucher);
        // putSerializable needs the map and its values to be Serializable, or marshalling the
        // bundle fails.
        bundle.putSerializable("dicLineData", activity.lineData);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 0);
    }
}
