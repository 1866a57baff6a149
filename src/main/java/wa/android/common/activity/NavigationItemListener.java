/*
 * Handles action bar navigation on the settings screen by mapping the selected item id to an
 * activity class through MenuActivities.
 */
package wa.android.common.activity;

import android.content.Intent;
import android.app.ActionBar;

import com.yonyouup.u8.expense.R;

import wa.android.common.MenuActivities;

class NavigationItemListener implements ActionBar.OnNavigationListener {
    final SettingActivity activity;

    NavigationItemListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        boolean isSuc = false;
        // Choosing the settings entry itself does nothing and returns false. An id that has no
        // class shows the no-permission message and also returns false.
        Class actClass = MenuActivities.getActivityClass((int)itemId);
        if(actClass != SettingActivity.class) {
            if(actClass == null) {
                activity.showMessage(activity.getResources().getString(R.string.no_permission));
            } else {
                Intent intent = new Intent();
                // The menu index goes to the target screen. The settings activity then closes, and
                // returning true marks the selection as handled.
                intent.putExtra("menuIndex", (int)itemId);
                intent.setClass(activity, actClass);
                activity.startActivity(intent);
                activity.finish();
                isSuc = true;
            }
        }

        return isSuc;
    }
}
