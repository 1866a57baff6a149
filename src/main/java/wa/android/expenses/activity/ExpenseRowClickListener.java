/*
 * Opens ExpenseRowActivity for the voucher body rows. It passes the voucher id, the row count as
 * LineNum, "false" for isBudgetInfo and voucherBodies as the line data, and starts the screen for
 * a result with request code 0.
 */
package wa.android.expenses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ExpenseRowClickListener implements android.view.View.OnClickListener {
	final ExpenseDetailActivity activity;
	
	ExpenseRowClickListener(ExpenseDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ExpenseRowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("vouchid", activity.voucherId);
		bundle.putString("LineNum", activity.rowCount);
		bundle.putString("isBudgetInfo", "false");
		bundle.putSerializable("dicLineData", activity.voucherBodies);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}
}
