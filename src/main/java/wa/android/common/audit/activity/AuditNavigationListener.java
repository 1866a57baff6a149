/*
 * Switches screens when an item is chosen in the action bar's navigation list. The item id is
 * looked up in MenuActivities. Another activity is started with that id as menuIndex and the audit
 * screen finishes, while an unknown id shows a no-permission message.
 */
package wa.android.common.audit.activity;

import android.content.Intent;

import com.yonyouup.u8.expense.R;

import wa.android.common.MenuActivities;

class AuditNavigationListener implements android.app.ActionBar.OnNavigationListener {
	final AuditActivity activity;

	AuditNavigationListener(AuditActivity auditActivity) {
		this.activity=auditActivity;
	}

	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		boolean success = false;
		Class<?> clazz = MenuActivities.getActivityClass((int) id);
		if (null != clazz) {
			// Choosing the audit screen itself starts nothing and returns false.
			if (clazz != AuditActivity.class) {
				Intent intent = new Intent();
				intent.putExtra("menuIndex", (int) id);
				intent.setClass(activity, clazz);
				activity.startActivity(intent);
				activity.finish();
				success = true;
			}
		} else {
			activity.showMessage(activity.getResources().getString(R.string.no_permission));
		}
		return success;
	}
}
