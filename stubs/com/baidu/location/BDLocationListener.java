// Stands in for the location SDK's listener type (com.baidu.location, not available).

package com.baidu.location;

public interface BDLocationListener {

    /** Receives the fix, or null when the device has none. */
    void onReceiveLocation(BDLocation location);
}
