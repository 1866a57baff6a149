/*
 * Sends the tapped person back from ApprovalAddPersonActivity as an Intent extra with RESULT_OK
 * and closes the screen.
 */
package wa.android.common.audit.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import nc.vo.wa.component.taskcenter.UserVO;

/**
 * Returns the picked person to the task detail as "userVO".
 */
class UserItemClickListener implements AdapterView.OnItemClickListener {

	private final ApprovalAddPersonActivity activity;

	UserItemClickListener(ApprovalAddPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the header views, so subtracting them gives the userList index. Taps on
		// a header or past the list do nothing.
		int index = position - activity.userListView.getHeaderViewsCount();
		if (index < 0 || index >= activity.userList.size()) {
			return;
		}
		UserVO user = activity.userList.get(index);
		Intent data = new Intent();
		data.putExtra("userVO", user);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
