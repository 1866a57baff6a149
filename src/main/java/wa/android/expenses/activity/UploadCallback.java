/*
 * Handles the reply to uploading the voucher's attachments from the edit screen. If the WANEVOUCH
 * component's UPLOAD_ATTACHMENT action is present with a zero flag, the attachments are marked
 * unchanged and uploaded, and a success toast is shown. A non-zero flag shows the server's
 * description as an alert. On failure a failure toast is shown and the dialog closes.
 */
package wa.android.expenses.activity;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.framework.net.response.ResultResponse;
import wa.android.config.ActionTypes;
import wa.android.config.ErrorMessage;
import wa.android.dialog.LoadingDialog;
import wa.android.common.activity.ResponseCallback;
import wa.android.expenses.data.ChangeType;

class UploadCallback implements ResponseCallback {
    final ExpenseEditDetailActivity activity;
    private final LoadingDialog progress;

    UploadCallback(ExpenseEditDetailActivity activity, LoadingDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void onSuccess(ResultResponse response) {
        progress.dismiss();

        WAComponentInstancesVO componentinstancesVO = response.getInstances();
        if (componentinstancesVO != null) {
            WAComponentInstanceVO myInstance = componentinstancesVO.getComponent("WANEVOUCH");

            if (myInstance != null) {
                Action uploadAction = myInstance.getAction(ActionTypes.UPLOAD_ATTACHMENT);

                if (uploadAction != null && uploadAction.getResresulttags() != null) {
                    ResResultVO resultvo = uploadAction.getResresulttags();

                    if (resultvo.getFlag() == 0) {
                        // Both states change only after a zero flag, so a rejected upload leaves
                        // the attachment state as it was.
                        activity.setAttachmentsState(ChangeType.UnChanged);
                        activity.setAttachmentsUploaded(true);
                        activity.showMessage("上传成功");
                        return;
                    }

                    activity.showAlert(uploadAction.getResresulttags().getDesc(), false);
                    return;
                }
            }
        }
        // A missing component, upload action or result counts as an invalid response.
        activity.showAlert(ErrorMessage.INVALID_RESPONSE, false);
    }

    @Override
    public void onFailure(ResultResponse response) {
        // Failure shows a toast here, while the save and withdraw callbacks only close their
        // dialog on failure.
        activity.showMessage("上传失败");
        progress.dismiss();
    }
}
