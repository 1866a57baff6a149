package wa.android.common.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Hands the fix of LocationHelper.start to its listener.
 */
class LocationReceiver implements BDLocationListener {

	@Override
	public void onReceiveLocation(BDLocation location) {
		LocationHelper.listener.onLocationResult(LocationHelper.toLocationResult(location));
	}
}
