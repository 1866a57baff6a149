/*
 * Fills TaskDetailActivity from the detail reply. After closing the dialog, it parses actions,
 * bill and attachments from the same instances and shows them. A reply without instances leaves
 * the screen as it was.
 */
package wa.android.common.audit.activity;

import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.activity.ResponseCallback;
import wa.framework.net.response.ResultResponse;

/**
 * Reads the task's actions, bill and attachments from one reply and shows them.
 */
class LoadDetailCallback implements ResponseCallback {

	private final TaskDetailActivity activity;

	LoadDetailCallback(TaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResultResponse response) {
		activity.progressDialog.dismiss();
		WAComponentInstancesVO data = response.getInstances();
		if (data == null) {
			return;
		}
		// Actions are parsed and stored first but shown last, after the bill and the attachments
		// are in place.
		activity.taskActions = activity.parseTaskActions(data);
		activity.showTaskDetail(activity.parseTaskDetail(data));
		activity.attachments = activity.parseAttachments(data);
		activity.showBottomActions(activity.taskActions);
	}

	@Override
	public void onFailure(ResultResponse response) {
		activity.progressDialog.dismiss();
	}
}
