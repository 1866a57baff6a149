/*
 * Drives the user list's pull gestures through requestPersons. onCancel fetches the page after the
 * current one, tagged downLoadAction. onSearch restarts at row 1 with the progress dialog shown.
 */
package wa.android.common.audit.activity;

import wa.android.common.view.SearchActionListener;

class AddPersonRefreshListener implements SearchActionListener {
	final ApprovalAddPersonActivity activity;
	AddPersonRefreshListener(ApprovalAddPersonActivity approvalAddPersonActivity) {
		this.activity=approvalAddPersonActivity;
	}
	
	@Override
	public void onCancel() {
		
		// The next page starts one page further on: startLine 21 with pageCount 20 asks from row
		// 41. startLine itself only advances when AddPersonDataCallback receives rows.
		activity.requestPersons( activity.taskId, activity.startLine + activity.pageCount, activity.pageCount,
				activity.condition, new AddPersonDataCallback(activity, "downLoadAction"));
	}

	@Override
	public void onSearch() {
		
		activity.startLine = 1;
		activity.progressDialog.show();
		activity.requestPersons( activity.taskId, activity.startLine, activity.pageCount,
				activity.condition, new AddPersonDataCallback(activity, "upRefreshAction"));
	}

}
