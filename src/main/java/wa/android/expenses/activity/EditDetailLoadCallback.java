/*
 * Handles the reply to loading a voucher for editing. It scans every component in the reply for
 * WANEVOUCH, then scans that component's actions for LOAD_VOUCH, and it stops at the first match.
 * A zero flag with a voucher attached hands the voucher to loadVouch. Any other flag shows the
 * server's description. A missing result is only logged. On failure the dialog closes and the edit
 * activity finishes, so the user is not left on an unfilled form.
 */
package wa.android.expenses.activity;

import nc.vo.wa.component.ne.ExpenseVouch;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.framework.net.response.ResultResponse;
import wa.android.config.ActionTypes;
import wa.android.dialog.LoadingDialog;
import wa.android.common.App;
import wa.android.common.activity.ResponseCallback;

class EditDetailLoadCallback implements ResponseCallback {
    final ExpenseEditDetailActivity activity;

    private final LoadingDialog progress;

    EditDetailLoadCallback(ExpenseEditDetailActivity activity, LoadingDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void onSuccess(ResultResponse response) {
        progress.dismiss();
        // A null response is only logged. The dialog is already closed, so the screen stays
        // usable.
        if (response == null) {
            App.log('e', ExpenseEditDetailActivity.class, "componentinstancesVO in resResultVO is null ! ");
            return;
        }
        WAComponentInstancesVO componentinstancesVO = response.getInstances();
        if (componentinstancesVO != null) {
            // Null entries are skipped. Components with other ids and actions with other types are
            // passed over without any message.
            for (WAComponentInstanceVO waComponentInstanceVO : componentinstancesVO.getWaci()) {
                if (waComponentInstanceVO != null) {
                    if ("WANEVOUCH".equals(waComponentInstanceVO.getComponentid())) {
                        for (Action action : waComponentInstanceVO.getActions().getActions()) {
                            if (action != null) {
                                if (ActionTypes.LOAD_VOUCH.equals(action.getActiontype())) {
                                    ResResultVO resResultVO = action.getResresulttags();
                                    if (resResultVO == null) {
                                        App.log('e', ExpenseDetailActivity.class, "resResultVO is null ! ");
                                        return;
                                    }
                                    if (resResultVO.getFlag() == 0) {
                                        Object resObj = resResultVO.getResultObject();
                                        if (resObj != null) {
                                            ExpenseVouch vouch = (ExpenseVouch) resObj;
                                            // If the flag is zero but no voucher is attached,
                                            // nothing is loaded and nothing is shown.
                                            activity.loadVouch(vouch);
                                        }
                                    } else {
                                        // The second argument is true here, while the save and
                                        // upload callbacks pass false for their alerts.
                                        activity.showAlert(resResultVO.getDesc(), true);
                                    }
                                    // Returning after the first LOAD_VOUCH action means a second
                                    // action of that type in the reply is never processed.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            App.log('e', ExpenseDetailActivity.class, "componentinstancesVO in resResultVO is null ! ");
        }

    }

    @Override
    public void onFailure(ResultResponse response) {
        App.log('d', ExpenseEditDetailActivity.class, "ExpenseDetailActivity fail responsed");
        progress.dismiss();
        // Without a loaded voucher the edit screen is closed rather than left blank.
        activity.finish();
    }
}
