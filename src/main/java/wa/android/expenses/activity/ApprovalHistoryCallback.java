/*
 * Handles the reply to an approval-history request sent from the detail screen's label listener.
 * When instances arrive, the activity's task detail turns them into row data, and the approval
 * history screen opens with a title built from the voucher type name. The progress dialog the
 * listener showed is closed on both outcomes.
 */
package wa.android.expenses.activity;

import android.content.Intent;

import wa.android.common.activity.ResponseCallback;
import wa.android.common.audit.activity.ApprovalHistoryActivity;
import wa.android.expenses.data.RowData;
import wa.framework.net.response.ResultResponse;

class ApprovalHistoryCallback implements ResponseCallback {
	final ExpenseDetailActionListener detailListener;
	
	ApprovalHistoryCallback(ExpenseDetailActionListener detailListener){
		this.detailListener = detailListener;
	}

	@Override
	public void onSuccess(ResultResponse response) {
		boolean found = false;
		String title = detailListener.activity.voucherHead.getTypeName() + "审批";
		if (response != null && response.getInstances() != null) {
			found = true;
			RowData data = detailListener.activity.taskDetail
					.parseApprovalDetail(response.getInstances());
			Intent intent = new Intent();
			intent.setClass(detailListener.activity,
					ApprovalHistoryActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("data", data);
			detailListener.activity.startActivity(intent);
		}
		// found becomes true only when both the reply and its instances are present, so a null
		// reply or one without instances shows the no-data message instead.
		if (!found) {
			detailListener.activity.showMessage("没有请求到数据");
		}
		detailListener.activity.progressDialog.dismiss();
	}

	@Override
	public void onFailure(ResultResponse response) {
		detailListener.activity.progressDialog.dismiss();
	}
}
