// Stand-in for the AMap (高德) map SDK, which no registry serves: the source of the "my location"
// dot; AMap.setMyLocationEnabled activates / deactivates it.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
