/*
 * Keeps the port icon on the connection settings screen in step with the port field: the focused
 * image while the field has focus, the initial image once it loses it.
 */
package wa.android.common.activity;

import android.view.View;

import com.yonyouup.u8.expense.R;

class PortFocusListener implements View.OnFocusChangeListener {
    final SetConnectionActivity activity;

    PortFocusListener(SetConnectionActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            activity.portIcon.setImageResource(R.drawable.connectionsettings_icon_port_focus);
        } else {
            activity.portIcon.setImageResource(R.drawable.connectionsettings_icon_port_initial);
        }

    }
}
