/*
 * Drives the user list's pull gestures through requestSearch, always with the current condition.
 * onCancel requests from the current startLine tagged downLoadAction, so the rows are appended.
 * onSearch resets startLine to 1, shows the progress dialog and reloads the first page as an
 * upRefreshAction.
 */
package wa.android.common.audit.activity;

import wa.android.common.view.SearchActionListener;

class AddPersonLoadListener implements SearchActionListener {
	final ApprovalAddPersonActivity activity;
	AddPersonLoadListener(ApprovalAddPersonActivity approvalAddPersonActivity) {
		this.activity=approvalAddPersonActivity;
	}
	
	@Override
	public void onCancel() {
		
		activity.requestSearch(activity.taskId,
				activity.startLine, activity.pageCount, activity.condition,
				new AddPersonDataCallback(activity, "downLoadAction"));
	}

	@Override
	public void onSearch() {
		
		activity.startLine = 1;
		activity.progressDialog.show();
		activity.requestSearch(activity.taskId,
				activity.startLine, activity.pageCount, activity.condition,
				new AddPersonDataCallback(activity, "upRefreshAction"));
	}

}
