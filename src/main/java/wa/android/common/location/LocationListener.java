package wa.android.common.location;

/**
 * Receives the outcome of LocationHelper.start / startGeocode.
 */
public interface LocationListener {

	void onLocationResult(LocationResult result);
}
