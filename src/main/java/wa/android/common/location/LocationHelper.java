/*
 * Wraps Baidu's LocationClient behind static methods that share one client, one listener and an
 * options flag. start creates a client, configures it, registers a LocationReceiver and then
 * either reports a failure straight to the listener or starts the client and asks for a location.
 * startGeocode follows the same path but also creates a GeoCoder and registers geocode listeners.
 * toLocationResult turns a BDLocation, or null for failure, into a LocationResult.
 */
package wa.android.common.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.search.geocode.GeoCoder;

public class LocationHelper {

	/**
	 * Set by configure and read by start to decide whether to start the client or report a
	 * failure.
	 */
	private static boolean optionsValid;
	/**
	 * Shared by all callers; each start or startGeocode replaces it with a new client, and stop
	 * acts only on the latest one.
	 */
	private static LocationClient client =null;
	
	
	public static LocationListener listener;
	static GeoCoder geoCoder = null;
	static LocationResult locationResult;
	static boolean geoEnabled = true;
	
	/**
	 * Only forwards to the static start, so the instance holds no state of its own.
	 */
	public LocationHelper(Context context , LocationListener listener ){
		start(context, listener);
	}
	
	public static LocationResult toLocationResult(BDLocation lo){
		LocationResult locationResult =new LocationResult();
		
		if (lo == null) {
			// With null input only the message ("定位失败", location failed) and success=false are
			// set; the coordinates keep their defaults.
			locationResult.setMessage("定位失败");
			locationResult.setSuccess(false);
		}else{
			locationResult.setTime(lo.getTime());
			locationResult.setLocType(lo.getLocType());
			locationResult.setLatitude(lo.getLatitude());
			locationResult.setLongitude(lo.getLongitude());
			locationResult.setRadius(lo.getRadius());
			
			// GPS fixes also get speed, satellite count and direction, and network fixes get
			// address and operator; any other type keeps just the common fields.
			if (lo.getLocType() == BDLocation.TypeGpsLocation){
				locationResult.setSpeed(lo.getSpeed());
				locationResult.setSatelliteNumber(lo.getSatelliteNumber());
				locationResult.setDirection(lo.getDirection());
			} else if (lo.getLocType() == BDLocation.TypeNetWorkLocation){
				locationResult.setAddress(lo.getAddrStr());
				locationResult.setOperators(lo.getOperators());
			}
			locationResult.setMessage("定位成功");
			locationResult.setSuccess(true);
		}
		
		return locationResult;
	}
	
	public static void configure(){
		// Configure parameters
		try {
			// The options set high-accuracy mode, "bd09ll" coordinates and address lookup, with
			// device direction turned off.
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationMode.Hight_Accuracy);
			option.setCoorType("bd09ll");
		    option.setIsNeedAddress(true);
		    option.setNeedDeviceDirect(false);
			// Needs client to be assigned first; if the call throws, optionsValid is set to false,
			// and start then reports failure instead of starting the client.
			client.setLocOption(option);
			optionsValid = true;
		
		} catch (Exception e) {
			optionsValid = false;
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取当前经纬度信息
	 * @param context
	 */
	public static void start(Context context,LocationListener listener) {
		// Create client
		client = new LocationClient(context);
		LocationHelper.listener = listener;
		// Runs after the new client is assigned, because configure applies the options to the
		// static client.
		configure();
		LocationReceiver receiver  = new LocationReceiver();
		client.registerLocationListener(receiver);
		if (!optionsValid) {
			LocationResult failed = toLocationResult(null);
			// Replaces the generic failure message with one saying the location options could not
			// be set, and the listener is called synchronously.
			failed.setMessage("设置定位参数异常");
			listener.onLocationResult(failed);
		} else {
			client.start();
			// Asks for a location only once the client reports it has started; otherwise the
			// listener gets the null-input failure result at once.
			if(client.isStarted()){
				client.requestLocation();
			}else{
				//异常
				listener.onLocationResult(toLocationResult(null));
			}
		}
	}
	/**
	 * 停止百度地图定位
	 */
	public static void stop(){
		if (client != null) {
			// Stops the client without dropping it, so the field still points to the stopped
			// client.
			client.stop();
		}
	}
	
	
	/**
	 * 获取当前经纬度信息
	 * @param context
	 */
	public static void startGeocode(Context context,LocationListener listener) {
		// Unlike start, this path does not check optionsValid and gives the listener no result if
		// the client fails to start.
		geoEnabled = true;
		client = new LocationClient(context);
		configure();
		LocationHelper.listener = listener;
		// Builds a new GeoCoder on each call and stores it in the shared static field.
		geoCoder = GeoCoder.newInstance();
		GeoLocationReceiver receiver  = new GeoLocationReceiver();
		client.registerLocationListener(receiver);
		GeoCodeResultListener geoCodeResultListener = new GeoCodeResultListener() ;
		geoCoder.setOnGetGeoCodeResultListener(geoCodeResultListener);
		client.start();
		if(client.isStarted()){
			client.requestLocation();
		}
	}
}
