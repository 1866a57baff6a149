package wa.android.core;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import android.content.Context;

import wa.android.common.activity.SessionActivity;

/**
 * The permission codes of the logged-in user (the PERMISSIONS session value, comma-separated).
 */
public class PermissionChecker {

    private final Set<String> permissions = new HashSet<String>();

    private PermissionChecker(String codes) {
        if (codes != null) {
            permissions.addAll(Arrays.asList(codes.split(",")));
        }
    }

    /**
     * Reads the permissions stored at login; the second argument is not used.
     */
    public static PermissionChecker getInstance(Context context, Object unused) {
        return new PermissionChecker(SessionActivity.getPreferences(context).getString("PERMISSIONS", null));
    }

    public boolean hasPermission(String code) {
        return permissions.contains(code);
    }
}
