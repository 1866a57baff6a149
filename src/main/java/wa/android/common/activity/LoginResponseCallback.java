/*
 * Reads the login reply on the main thread. The progress dialog is closed first on every path. An
 * update request in the value map stops before any session value is saved.
 */
package wa.android.common.activity;

import java.util.Map;

import android.content.Intent;

import com.yonyouup.u8.expense.R;

import nc.vo.wa.component.struct.ResResultVO;
import wa.android.config.ActionTypes;
import wa.android.dialog.ActionDialogs;
import wa.framework.net.response.ResultResponse;

/**
 * The login reply. Success stores the session values and opens the main board; a failure flag
 * shows the server's message and the screen stays. A reply asking for a client update
 * (UPDATE_TYPE 1-4, UPDATE_URL) shows the update prompt instead (UpdateDialogListener).
 */
class LoginResponseCallback implements ResponseCallback {
    final LoginHandler handler;

    /**
     * Copied one by one from the reply map into settings; SESSION_ID is the one isSessionValid
     * checks and sendRequest sends as a header.
     */
    private static final String[] SESSION_KEYS = { "GROUP_ID", "USER_ID", "GROUP_CODE", "USER_NAME", "SESSION_ID",
            "PERMISSIONS" };

    LoginResponseCallback(LoginHandler handler) {
        this.handler = handler;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(ResultResponse response) {
        LoginActivity activity = handler.activity;
        activity.progressDialog.dismiss();
        ResResultVO result = LoginActivity.resultOf(response, ActionTypes.LOGIN);
        // A success flag without a value map counts as a malformed reply, the same as having no
        // result at all.
        if (result == null || (result.getFlag() == 0 && !(result.getResultObject() instanceof Map))) {
            activity.showTip(activity.getString(R.string.fail_login_withErrorRespons));
            return;
        }
        if (result.getFlag() != 0) {
            activity.showTip(result.getDesc());
            return;
        }
        Map<String, String> values = (Map<String, String>) result.getResultObject();
        String updateType = values.get("UPDATE_TYPE");
        if (updateType != null && !"".equals(updateType)) {
            // A non-numeric value such as "2a" throws NumberFormatException here; "2" stores 2.
            activity.updateType = Integer.parseInt(updateType);
            activity.updateUrl = values.get("UPDATE_URL");
            ActionDialogs.showDialog(null, activity.getString(R.string.login_update_tip),
                    new String[] { activity.getString(R.string.ok), activity.getString(R.string.cancel) }, activity,
                    new UpdateDialogListener(this));
            return;
        }
        for (String key : SESSION_KEYS) {
            activity.putSetting(key, values.get(key));
        }
        // Saved only after the session values, so the stored account set is the one that just
        // logged in.
        activity.putSetting("ACCOUNT_SET_CODE", activity.accountSetCode);
        activity.putSetting("GROUP_NAME", activity.accountSetName);
        activity.startActivity(new Intent(activity, MainBoardActivity.class));
        // Finishing keeps back from the main board from returning to the login form.
        activity.finish();
    }

    @Override
    public void onFailure(ResultResponse response) {
        handler.activity.progressDialog.dismiss();
    }
}
