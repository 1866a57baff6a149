package wa.android.common.audit.activity;

import android.content.Intent;
import android.view.View;

/**
 * Picks the person of a reassign or reject; the pick comes back in onActivityResult.
 */
class ContactPickListener implements View.OnClickListener {

	private final TaskDetailActivity activity;

	ContactPickListener(TaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ApprovalAddPersonActivity.class);
		intent.putExtra("taskId", TaskDetailActivity.taskId);
		intent.putExtra("actionFlag", activity.currentActionFlag);
		activity.startActivityForResult(intent, 0);
	}
}
