/*
 * A plain bean that is filled through its setters. Latitude, longitude, success, address and
 * message can be read back here; the other values are written only.
 */
package wa.android.common.location;

/**
 * A location fix as LocationHelper.toLocationResult makes it; success false when there was none.
 */
public class LocationResult {

	private String message;
	/**
	 * Defaults to false, the value for a result with no fix.
	 */
	private boolean success;
	private String time;
	private int locType;
	private double latitude;
	private double longitude;
	private float radius;
	private float speed;
	private int satelliteNumber;
	private float direction;
	/**
	 * Filled in by GeoCodeResultListener from the reverse-geocode result, after the other fields
	 * were set from the fix.
	 */
	private String address;
	private int operators;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getAddress() {
		return address;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setSatelliteNumber(int satelliteNumber) {
		this.satelliteNumber = satelliteNumber;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setOperators(int operators) {
		this.operators = operators;
	}
}
