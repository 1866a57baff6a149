/*
 * Sends an approve request for the task selected in the audit list, with an empty note, to the
 * configured server and service path. The reply goes to AuditApproveCallback, which reads the same
 * WA00002 component back.
 */
package wa.android.common.audit.activity;

import android.view.View;

import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.config.ActionTypes;
import wa.android.config.ExpenseUrlConfig;
import wa.android.config.ErrorMessage;

class AuditApproveClickListener implements View.OnClickListener {
	final AuditActivity activity;
	AuditApproveClickListener(AuditActivity auditActivity){
		this.activity=auditActivity;
	}
	@Override
	public void onClick(View view) {
		// With no list rows there is nothing to approve, so a no-data message is shown and no
		// progress dialog opens.
		if (activity.itemAdapter.items.size() > 0) {
			activity.progressDialog.show();
			WAComponentInstancesVO requestList = new WAComponentInstancesVO();
			requestList.appendComponent("WA00002").appendAction(ActionTypes.approve)
					.appendParameter("taskid", activity.getSelectedTaskId())
					.appendParameter("note", "");
			
			activity.sendRequest(ExpenseUrlConfig.getServerUrl(activity) + ExpenseUrlConfig.SERVICE_PATH,
					requestList, new AuditApproveCallback(this));
		} else {
			activity.showMessage(ErrorMessage.noData);
		}
	}
}
