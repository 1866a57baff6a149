/*
 * Closes the current screen after its dialog, whatever button is pressed. A flag of 0 first starts
 * AuditActivity with FLAG_ACTIVITY_CLEAR_TOP, and any other flag just finishes.
 */
package wa.android.common.audit.activity;

import android.content.Intent;

import wa.android.dialog.DialogButton;
import wa.android.dialog.DialogListener;

class ExitDialogCallback implements DialogListener {
	final ApprovalCallback approvalCallback;
	private final int resultFlag;
	ExitDialogCallback(ApprovalCallback approvalCallback,int flag) {
		this.approvalCallback=approvalCallback;
		this.resultFlag=flag;
	}

	@Override
	public void onClick(DialogButton button) {
		switch (resultFlag) {
		case 0:
			Intent intent = new Intent(approvalCallback.activity, AuditActivity.class);
			// If an AuditActivity is already in the task, CLEAR_TOP closes the activities above it
			// instead of stacking another one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			approvalCallback.activity.startActivity(intent);
			approvalCallback.activity.finish();
			break;
		default:
			approvalCallback.activity.finish();
			break;
		}
	}

	@Override
	public void onCancel() {
	}

}
