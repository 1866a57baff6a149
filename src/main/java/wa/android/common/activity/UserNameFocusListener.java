/*
 * Swaps the user name icon between its focused and initial images as the field gains or loses
 * focus. On gaining focus, it also resets the account-set icon to its initial image.
 */
package wa.android.common.activity;

import android.view.View;

import com.yonyouup.u8.expense.R;

class UserNameFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    UserNameFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            activity.userNameIcon.setImageResource(R.drawable.login_icon_username_focus);
            activity.accountIcon.setImageResource(R.drawable.login_icon_zhangtao_initial);
        } else {
            activity.userNameIcon.setImageResource(R.drawable.login_icon_username_initial);
        }

    }
}
