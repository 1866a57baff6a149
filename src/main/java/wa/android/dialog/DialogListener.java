package wa.android.dialog;

/**
 * Receives the outcome of a dialog shown by ActionDialogs.
 */
public interface DialogListener {

    void onClick(DialogButton button);

    void onCancel();
}
