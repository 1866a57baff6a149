package wa.android.dialog;

/**
 * The buttons of a dialog shown by ActionDialogs, in the order of its button labels.
 */
public enum DialogButton {
    POSITIVE, NEGATIVE, NEUTRAL
}
