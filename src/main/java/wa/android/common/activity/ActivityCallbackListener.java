/*
 * Dialog listener for a SessionActivity that ignores cancel and, on confirm, calls reLogin only
 * when the owner's class equals its loginActivityClass.
 */
package wa.android.common.activity;

import wa.android.ui.DialogAction;
import wa.android.ui.DialogActionListener;

class ActivityCallbackListener implements DialogActionListener {
	
	final SessionActivity owner;
	
	ActivityCallbackListener(SessionActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCancel() {
	}

	@Override
	public void onAction(DialogAction args) {
		// 当前页为登录页时重新登录
		if (owner.getClass().equals(owner.loginActivityClass)) {
			owner.reLogin();
		}
	}

}
