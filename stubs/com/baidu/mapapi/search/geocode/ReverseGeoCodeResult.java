// Stands in for the map search SDK's reverse geocoding result (com.baidu.mapapi, not available).

package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

    private final String address;

    ReverseGeoCodeResult(String address) {
        this.address = address;
    }

    /** The address of the point; null when android.location.Geocoder knows none. */
    public String getAddress() {
        return address;
    }
}
