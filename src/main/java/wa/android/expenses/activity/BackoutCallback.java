/*
 * Turns the server's reply to a withdraw request into updates on the voucher detail screen. It
 * looks up the WANEVOUCH component and its BACKOUT_VOUCHER action in the reply. A zero flag means
 * the server accepted the request: the returned voucher is bound, the detail is redrawn and a
 * success alert is shown. A non-zero flag shows the server's own description as an alert.
 */
package wa.android.expenses.activity;

import nc.vo.wa.component.ne.ExpenseVouch;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.framework.net.response.ResultResponse;
import wa.android.config.ActionTypes;
import wa.android.config.ErrorMessage;
import wa.android.core.MessageId;
import wa.android.dialog.LoadingDialog;
import wa.android.common.activity.ResponseCallback;

/**
 * Handles the reply to backing out (withdrawing) the voucher. Every outcome closes the loading dialog
 * first.
 */
class BackoutCallback implements ResponseCallback {
    final ExpenseDetailActivity activity;
    private final LoadingDialog progress;

    BackoutCallback(ExpenseDetailActivity activity, LoadingDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void onSuccess(final ResultResponse response) {
        progress.dismiss();
        WAComponentInstancesVO componentinstancesVO = response.getInstances();
        if (componentinstancesVO != null) {
            // Any missing component, action or result falls through to the invalid-response alert
            // at the end.
            WAComponentInstanceVO myInstance = componentinstancesVO.getComponent("WANEVOUCH");

            if (myInstance != null) {
                Action backoutAction = myInstance.getAction(ActionTypes.BACKOUT_VOUCHER);

                if (backoutAction != null && backoutAction.getResresulttags() != null) {
                    ResResultVO resultvo = backoutAction.getResresulttags();

                    // Flag 0 is the success code. Any other value carries the error text in
                    // getDesc, which is shown just below.
                    if (resultvo.getFlag() == 0) {
                        Object resultObject = resultvo.getResultObject();
                        // A success with no voucher attached returns quietly. No alert is shown
                        // and the screen is left as it was.
                        if (resultObject == null) return;

                        ExpenseVouch vouch = (ExpenseVouch) resultObject;

                        // The returned voucher is bound before renderDetail runs, so the redraw
                        // works from the voucher the server sent back.
                        activity.bindVoucher(vouch);
                        activity.renderDetail();

                        activity.showAlert(MessageId.OPERATION_SUCCESS, false);
                        return;
                    }

                    // The alert text comes straight from the server, so its wording and language
                    // are whatever the server sends.
                    activity.showAlert(backoutAction.getResresulttags().getDesc(), false);
                    return;
                }
            }
        }
        activity.showAlert(ErrorMessage.INVALID_RESPONSE, false);
    }

    /**
     * A transport failure only closes the dialog. No alert or message is shown from here.
     */
    @Override
    public void onFailure(final ResultResponse response) {
        progress.dismiss();
    }
}
