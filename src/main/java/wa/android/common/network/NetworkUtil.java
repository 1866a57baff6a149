package wa.android.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import wa.android.common.ResourceIds;

/**
 * Whether the device has a connected network.
 */
public final class NetworkUtil {

	private NetworkUtil() {
	}

	/**
	 * True when the active network is connected; when it is not and showTip is set, the user is
	 * told that the network is unavailable.
	 */
	public static boolean isConnected(Context context, boolean showTip) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		if (!connected && showTip) {
			Toast.makeText(context, context.getString(ResourceIds.no_conn_available),
					Toast.LENGTH_LONG).show();
		}
		return connected;
	}
}
