package wa.android.common.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Told by LoginLockTask (message 0) when the location wait is over; sends the login.
 */
class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.sendLogin();
        }
    }
}
