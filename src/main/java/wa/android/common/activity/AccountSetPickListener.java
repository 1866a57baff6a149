/*
 * Applies a choice from the account-set dialog to LoginActivity. The key at the picked position
 * becomes the code sent at login, and the title becomes the shown name. It also sets
 * accountSetSelected, which the login button requires.
 */
package wa.android.common.activity;

import android.view.View;

import wa.android.dialog.OnItemPickListener;

/**
 * The account set picked for the login.
 */
class AccountSetPickListener implements OnItemPickListener {
    final LoginActivity activity;

    AccountSetPickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String title, int position) {
        activity.accountSetCode = activity.accountSets.get(position).getKey();
        activity.accountSetName = title;
        activity.accountSetEdit.setText(title);
        activity.accountSetSelected = true;
        activity.tipView.setVisibility(View.GONE);
    }
}
