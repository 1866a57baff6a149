/*
 * Opens TaskDetailActivity for a tapped child row of the audit list, passing that row's taskId and
 * the list's current status code. groupPosition selects the ItemTable in itemList, and
 * childPosition selects the row within it.
 */
package wa.android.common.audit.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import wa.android.expenses.data.ItemTable;

class AuditChildClickListener implements ExpandableListView.OnChildClickListener {
	final AuditActivity activity;
	AuditChildClickListener(AuditActivity auditActivity){
		this.activity=auditActivity;
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		ItemTable itemTable = activity.itemList.get(groupPosition);
		String taskId = itemTable.getValueAt(childPosition,"taskId");
		Intent intent = new Intent(activity, TaskDetailActivity.class);
		intent.putExtra("taskId", taskId);
		intent.putExtra("statusCode", activity.statusCode);
		// Started for a result with request code 0, so the audit activity is called back when the
		// detail screen returns.
		activity.startActivityForResult(intent, 0);
		return true;
	}
}
