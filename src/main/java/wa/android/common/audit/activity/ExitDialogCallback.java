package wa.android.common.audit.activity;

import android.content.Intent;

import wa.android.dialog.DialogButton;
import wa.android.dialog.DialogListener;

/**
 * Runs on any button of the dialog. Code 0 returns to AuditActivity, and any other code just
 * closes the activity.
 */
class ExitDialogCallback implements DialogListener {
	final ApprovalCallback activity;
	private final int actionCode;
	ExitDialogCallback(ApprovalCallback approvalCallback,int i) {
		this.activity=approvalCallback;
		this.actionCode=i;
	}

	@Override
	public void onClick(DialogButton button) {
		switch (actionCode) {
		case 0:
			Intent intent2 = new Intent(activity.activity, AuditActivity.class);
			// CLEAR_TOP drops the screens above an existing AuditActivity instead of stacking
			// another copy.
			intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.activity.startActivity(intent2);
			activity.activity.finish();
			break;
		default:
			activity.activity.finish();
			break;
		}
	}

	@Override
	public void onCancel() {
	}

}
