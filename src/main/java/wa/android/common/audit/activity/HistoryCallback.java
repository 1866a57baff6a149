/*
 * Handles the reply to the approval history request. It closes the progress dialog and has
 * TaskDetailActivity parse the instances into a RowData. It then either shows a no-history message
 * or opens ApprovalHistoryActivity with the task title and that data.
 */
package wa.android.common.audit.activity;

import android.content.Intent;

import com.yonyouup.u8.expense.R;

import wa.android.common.activity.ResponseCallback;
import wa.android.expenses.data.RowData;
import wa.framework.net.response.ResultResponse;

/**
 * Opens the approval history of the task, or says there is none.
 */
class HistoryCallback implements ResponseCallback {

	private final TaskDetailActivity activity;

	HistoryCallback(TaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResultResponse response) {
		activity.progressDialog.dismiss();
		// A reply without instances is treated the same as one that parses to null.
		RowData data = response.getInstances() == null ? null : activity.parseApprovalDetail(response
				.getInstances());
		if (data == null) {
			activity.showMessage(activity.getResources().getString(R.string.noaudithistory));
			return;
		}
		Intent intent = new Intent(activity, ApprovalHistoryActivity.class);
		intent.putExtra("title", activity.title);
		// The parsed RowData travels to the history screen as an intent extra.
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}

	@Override
	public void onFailure(ResultResponse response) {
		// On failure only the dialog closes; no message is shown.
		activity.progressDialog.dismiss();
	}
}
