// Stand-in for the AMap (高德) location SDK, which no registry serves: receives the fixes of an
// AMapLocationClient on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
