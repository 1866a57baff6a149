/*
 * When the account-set field on the login screen gains focus, this clears its error, switches its
 * icon to the focused image, shows its container and opens the account-set dialog; losing focus
 * changes nothing.
 */
package wa.android.common.activity;

import android.view.View;

import com.yonyouup.u8.expense.R;

class AccountSetFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    AccountSetFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            activity.clearAccountSetError();
            activity.accountIcon.setImageResource(R.drawable.login_icon_zhangtao_focus);
            activity.accountSetContainer.setVisibility(View.VISIBLE);
            activity.showAccountSetDialog();
        }

    }
}
