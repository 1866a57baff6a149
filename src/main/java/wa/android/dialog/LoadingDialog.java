package wa.android.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog a screen shows while a request is outstanding.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
