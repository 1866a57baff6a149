/*
 * Opens the connection settings screen from the login screen. FLAG_ACTIVITY_CLEAR_TOP brings an
 * existing instance forward and removes the activities above it instead of stacking a second copy.
 */
package wa.android.common.activity;

import android.content.Intent;
import android.view.View;

class OpenSetConnectionListener implements View.OnClickListener {
    final LoginActivity activity;

    OpenSetConnectionListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, SetConnectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
