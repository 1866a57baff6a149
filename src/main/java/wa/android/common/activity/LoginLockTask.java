/*
 * Runs off the UI thread and holds up login until the activity's loginLock can be acquired. The
 * location callback or the three-second wait task makes this possible by releasing it. The task
 * then signals the given handler.
 */
package wa.android.common.activity;

import android.os.Handler;
import android.util.Log;

import java.util.Date;

class LoginLockTask implements Runnable {
    final LoginActivity activity;
    private final Handler handler;

    LoginLockTask(LoginActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void run() {
        // Blocks until the lock has been released, then notifies the handler.
        Log.d("MALOC", String.format("%S:\tLOGIN LOCKING", activity.dateFormat.format(new Date())));
        activity.loginLock.acquireUninterruptibly();
        Log.d("MALOC", String.format("%S:\tLOGIN LOCKED", activity.dateFormat.format(new Date())));
        // The lock is handed back at once, so it only gates timing and does not block later waits.
        activity.loginLock.release();
        // Message 0 carries no data and only marks that the wait is over.
        handler.sendEmptyMessage(0);
    }
}
