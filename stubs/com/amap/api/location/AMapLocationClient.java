// Stand-in for the AMap (高德) location SDK, which no registry serves: a location device that
// reports the position set in the system properties amap.lat, amap.lng, amap.province, amap.city,
// amap.district, amap.address (defaults: 涿州市). startLocation takes a fix and posts it to the main
// looper, then one every interval until stopLocation unless the option says once.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    /** The fixes after the first, every interval while started and not once-only. */
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (started && !option.onceLocation) {
                deliver(locate());
                handler.postDelayed(this, option.interval);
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

    /** The fix taken now is delivered on the main looper even if stopLocation follows at once. */
    public void startLocation() {
        started = true;
        handler.removeCallbacks(repeat);
        final AMapLocation location = locate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
        handler.postDelayed(repeat, option.interval);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(repeat);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(AMapLocation location) {
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs",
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
