/*
 * Handles the login button. With a user name entered, it saves the name and the auto-login choice,
 * keeps the password only when auto-login is on, and logs in if an account set is chosen.
 * Otherwise the tip line shows the missing step.
 */
package wa.android.common.activity;

import android.view.View;

import com.yonyouup.u8.expense.R;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if(null != activity.userNameEdit.getText() && !"".equals(activity.userNameEdit.getText().toString())) {
            activity.putSetting("USER_NAME_LOGIN", activity.userNameEdit.getText().toString());
            boolean isAutoLogin = activity.autoLoginBox.isChecked();
            activity.putSetting("IS_AUTOLOGIN", isAutoLogin?"true":"false");
            if(isAutoLogin) {
                activity.putSetting("USER_PASS", activity.passwordEdit.getText().toString());
            } else {
                // Overwrites any stored password once auto-login is turned off.
                activity.putSetting("USER_PASS", "");
            }

            if(activity.accountSetSelected) {
                activity.login();
            } else {
                activity.tipView.setVisibility(View.VISIBLE);
                activity.tipView.setText(R.string.pleaseSelectAccountSet);
            }
        } else {
            activity.tipView.setVisibility(View.VISIBLE);
            activity.tipView.setText(R.string.login_input_user);
            activity.userNameEdit.setActivated(true);
        }

    }
}
