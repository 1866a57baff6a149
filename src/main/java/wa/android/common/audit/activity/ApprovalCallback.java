/*
 * Handles the server's reply to an approval action sent from TaskDetailActivity. On success it
 * reads the result flag of the first action of the first component and, if that action matches the
 * one the activity sent, shows a result dialog whose button is handled by ExitDialogCallback. On
 * failure it shows a short message instead. Both paths end by dismissing the activity's progress
 * dialog, so the waiting dialog closes however the call ends.
 */
package wa.android.common.audit.activity;

import java.util.Iterator;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;

import wa.android.common.activity.ResponseCallback;
import wa.android.dialog.ActionDialogs;
import wa.framework.net.response.ResultResponse;

/**
 * 审批业务处理的异步回调
 */
class ApprovalCallback implements ResponseCallback {

    /**
     * Gives access to currentActionCode, progressDialog and showMessage, and is the context for
     * the result dialog.
     */
    final TaskDetailActivity activity;

    ApprovalCallback(TaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResultResponse data) {
        //审批成功
        if (data != null && data.getInstances() != null) {
            // 只处理第一个组件的第一个动作
            Iterator<WAComponentInstanceVO> components = data.getInstances().getWaci().iterator();
            if (components.hasNext()) {
                WAComponentInstanceVO component = components.next();
                if ("WA00002".equals(component.getComponentid())) {
                    Iterator<Action> actions = component.getActions().getActions().iterator();
                    if (actions.hasNext()) {
                        Action action = actions.next();
                        // A reply for a different action type shows no dialog, but the progress
                        // dialog below is still dismissed.
                        if (activity.currentActionCode.equals(action.getActiontype())) {
                            ResResultVO resItem = action.getResresulttags();
                            if (null != resItem) {
                                int flag = resItem.getFlag();
                                // A flag of 0 gives the success title and any other value the
                                // failure title; the same flag goes to ExitDialogCallback to
                                // decide what the button does.
                                ActionDialogs.showDialog(flag == 0 ? "处理成功" : "处理失败", resItem.getDesc(), new String[] { "确定" },
                                        activity, new ExitDialogCallback(this, flag));
                            }
                        }
                    }
                }
            }
        }
        //关闭等待对话框
        activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(ResultResponse data) {
        activity.showMessage("处理失败", false);
        // Dismissed here as well, so a failed request does not leave the screen blocked.
        activity.progressDialog.dismiss();
    }

}
