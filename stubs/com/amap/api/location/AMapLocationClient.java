// Stand-in for the AMap (高德) location SDK, which no registry serves: a location device that
// reports the position set in the system properties amap.lat, amap.lng, amap.province, amap.city,
// amap.district, amap.address (defaults: 涿州市). startLocation posts a fix to the main looper, then
// one every interval until stopLocation unless the option says once. Device_Sensors mode reports
// provider "gps", the others "lbs".
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        String provider = option.locationMode == AMapLocationClientOption.AMapLocationMode.Device_Sensors ? "gps" : "lbs";
        AMapLocation location = new AMapLocation(provider,
                Double.parseDouble(System.getProperty("amap.lat", "39.4856")),
                Double.parseDouble(System.getProperty("amap.lng", "115.9740")));
        if (option.needAddress) {
            location.setAddressParts(System.getProperty("amap.province", "河北省"),
                    System.getProperty("amap.city", "保定市"),
                    System.getProperty("amap.district", "涿州市"),
                    System.getProperty("amap.address", "河北省保定市涿州市范阳路"));
        }
        return location;
    }
}
