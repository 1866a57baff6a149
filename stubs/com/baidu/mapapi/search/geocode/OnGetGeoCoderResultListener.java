// Stands in for the map search SDK's geocoder listener (com.baidu.mapapi, not available).

package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
