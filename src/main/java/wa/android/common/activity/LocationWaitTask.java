package wa.android.common.activity;

import android.util.Log;

import java.util.Date;

class LocationWaitTask implements Runnable {
    final LoginActivity activity;

    LocationWaitTask(LoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Releases the lock after three seconds, whether or not a location has arrived.
        try {
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            activity.loginLock.release();
            Log.w("MALOC", String.format("%S:\tLOC END WAIT", activity.dateFormat.format(new Date())));
        }

    }
}
