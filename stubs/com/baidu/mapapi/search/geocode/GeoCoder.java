// Stands in for the map search SDK's geocoder (com.baidu.mapapi, not available): it hands on to
// android.location.Geocoder (through the location stand-in's LocationClient.address).

package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

public class GeoCoder {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Looks the address of the point up off the main thread and hands it to the listener on the main thread. */
    public boolean reverseGeoCode(final LatLng point) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result =
                        new ReverseGeoCodeResult(LocationClient.address(point.latitude, point.longitude));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }).start();
        return true;
    }
}
