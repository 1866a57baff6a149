package wa.android.common.location;

import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * Puts the geocoded address into the kept fix and hands it to LocationHelper's listener.
 */
class GeoCodeResultListener implements OnGetGeoCoderResultListener {

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		LocationHelper.locationResult.setAddress(result.getAddress());
		LocationHelper.listener.onLocationResult(LocationHelper.locationResult);
	}
}
