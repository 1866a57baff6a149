/*
 * Processes the reply to a voucher submit request sent from the detail screen. It finds the
 * WANEVOUCH component and its submit action, and on flag 0 replaces the shown voucher with the
 * returned one. Any other flag shows the server's description, and a missing component, action or
 * result shows a generic no-result message. The loading dialog passed in is closed first on every
 * path.
 */
package wa.android.expenses.activity;

import nc.vo.wa.component.ne.ExpenseVouch;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.activity.ResponseCallback;
import wa.android.config.ActionTypes;
import wa.android.config.ErrorMessage;
import wa.android.core.MessageId;
import wa.android.dialog.LoadingDialog;
import wa.framework.net.response.ResultResponse;

/**
 * Handles the result of submitting the voucher: on flag 0 it binds the returned voucher and
 * redraws the detail.
 */
class SubmitCallback implements ResponseCallback {
	final ExpenseDetailActivity activity;
	private final LoadingDialog loadingDialog;
	
	SubmitCallback(ExpenseDetailActivity activity, LoadingDialog loadingDialog){
		this.activity = activity;
		this.loadingDialog = loadingDialog;
	}

	@Override
	public void onSuccess(ResultResponse response) {
		// Dismissed before any parsing, so none of the returns below has to close it.
		loadingDialog.dismiss();
		WAComponentInstancesVO cins = response.getInstances();

		WAComponentInstanceVO ci;
		if (cins != null
				&& (ci = cins.getComponent("WANEVOUCH")) != null) {

			Action action = ci.getAction(ActionTypes.SUBMIT_VOUCHER);
			if (action != null && action.getResresulttags() != null) {
				ResResultVO resResultVO = action.getResresulttags();
				if (resResultVO.getFlag() == 0) {

					Object obj = resResultVO.getResultObject();
					if (obj == null) {
						// A flag 0 reply without a voucher returns silently, with no render and no
						// message.
						return;
					} else {
						ExpenseVouch vouch = (ExpenseVouch) obj;

						activity.bindVoucher(vouch);
					}
					activity.renderDetail();
					activity.showMessage(MessageId.SUCCESS,
							false);
					return;
				} else {
					activity.showMessage(action.getResresulttags()
							.getDesc(), false);
					return;
				}
			}
		}
		// Reached when the WANEVOUCH component, the operation action or its result is absent.
		activity.showMessage(ErrorMessage.NO_RESULT, false);
	}

	@Override
	public void onFailure(ResultResponse response) {
		loadingDialog.dismiss();
	}
}
