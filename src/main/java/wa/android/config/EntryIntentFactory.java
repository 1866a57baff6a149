/*
 * Builds an explicit intent for WelcomeActivity, the entry screen, from the caller's context, with
 * no flags or extras.
 */
package wa.android.config;

import android.content.Context;
import android.content.Intent;

import wa.android.common.activity.WelcomeActivity;

/**
 * The intent of the app's entry screen.
 */
public final class EntryIntentFactory {

    private EntryIntentFactory() {
    }

    public static Intent create(Context context) {
        return new Intent(context, WelcomeActivity.class);
    }
}
