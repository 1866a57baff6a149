/*
 * Refreshes the audit list when any button of its dialog is pressed. Cancelling the dialog without
 * a button leaves the list as it is.
 */
package wa.android.common.audit.activity;

import wa.android.dialog.DialogButton;
import wa.android.dialog.DialogListener;

class AuditExitConfirmCallback implements DialogListener {
	final AuditActivity activity;

	AuditExitConfirmCallback(AuditActivity auditActivity) {
		this.activity=auditActivity;
	}

	@Override
	public void onClick(DialogButton button) {
		activity.refreshList();
	}

	@Override
	public void onCancel() {
	}
}
