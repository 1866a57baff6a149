/*
 * Builds AlertDialogs from a title, a body (a text message or a view) and up to three button
 * labels, and routes their clicks and cancels to a DialogListener. Each public overload fills the
 * body on the builder that build returns and then shows it. The third overload also sets the
 * cancel behaviour before showing. build turns the platform's button ids into DialogButton values
 * through one click listener shared by all buttons.
 */
package wa.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Dialogs whose buttons (positive, negative, neutral in the order of the labels) report to a
 * DialogListener.
 */
public final class ActionDialogs {

    private ActionDialogs() {
    }

    public static void showDialog(String title, String message, String[] buttons, Context context,
            DialogListener listener) {
        build(title, buttons, context, listener).setMessage(message).show();
    }

    public static void showDialog(String title, View content, String[] buttons, Context context,
            DialogListener listener) {
        build(title, buttons, context, listener).setView(content).show();
    }

    public static void showDialog(String title, View content, String[] buttons, Context context,
            DialogListener listener, boolean cancelable, boolean canceledOnTouchOutside) {
        // The dialog itself is created here so that setCanceledOnTouchOutside, which the builder
        // lacks, can be applied before the dialog is shown.
        AlertDialog dialog = build(title, buttons, context, listener).setView(content)
                .setCancelable(cancelable).create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    private static AlertDialog.Builder build(String title, String[] buttons, Context context,
            final DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        // One listener serves every button. BUTTON_POSITIVE comes from labels[0] and
        // BUTTON_NEGATIVE from labels[1]. Any other id reports NEUTRAL.
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(which == DialogInterface.BUTTON_POSITIVE ? DialogButton.POSITIVE
                        : which == DialogInterface.BUTTON_NEGATIVE ? DialogButton.NEGATIVE : DialogButton.NEUTRAL);
            }
        };
        // Labels beyond the third are ignored, and an empty array adds no buttons.
        if (buttons.length > 0) {
            builder.setPositiveButton(buttons[0], clickListener);
        }
        if (buttons.length > 1) {
            builder.setNegativeButton(buttons[1], clickListener);
        }
        if (buttons.length > 2) {
            builder.setNeutralButton(buttons[2], clickListener);
        }
        // The back key, or a touch outside when that is allowed, reports onCancel. A button press
        // dismisses the dialog without calling it.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        return builder;
    }
}
