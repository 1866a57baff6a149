package wa.android.common.activity;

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
        String url;
        Intent it;
        String address = activity.serverIpEdit.getText().toString();
        if("".equals(address)) {
            (new AlertDialog.Builder(activity)).setMessage("连接设置为空，不能保存！").setPositiveButton("确定", null).show();
        } else {
            url = "\\b[a-zA-Z0-9\\-.]+(?::(\\d+))?(?:(?:/[a-zA-Z0-9\\-._?,\'+\\&%$=~*!():@\\\\]*)+)?";
            boolean b = address.matches(url);
            if(!b) {
                (new AlertDialog.Builder(activity)).setMessage("输入地址格式有误！").setPositiveButton("确定", null).show();
            } else {
                address = "http://" + activity.serverIpEdit.getText() + ":" + activity.portEdit.getText();
                if(!address.equals(activity.getSetting("SERVER_ADDRESS"))) {
                    activity.putSetting("USER_NAME", "");
                    activity.putSetting("USER_PASS", "");
                    activity.putSetting("GROUP_NAME", "");
                }

                activity.putSetting("SERVER_ADDRESS", address);
                ExpenseUrlConfig.setServerAddress(address);
                activity.setResult(-1);
                it = EntryIntentFactory.create(activity);
                // NEW_TASK | CLEAR_TOP | CLEAR_TASK
                it.addFlags(335577088);
                activity.startActivity(it);
                activity.finish();
            }
        }

    }

}
