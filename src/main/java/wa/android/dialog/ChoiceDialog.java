/*
 * Shows a titled list dialog and reports the tapped item's text and index to an
 * OnItemPickListener.
 */
package wa.android.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog listing items to pick one from.
 */
public final class ChoiceDialog {

    private ChoiceDialog() {
    }

    public static void showChoices(String title, final String[] items, Context context,
            final OnItemPickListener listener) {
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index in items, so the text passed along is
                        // items[which].
                        listener.onSelected(items[which], which);
                    }
                }).show();
    }
}
