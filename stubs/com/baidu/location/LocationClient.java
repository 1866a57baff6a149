// Stands in for the location SDK's client (com.baidu.location, not available): it hands on to android.location,
// taking the device's last known location (GPS first, then network) and its address from android.location.Geocoder.

package com.baidu.location;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

    /** The application context of the last client made; GeoCoder, which is given none, geocodes with it. */
    private static Context appContext;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        appContext = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Reads the fix off the main thread and hands it (null when the device has none) to the listeners on the
     * main thread. Returns 0.
     */
    public int requestLocation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = readLocation();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            }
        }).start();
        return 0;
    }

    private BDLocation readLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location fix = lastKnown(manager, LocationManager.GPS_PROVIDER);
        int type = BDLocation.TypeGpsLocation;
        if (fix == null) {
            fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
            type = BDLocation.TypeNetWorkLocation;
        }
        if (fix == null) {
            return null;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
        String address = option.isNeedAddress ? address(fix.getLatitude(), fix.getLongitude()) : null;
        return new BDLocation(time, type, fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), fix.getSpeed(),
                0, fix.getBearing(), address);
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The address line of the point from android.location.Geocoder; null when there is none. */
    public static String address(double latitude, double longitude) {
        if (appContext == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(appContext).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getLocality();
        } catch (IOException e) {
            return null;
        }
    }
}
