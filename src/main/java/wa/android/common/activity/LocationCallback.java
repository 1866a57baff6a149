/*
 * Receives the location lookup result for the login screen and, when the lookup succeeds, stores
 * it on the activity as a "latitude,longitude" string. It then releases the activity's loginLock
 * so a waiting login can continue.
 */
package wa.android.common.activity;

import android.util.Log;

import java.util.Date;

import wa.android.common.location.LocationListener;
import wa.android.common.location.LocationResult;

class LocationCallback implements LocationListener {
    final LoginActivity activity;

    LocationCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        Log.v("定位信息", result.getLatitude() + "," + result.getLongitude());
        if(result.isSuccess()) {
            // On failure, the earlier location value stays in place.
            activity.location = result.getLatitude() + "," + result.getLongitude();
        }

        // The lock is released even when the lookup fails, so login is not held up by a failed
        // fix.
        activity.loginLock.release();
        Log.i("MALOC", String.format("%S:\tLOC RETURN WITH %S", activity.dateFormat.format(new Date()), activity.location));
    }
}
