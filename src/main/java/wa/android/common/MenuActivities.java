package wa.android.common;

import android.content.Context;

import wa.android.common.activity.SettingActivity;
import wa.android.common.audit.activity.AuditActivity;
import wa.android.core.PermissionChecker;
import wa.android.expenses.activity.ExpensesListActivity;
import wa.android.expenses.activity.MyAttentionActivity;

/**
 * The menus of the action bar's list navigation, by index: expense list, my attention, task
 * center, settings.
 */
public final class MenuActivities {

    private static final String[] TITLES = { "报销单", "我的关注", "任务中心", "设置" };

    private static final Class[] ACTIVITIES = { ExpensesListActivity.class, MyAttentionActivity.class,
            AuditActivity.class, SettingActivity.class };

    /** Permission code each menu needs; null when it needs none. */
    private static final String[] PERMISSIONS = { "NE060401", null, null, null };

    private static Context context;

    private MenuActivities() {
    }

    /**
     * The titles of the menus; the screen showing them also gives the context their permissions
     * are read from.
     */
    public static String[] getMenuTitles(Context ctx) {
        context = ctx.getApplicationContext();
        return TITLES.clone();
    }

    /**
     * The activity of the menu, or null when the user lacks the menu's permission.
     */
    public static Class getActivityClass(int menuIndex) {
        String permission = PERMISSIONS[menuIndex];
        if (permission != null && !PermissionChecker.getInstance(context, null).hasPermission(permission)) {
            return null;
        }
        return ACTIVITIES[menuIndex];
    }
}
