/*
 * Positive-button handler for the confirm dialog built by SettingItemClickListener: starts
 * targetClass from the setting activity held by that parent listener, then dismisses the dialog.
 */
package wa.android.common.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ConfirmRedirectListener implements DialogInterface.OnClickListener {
	final SettingItemClickListener parentListener;
	
	private final Class targetClass;

	ConfirmRedirectListener(SettingItemClickListener parentListener,
			final Class targetClass) {
		this.parentListener = parentListener;
		this.targetClass = targetClass;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(parentListener.settingActivity
				.getBaseContext(), targetClass);
		parentListener.settingActivity.startActivity(intent);
		dialog.dismiss();
	}
}
