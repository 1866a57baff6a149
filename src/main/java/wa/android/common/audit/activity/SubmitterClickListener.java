/*
 * When a history row's submitter is tapped, loads that person's detail using the row's name as the
 * person id, with card index 2.
 */
package wa.android.common.audit.activity;

import android.view.View;

import wa.android.expenses.data.RowData;

class SubmitterClickListener implements View.OnClickListener {
	
	final ApprovalHistoryActivity activity;
	private final RowData historyData;
	SubmitterClickListener(ApprovalHistoryActivity historyActivity, RowData data) {
		this.activity=historyActivity;
		this.historyData=data;
		
	}

	@Override
	public void onClick(View v) {

		String personId = historyData.getName();
		activity.loadPersonDetail(personId,2);
	}
}
