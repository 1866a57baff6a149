package wa.android.ui;

/**
 * Receives the outcome of a dialog shown by ActionDialogs.
 */
public interface DialogActionListener {

    void onAction(DialogAction action);

    void onCancel();
}
