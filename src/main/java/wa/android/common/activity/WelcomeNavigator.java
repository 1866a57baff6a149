package wa.android.common.activity;

import android.content.Intent;

/**
 * WelcomeActivity's next step, run through runTask once a server address is set: after the splash
 * delay it opens the login screen, or the main board when auto-login holds (auto-login chosen, the
 * password kept and a session stored), and closes the welcome screen.
 */
class WelcomeNavigator implements Runnable {
    final WelcomeActivity activity;

    WelcomeNavigator(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            Thread.sleep(activity.splashDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The server check can run more than once per launch; only the first one navigates.
                if (activity.isFinishing()) {
                    return;
                }
                String password = activity.getSetting("USER_PASS");
                boolean autoLogin = "true".equals(activity.getSetting("IS_AUTOLOGIN"))
                        && password != null && !"".equals(password) && activity.isSessionValid();
                Intent intent = new Intent(activity, autoLogin ? MainBoardActivity.class : LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }
}
