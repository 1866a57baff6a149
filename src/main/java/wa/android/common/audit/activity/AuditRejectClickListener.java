/*
 * Sends a reject request for the task selected in the audit list to the configured server and
 * service path, handing the reply to AuditRejectCallback. Unlike approve, no note parameter is
 * added.
 */
package wa.android.common.audit.activity;

import android.view.View;

import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.config.ActionTypes;
import wa.android.config.ExpenseUrlConfig;
import wa.android.config.ErrorMessage;

class AuditRejectClickListener implements View.OnClickListener {
	final AuditActivity activity;

	AuditRejectClickListener(AuditActivity auditActivity) {
		this.activity=auditActivity;
	}

	@Override
	public void onClick(View view) {
		// An empty list shows the no-data message instead of sending anything.
		if (activity.itemAdapter.items.size() > 0) {
			activity.progressDialog.show();
			WAComponentInstancesVO requestList = new WAComponentInstancesVO();
			requestList.appendComponent("WA00002").appendAction(ActionTypes.reject)
					.appendParameter("taskid", activity.getSelectedTaskId());
			activity.sendRequest(ExpenseUrlConfig.getServerUrl(activity) + ExpenseUrlConfig.SERVICE_PATH,
					requestList, new AuditRejectCallback(this));
		} else {
			activity.showMessage(ErrorMessage.noData);
		}
	}
}
