// Stands in for the location SDK's location fix (com.baidu.location, not available): a fix read from android.location.

package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final String time;
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float speed;
    private final int satelliteNumber;
    private final float direction;
    private final String addrStr;

    /**
     * Only this package can build a location, and every field is final with no setters, whereas
     * the SDK's class has a public no-argument constructor and setters.
     */
    BDLocation(String time, int locType, double latitude, double longitude, float radius, float speed,
            int satelliteNumber, float direction, String addrStr) {
        this.time = time;
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.speed = speed;
        this.satelliteNumber = satelliteNumber;
        this.direction = direction;
        this.addrStr = addrStr;
    }

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public float getDirection() {
        return direction;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /** The device does not tell the mobile operator; always 0 (unknown). */
    public int getOperators() {
        return 0;
    }
}
