/*
 * On a click, opens TaskChildDetailActivity with this bill line's list of string arrays under the
 * "childRow" extra.
 */
package wa.android.common.audit.activity;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;
import java.util.List;

/**
 * Opens one bill line in TaskChildDetailActivity.
 */
class RowClickListener implements View.OnClickListener {

	private final TaskDetailActivity activity;
	private final List<String[]> row;

	RowClickListener(TaskDetailActivity activity, List<String[]> row) {
		this.activity = activity;
		this.row = row;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, TaskChildDetailActivity.class);
		// The cast needs the given list to be a Serializable implementation such as ArrayList, or
		// it throws ClassCastException.
		intent.putExtra("childRow", (Serializable) row);
		activity.startActivity(intent);
	}
}
