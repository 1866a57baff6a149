package wa.android.common.audit.activity;

import android.view.View;

/**
 * The history button: asks the server for the task's approval history.
 */
class HistoryClickListener implements View.OnClickListener {

	private final TaskDetailActivity activity;

	HistoryClickListener(TaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.progressDialog.show();
		activity.requestHistory(TaskDetailActivity.taskId, activity.statusCode, new HistoryCallback(activity));
	}
}
