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

    BackoutCallback(ExpenseDetailActivity pActivity, LoadingDialog pProgress) {
        activity = pActivity;
        progress = pProgress;
    }

    @Override
    public void onSuccess(final ResultResponse pResultResponse) {
        progress.dismiss();
        WAComponentInstancesVO componentinstancesVO = pResultResponse.getInstances();
        if (componentinstancesVO != null) {
            // Any missing component, action or result falls through to the invalid-response alert
            // at the end.
            WAComponentInstanceVO myInstance = componentinstancesVO.getComponent("WANEVOUCH");

            if (myInstance != null) {
                Action bigListRefresh = myInstance.getAction(ActionTypes.BACKOUT_VOUCHER);

                if (bigListRefresh != null && bigListRefresh.getResresulttags() != null) {
                    ResResultVO resultvo = bigListRefresh.getResresulttags();

                    // Flag 0 means success. Any other flag shows the server's description instead.
                    if (resultvo.getFlag() == 0) {
                        Object dataOject = resultvo.getResultObject();
                        // A success with no result object returns without binding, rendering or
                        // alerting.
                        if (dataOject == null) return;

                        ExpenseVouch vouch = (ExpenseVouch) dataOject;

                        // Bind before rendering so the detail view draws from the new voucher.
                        activity.bindVoucher(vouch);
                        activity.renderDetail();

                        activity.showAlert(MessageId.OPERATION_SUCCESS, false);
                        return;
                    }

                    activity.showAlert(bigListRefresh.getResresulttags().getDesc(), false);
                    return;
                }
            }
        }
        activity.showAlert(ErrorMessage.INVALID_RESPONSE, false);
    }

    /**
     * Failure only closes the dialog and shows no alert.
     */
    @Override
    public void onFailure(final ResultResponse pResultResponse) {
        progress.dismiss();
    }
}
