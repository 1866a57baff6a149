/*
 * Passes the dialog's confirm to the owning screen's reLogin, which restarts the task at the login
 * screen; cancelling does nothing, so the user stays where they are.
 */
package wa.android.common.activity;

import wa.android.ui.DialogAction;
import wa.android.ui.DialogActionListener;

/**
 * Listener of the session-timeout dialog: confirming it logs in again.
 */
class ConnectionRetryListener implements DialogActionListener {

    final ActivityMessageHandler handler;

    ConnectionRetryListener(ActivityMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onAction(DialogAction action) {
        handler.owner.reLogin();
    }
}
