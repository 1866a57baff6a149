package wa.android.ui;

/**
 * The button a user pressed in a dialog shown by ActionDialogs.
 */
public class DialogAction {

    public final String button;

    public DialogAction(String button) {
        this.button = button;
    }
}
