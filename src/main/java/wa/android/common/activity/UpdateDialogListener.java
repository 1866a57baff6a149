/*
 * Acts on the update prompt shown after login, using the updateType and updateUrl of the login
 * activity reached through the callback's handler.
 */
package wa.android.common.activity;

import android.content.Intent;
import android.net.Uri;

import wa.android.dialog.DialogButton;
import wa.android.dialog.DialogListener;

class UpdateDialogListener implements DialogListener {
    final LoginResponseCallback callback;

    UpdateDialogListener(LoginResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogButton button) {
        // On a positive answer with type 1 or 3 and a non-empty URL, the URL opens in a viewer.
        // Those cases then fall through to default, so every positive answer finishes the
        // activity. A failure to parse or launch the URL also finishes it.
        if(button == DialogButton.POSITIVE) {
            switch(callback.handler.activity.updateType) {
                case 1:
                case 3:
                    if(callback.handler.activity.updateUrl != null && !callback.handler.activity.updateUrl.equals("")) {
                        try {
                            Uri uri = Uri.parse(callback.handler.activity.updateUrl);
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            callback.handler.activity.startActivity(intent);
                        } catch (Exception e) {
                            callback.handler.activity.finish();
                        }
                    }
                default:
                    callback.handler.activity.finish();
            }
        } else {
            // A negative answer closes the login activity for types 1 to 4 and leaves it open for
            // any other type.
            switch(callback.handler.activity.updateType) {
                case 1:
                case 2:
                case 3:
                case 4:
                    callback.handler.activity.finish();
                default:
            }
        }

    }

    /**
     * Cancelling the dialog does nothing.
     */
    @Override
    public void onCancel() {
    }
}
