/*
 * Receives the button pressed in the agree dialog that TaskDetailClickListener opens. The positive
 * button submits the comment text as an agree action; the negative button and cancel do nothing.
 */
package wa.android.common.audit.activity;

import android.widget.EditText;

import wa.android.config.ActionTypes;
import wa.android.dialog.DialogButton;
import wa.android.dialog.DialogListener;

class AuditConfirmCallback implements DialogListener {
	final TaskDetailClickListener clickHandler;
	private final EditText commentInput;
	AuditConfirmCallback(TaskDetailClickListener listener, EditText text) {
		this.clickHandler=listener;
		this.commentInput=text;
	}
	@Override
	public void onClick(DialogButton button) {
		if (button == DialogButton.POSITIVE) {
			// actionType is set to agree before submitNote is called.
			clickHandler.taskDetailActivity.actionType = ActionTypes.agree;
			// Leading and trailing blanks are dropped, so a comment made only of spaces is sent as
			// an empty string.
			clickHandler.taskDetailActivity.submitNote(commentInput.getText().toString().trim());
		} else if (button == DialogButton.NEGATIVE) {
			onCancel();
		}
	}
	@Override
	public void onCancel() {
	}
}
