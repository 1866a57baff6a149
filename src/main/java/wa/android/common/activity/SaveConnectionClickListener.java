/*
 * Checks and saves the server address entered on the connection settings screen, then restarts the
 * app at its entry screen. An empty field, or one that fails the host pattern, shows an alert and
 * saves nothing. Otherwise the address is built from the IP and port fields, stored in the
 * settings and passed to ExpenseUrlConfig, and then this activity finishes.
 */
package wa.android.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import wa.android.config.EntryIntentFactory;
import wa.android.config.ExpenseUrlConfig;

class SaveConnectionClickListener implements View.OnClickListener {
    final SetConnectionActivity activity;

    SaveConnectionClickListener(SetConnectionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String pattern;
        Intent it;
        String address = activity.serverIpEdit.getText().toString();
        if("".equals(address)) {
            (new AlertDialog.Builder(activity)).setMessage("连接设置为空，不能保存！").setPositiveButton("确定", null).show();
        } else {
            pattern = "\\b[a-zA-Z0-9\\-.]+(?::(\\d+))?(?:(?:/[a-zA-Z0-9\\-._?,\'+\\&%$=~*!():@\\\\]*)+)?";
            boolean matches = address.matches(pattern);
            if(!matches) {
                (new AlertDialog.Builder(activity)).setMessage("输入地址格式有误！").setPositiveButton("确定", null).show();
            } else {
                address = "http://" + activity.serverIpEdit.getText() + ":" + activity.portEdit.getText();
                // Switching to a different server clears the saved user name, password and group
                // name.
                if(!address.equals(activity.getSetting("SERVER_ADDRESS"))) {
                    activity.putSetting("USER_NAME", "");
                    activity.putSetting("USER_PASS", "");
                    activity.putSetting("GROUP_NAME", "");
                }

                activity.putSetting("SERVER_ADDRESS", address);
                ExpenseUrlConfig.setServerAddress(address);
                activity.setResult(Activity.RESULT_OK);
                it = EntryIntentFactory.create(activity);
                // These flags start the entry screen in a new task and clear the old back stack.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(it);
                activity.finish();
            }
        }

    }

}
