package wa.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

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
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (title != null) {
            builder.setTitle(title);
        }
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int index = which == DialogInterface.BUTTON_POSITIVE ? 0
                        : which == DialogInterface.BUTTON_NEGATIVE ? 1 : 2;
                listener.onAction(new DialogAction(buttons[index]));
            }
        };
        if (buttons.length > 0) {
            builder.setPositiveButton(buttons[0], clickListener);
        }
        if (buttons.length > 1) {
            builder.setNegativeButton(buttons[1], clickListener);
        }
        if (buttons.length > 2) {
            builder.setNeutralButton(buttons[2], clickListener);
        }
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        builder.show();
    }
}
