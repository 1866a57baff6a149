package wa.android.config;

import android.content.Context;
import android.content.Intent;

import wa.android.common.activity.SetConnectionActivity;

/**
 * Intents of the settings screens.
 */
public final class SettingIntents {

    private SettingIntents() {
    }

    /**
     * The server connection settings; it answers RESULT_OK once an address is saved.
     */
    public static Intent getServerSettingIntent(Context context) {
        return new Intent(context, SetConnectionActivity.class);
    }
}
