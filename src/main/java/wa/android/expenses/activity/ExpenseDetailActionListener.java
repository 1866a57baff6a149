/*
 * Dispatches clicks on the detail screen's labels by view id, reading voucher state held on the
 * ExpenseDetailActivity. Id 0 opens the attachment list with the cached attachment items. Id 1
 * requests approval history through loadHandledTasks, with an ApprovalHistoryCallback that later
 * closes the progress dialog. Id 2 opens the row screen with the voucher's budget data.
 */
package wa.android.expenses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

import wa.android.common.conponets.attachment.AttachmentListActivity;
import wa.android.common.view.LabelClickListener;
import wa.android.config.ActionTypes;

class ExpenseDetailActionListener implements LabelClickListener {
	final ExpenseDetailActivity activity;

	ExpenseDetailActionListener(ExpenseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLabelClick(View v) {
		// The cast assumes every label passed in is a TextView; its text and id are only logged.
		TextView textview = (TextView) v;
		Log.v("label标签", textview.getText() + "--" + textview.getId());

		switch (v.getId()) {
		// 附件列表
		case 0:
			Intent intent = new Intent(activity, AttachmentListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from", "expense");
			bundle.putString("vouchid", activity.voucherId);
			bundle.putString("AttachmentList", ActionTypes.ATTACHMENT_LIST);
			bundle.putParcelableArrayList(
					AttachmentListActivity.listKey,
					activity.attachmentItems);
			bundle.putString(
					AttachmentListActivity.listComponentKey, "WANEVOUCH");
			bundle.putString(
					AttachmentListActivity.listActionKey,
					ActionTypes.ATTACHMENT_ACTION);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 0);
			break;

		// 审批历史
		case 1:
			// A null or empty task id means there is nothing to ask for, so no request is sent and
			// no progress dialog is shown.
			String taskId = activity.voucherHead.getTaskId();
			if (taskId == null || "".equals(taskId)) {
				activity.showMessage(
						activity.getResources()
								.getString(R.string.noaudithistory),
						false);
			} else {
				// Shown before the request; ApprovalHistoryCallback dismisses it in both onSuccess
				// and onFailure.
				activity.progressDialog.show();
				activity.loadHandledTasks(taskId, "unhandled",
						new ApprovalHistoryCallback(this));
			}
			break;
			
		// 预算信息
		case 2:
			// budgetRowCount is text; "0" shows the no-budget message. Any other value is also
			// passed as LineNum.
			if (!"0".equals(activity.budgetRowCount)) {
				Intent bugetInfoIntent = new Intent(activity,
						ExpenseRowActivity.class);
				Bundle bugetInfoBundle = new Bundle();
				bugetInfoBundle.putString("vouchid", activity.voucherId);
				// Uses the same keys as ExpenseRowClickListener, but with the budget row count,
				// "true" for isBudgetInfo and budgetInfos in place of the voucher body rows.
				bugetInfoBundle.putString("LineNum", activity.budgetRowCount);
				bugetInfoBundle.putString("isBudgetInfo", "true");
				bugetInfoBundle.putSerializable("dicLineData",
						activity.budgetInfos);
				bugetInfoIntent.putExtras(bugetInfoBundle);
				activity.startActivityForResult(bugetInfoIntent, 0);
			} else {
				activity.showMessage(
						activity.getResources().getString(
								R.string.nobudgetinfo), false);
			}
		default:
			break;
		}
	}
}
