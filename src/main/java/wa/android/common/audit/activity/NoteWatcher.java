package wa.android.common.audit.activity;

import android.widget.EditText;

import wa.android.dialog.DialogButton;
import wa.android.dialog.DialogListener;

/**
 * The action dialog: OK performs the chosen action with the note; cancel does nothing.
 */
class NoteWatcher implements DialogListener {

	private final TaskDetailActivity activity;
	private final EditText note;

	NoteWatcher(TaskDetailActivity activity, EditText note) {
		this.activity = activity;
		this.note = note;
	}

	@Override
	public void onClick(DialogButton button) {
		if (button == DialogButton.POSITIVE) {
			activity.handleAction(activity.currentActionFlag, note.getText().toString().trim());
		}
	}

	@Override
	public void onCancel() {
	}
}
