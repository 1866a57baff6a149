package wa.android.config;

import android.content.Context;

import wa.android.common.activity.SessionActivity;

/**
 * Where the server is: the SERVER_ADDRESS setting ("http://ip:port"); requests go to that address
 * plus SERVICE_PATH.
 */
public final class ExpenseUrlConfig {

    public static final String SERVICE_PATH = "/service";

    private static String serverAddress;

    private ExpenseUrlConfig() {
    }

    /**
     * The SERVER_ADDRESS setting; null when it was never set.
     */
    public static String getServerUrl(Context context) {
        serverAddress = SessionActivity.getPreferences(context).getString("SERVER_ADDRESS", null);
        return serverAddress;
    }

    /**
     * Records the address the caller has just saved as the SERVER_ADDRESS setting.
     */
    public static void setServerAddress(String address) {
        serverAddress = address;
    }
}
