package wa.android.common.activity;

import android.app.Activity;

/**
 * The screen's title bar, shown in the platform action bar.
 */
public class TitleBar {

    private final Activity activity;

    public TitleBar(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        activity.getActionBar().setTitle(title);
    }

    /**
     * Shows the back button as the action bar's home-as-up item (android.R.id.home).
     */
    public void setBackButtonVisible(boolean visible) {
        activity.getActionBar().setDisplayHomeAsUpEnabled(visible);
    }
}
