package wa.android.common.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

/**
 * Keeps the fix of LocationHelper.startGeocode and asks the geocoder for its address; without a fix,
 * or with geocoding off, the listener gets the result as it is.
 */
class GeoLocationReceiver implements BDLocationListener {

	@Override
	public void onReceiveLocation(BDLocation location) {
		LocationHelper.locationResult = LocationHelper.toLocationResult(location);
		if (location != null && LocationHelper.geoEnabled) {
			LocationHelper.geoCoder.reverseGeoCode(new LatLng(location.getLatitude(), location.getLongitude()));
		} else {
			LocationHelper.listener.onLocationResult(LocationHelper.locationResult);
		}
	}
}
