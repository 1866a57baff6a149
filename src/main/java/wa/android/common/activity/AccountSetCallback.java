/*
 * Handles the reply to LoginActivity's account-set request. It closes the progress dialog and
 * reports a missing result or a failure flag in the tip line. Otherwise it stores the list on the
 * activity and offers the names in a choice dialog, and AccountSetPickListener applies the pick.
 */
package wa.android.common.activity;

import java.util.List;

import com.yonyouup.u8.expense.R;

import nc.vo.wa.component.common.ExtendItem;
import nc.vo.wa.component.struct.ResResultVO;
import wa.android.config.ActionTypes;
import wa.android.dialog.ChoiceDialog;
import wa.framework.net.response.ResultResponse;

/**
 * The server's account sets (key = code, value = name), shown for picking.
 */
class AccountSetCallback implements ResponseCallback {
    final LoginActivity activity;

    AccountSetCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(ResultResponse response) {
        activity.progressDialog.dismiss();
        ResResultVO result = LoginActivity.resultOf(response, ActionTypes.GET_ACCOUNT_SETS);
        if (result == null) {
            activity.showTip(activity.getString(R.string.fail_login_withErrorRespons));
        } else if (result.getFlag() != 0) {
            activity.showTip(result.getDesc());
        } else {
            // Kept on the activity in the order shown, so the picker can map a chosen position
            // back to that entry's key, which is the code sent at login.
            activity.accountSets = (List<ExtendItem>) result.getResultObject();
            String[] names = new String[activity.accountSets.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = activity.accountSets.get(i).getValue();
            }
            ChoiceDialog.showChoices(activity.getString(R.string.pleaseSelectAccountSet), names, activity,
                    new AccountSetPickListener(activity));
        }
    }

    @Override
    public void onFailure(ResultResponse response) {
        activity.progressDialog.dismiss();
    }
}
