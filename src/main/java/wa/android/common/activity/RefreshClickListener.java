/*
 * Reopens the account-set dialog on the login screen whenever the view is clicked.
 */
package wa.android.common.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RefreshClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showAccountSetDialog();
    }
}
