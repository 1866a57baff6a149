package wa.android.ui;

import android.content.Context;

import wa.android.dialog.DialogButton;
import wa.android.dialog.DialogListener;

/**
 * Message dialogs whose buttons report to a DialogActionListener.
 */
public final class ActionDialogs {

    public static final String BUTTON_CONFIRM = "确定";

    private ActionDialogs() {
    }

    /**
     * Shows message with up to three buttons (positive, negative, neutral in array order); a null
     * title shows none.
     */
    public static void showDialog(String title, String message, final String[] buttons, Context context,
            final DialogActionListener listener) {
        wa.android.dialog.ActionDialogs.showDialog(title, message, buttons, context, new DialogListener() {
            @Override
            public void onClick(DialogButton button) {
                listener.onAction(new DialogAction(buttons[button.ordinal()]));
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }
}
