/*
 * Turns numeric message codes into feedback for a SessionActivity. Code 16 passes the
 * ResultResponse in msg.obj to the owner's responseCallback.onSuccess. Most error codes show a
 * one-button dialog wired to the owner's dialogListener, then pass msg.obj to
 * responseCallback.onFailure. Code 18 handles session expiry, and code 21 shows a toast. The
 * handler keeps no state of its own: it reads the owner's responseCallback, needRelogin flag and
 * isSessionValid() when each message arrives, so whichever callback is set at that moment receives
 * the result.
 */
package wa.android.common.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import wa.framework.net.response.ResultResponse;
import wa.android.ui.ActionDialogs;
import wa.android.common.ResourceIds;

class ActivityMessageHandler extends Handler {
	final SessionActivity owner;

	ActivityMessageHandler(SessionActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes not listed fall to default and are dropped with no callback. Codes 22 and 31 show
		// the same timeout text.
		switch (msg.what) {
		case 16: {
			// A null responseCallback just skips notification; nothing else happens for this code.
			if (owner.responseCallback != null) {
				owner.responseCallback.onSuccess((ResultResponse) msg.obj);
			}
			break;
		}
		
		
		case 17: {
			// The dialog is skipped once the owner is finishing, but the failure callback below
			// still runs either way.
			if (!owner.isFinishing()) {
				ActionDialogs.showDialog(null, "无法获取服务，请检查服务器设置。",
						       new String[] { ActionDialogs.BUTTON_CONFIRM }, 
						       owner, 
						       owner.dialogListener);
			}
			if (owner.responseCallback != null) {
				owner.responseCallback.onFailure((ResultResponse) msg.obj);
			}
			break;
		}
		
		case 22: {
			if (!owner.isFinishing()) {
				ActionDialogs.showDialog(null, "网络超时，请重试。", 
						new String[] { ActionDialogs.BUTTON_CONFIRM }, owner,
						owner.dialogListener);
			}
			if (owner.responseCallback != null) {
				owner.responseCallback.onFailure((ResultResponse) msg.obj);
			}
			break;
		}
		
		// 网络异常
		case 25: {
			if (!owner.isFinishing()) {
				ActionDialogs.showDialog(null, "网络异常，无法连接到服务器。", 
						new String[] { ActionDialogs.BUTTON_CONFIRM }, owner,
						owner.dialogListener);
			}
			if (owner.responseCallback != null) {
				owner.responseCallback.onFailure((ResultResponse) msg.obj);
			}
			break;
		}

		case 23: {
			if (!owner.isFinishing()) {
				ActionDialogs.showDialog(null, "连接服务器错误。", 
						new String[] { ActionDialogs.BUTTON_CONFIRM }, owner,
						owner.dialogListener);
			}
			if (owner.responseCallback != null) {
				owner.responseCallback.onFailure((ResultResponse) msg.obj);
			}
			break;
		}

		// 服务器异常
		case 19: {
			if( !owner.isFinishing()) {
				ActionDialogs.showDialog(null, "服务器异常。请联系支持人员更新服务端。", 
						new String[] { ActionDialogs.BUTTON_CONFIRM }, owner,
						owner.dialogListener);
			}
			if (owner.responseCallback != null) {
				owner.responseCallback.onFailure((ResultResponse) msg.obj);
			}
			break;
		}
		
		// 服务器配置错误
		case 20: {
			if( !owner.isFinishing() ) {
				ActionDialogs.showDialog(null, "服务器配置错误。请联系支持人员解决。", 
						new String[] { ActionDialogs.BUTTON_CONFIRM }, owner,
						owner.dialogListener);
			}
			if (owner.responseCallback != null) {
				owner.responseCallback.onFailure((ResultResponse) msg.obj);
			}
			break;
		}
		
		// Session超时
		case 18: {
			// Order matters here. needRelogin wins and calls reLogin even while the activity is
			// finishing. Otherwise an invalid session asks the user first, through a dialog whose
			// listener is a ConnectionRetryListener bound to this handler, and a still-valid
			// session calls reLogin without asking.
			if (owner.needRelogin) {
				owner.reLogin();
			} else if (!owner.isFinishing()) {
				if (!owner.isSessionValid()) {
					String timeout = owner
							.getString(ResourceIds.error_sessionTimeOut_pleaseRelogin);
					ActionDialogs.showDialog(null, timeout,
							       new String[] { ActionDialogs.BUTTON_CONFIRM }, 
							       owner,
							       new ConnectionRetryListener(this));
				} else {
					owner.reLogin();
				}
			}
			// The failure callback fires at once, before the user answers any timeout dialog.
			if (owner.responseCallback != null) {
				owner.responseCallback.onFailure((ResultResponse) msg.obj);
			}
			break;
		}
		
		// 当前网络不可用
		case 48: {
			if (!owner.isFinishing()) {
				ActionDialogs.showDialog(null, "当前网络不可用，请检查网络状态。", 
						new String[] { ActionDialogs.BUTTON_CONFIRM }, owner,
						owner.dialogListener);
			}
			if (owner.responseCallback != null) {
				owner.responseCallback.onFailure((ResultResponse) msg.obj);
			}
			break;
		}
		
		case 21: {
			// Unlike the other codes, msg.obj must be a String here, and no response callback is
			// made.
			Toast.makeText(owner.getBaseContext(), (String) msg.obj,
					Toast.LENGTH_SHORT).show();
			break;
		}
		
		case 24: {
			if( !owner.isFinishing() ) {
				ActionDialogs.showDialog(null, "服务器地址或端口设置错误，请检查。", 
						new String[] { ActionDialogs.BUTTON_CONFIRM }, owner,
						owner.dialogListener);
			}
			if (owner.responseCallback != null) {
				owner.responseCallback.onFailure((ResultResponse) msg.obj);
			}
			break;
		}

		case 86: {
			if( !owner.isFinishing() ) {
				ActionDialogs.showDialog(null, "服务器连接异常。", 
						new String[] { ActionDialogs.BUTTON_CONFIRM }, owner,
						owner.dialogListener);
			}
			if (owner.responseCallback != null) {
				owner.responseCallback.onFailure((ResultResponse) msg.obj);
			}
			break;
		}
		
		case 31: {
			if( !owner.isFinishing() ) {
				ActionDialogs.showDialog(null, "网络超时，请重试。", 
						new String[] { ActionDialogs.BUTTON_CONFIRM }, owner,
						owner.dialogListener);
			}
			if (owner.responseCallback != null) {
				owner.responseCallback.onFailure((ResultResponse) msg.obj);
			}
			break;
		}
		
		default: {
			break;
		}
		
		}// switch
	}
}
