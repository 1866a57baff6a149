package wa.android.common.audit.activity;

import wa.android.common.activity.ResponseCallback;
import wa.framework.net.response.ResultResponse;

/**
 * The reply to submitNote: handled as an action reply, under the action type submitNote sent.
 */
class NoteSubmitCallback implements ResponseCallback {

	private final TaskDetailActivity activity;
	private final ApprovalCallback approvalCallback;

	NoteSubmitCallback(TaskDetailActivity activity) {
		this.activity = activity;
		this.approvalCallback = new ApprovalCallback(activity);
	}

	@Override
	public void onSuccess(ResultResponse response) {
		activity.currentActionCode = activity.actionType;
		approvalCallback.onSuccess(response);
	}

	@Override
	public void onFailure(ResultResponse response) {
		approvalCallback.onFailure(response);
	}
}
