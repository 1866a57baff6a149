/*
 * Opens the activity bound to the tapped row of the setting activity's settingItems list, looked
 * up by position; rows with no target class are ignored.
 */
package wa.android.common.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final SettingActivity settingActivity;
	
	SettingItemClickListener(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Class targetClass = settingActivity.settingItems.get(position).getTargetClass();
		if (targetClass != null) {
			// SetConnectionActivity is opened only after the user confirms, because changing the
			// connection forces a fresh login; ConfirmRedirectListener then starts it. Any other
			// class starts at once.
			if (targetClass.equals(SetConnectionActivity.class)) {
				AlertDialog confirm = new AlertDialog.Builder(settingActivity)
						.setMessage(
								"修改连接将重新登录").setNegativeButton("取消", null)
						.setPositiveButton("确定", new ConfirmRedirectListener(this, targetClass))
						.create();
				confirm.show();
			} else {
				Intent intent = new Intent(settingActivity.getBaseContext(),
						targetClass);
				settingActivity.startActivity(intent);
			}
		}
	}
}
