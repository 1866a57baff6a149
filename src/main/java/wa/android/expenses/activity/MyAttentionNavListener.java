/*
 * Moves between menu screens from the action bar's navigation list by mapping the item id to an
 * activity class. Choosing this same screen does nothing, and an id with no class shows a
 * no-permission message. Any other class is started with the id as its menu index, and this
 * activity finishes; only that switch reports the event as handled.
 */
package wa.android.expenses.activity;

import android.content.Intent;

import com.yonyouup.u8.expense.R;

import wa.android.common.MenuActivities;

class MyAttentionNavListener implements android.app.ActionBar.OnNavigationListener {
	final MyAttentionActivity activity;
	
	MyAttentionNavListener(MyAttentionActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		boolean handled = false;
		Class<?> menuClz = MenuActivities.getActivityClass((int) itemId);

		if (menuClz != MyAttentionActivity.class) {

			if (menuClz == null) {
				activity.showMessage(activity.getResources().getString(
						R.string.no_permission));
			} else {
				Intent intent = new Intent();
				intent.putExtra("menuIndex", (int) itemId);
				intent.setClass(activity, menuClz);
				activity.startActivity(intent);
				activity.finish();
				handled = true;
			}
		}
		return handled;
	}
}
