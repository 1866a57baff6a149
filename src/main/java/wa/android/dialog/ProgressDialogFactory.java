package wa.android.dialog;

import android.content.Context;

/**
 * Creates the progress dialogs of the screens.
 */
public final class ProgressDialogFactory {

    private ProgressDialogFactory() {
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }
}
