/*
 * Handles the reply to saving the voucher from the edit screen. It looks up the WANEVOUCH
 * component and its SAVE_VOUCH action. A zero flag with a voucher attached clears the new-voucher
 * flag, sets the refresh flag, reloads the form from the saved voucher and shows a save-success
 * alert. A non-zero flag shows the server's description. A missing component or action shows the
 * invalid-response alert, and on failure only the loading dialog is closed.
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

class EditSaveCallback implements ResponseCallback {
    final ExpenseEditDetailActivity activity;

    private final LoadingDialog progress;

    EditSaveCallback(ExpenseEditDetailActivity activity, LoadingDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void onSuccess(final ResultResponse response) {
        progress.dismiss();
        WAComponentInstancesVO componentinstancesVO = response.getInstances();
        if (componentinstancesVO != null) {
            WAComponentInstanceVO myInstance = componentinstancesVO.getComponent("WANEVOUCH");

            if (myInstance != null) {
                Action saveAction = myInstance.getAction(ActionTypes.SAVE_VOUCH);

                if (saveAction != null) {
                    ResResultVO resultvo = saveAction.getResresulttags();

                    if (resultvo.getFlag() == 0) {
                        Object resultObject = resultvo.getResultObject();
                        // A success with no voucher returns without an alert and without touching
                        // the add or refresh flags.
                        if (resultObject == null) return;

                        // Both flags change before loadVouch runs, so anything it reaches already
                        // sees the voucher as saved rather than new.
                        activity.isAddVoucher = false;
                        activity.isRefresh = true;

                        ExpenseVouch vouch = (ExpenseVouch) resultObject;

                        activity.loadVouch(vouch);

                        activity.showAlert(MessageId.SAVE_SUCCESS, false);

                        return;
                    }

                    activity.showAlert(saveAction.getResresulttags().getDesc(), false);
                    return;
                }
            }
        }
        activity.showAlert(ErrorMessage.INVALID_RESPONSE, false);
    }

    @Override
    public void onFailure(final ResultResponse response) {
        progress.dismiss();
    }
}
