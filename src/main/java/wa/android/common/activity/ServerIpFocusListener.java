/*
 * Keeps the server IP icon on the connection settings screen in step with its field: the focused
 * image while the field has focus, the initial image once it loses it.
 */
package wa.android.common.activity;

import android.view.View;

import com.yonyouup.u8.expense.R;

class ServerIpFocusListener implements View.OnFocusChangeListener {
    final SetConnectionActivity activity;

    ServerIpFocusListener(SetConnectionActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            activity.serverIpIcon.setImageResource(R.drawable.connectionsettings_icon_serverip_focus);
        } else {
            activity.serverIpIcon.setImageResource(R.drawable.connectionsettings_icon_serverip_initial);
        }

    }
}
