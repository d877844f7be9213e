// Stand-in for the AMap (高德) map SDK, which no registry serves: the source of the "my location"
// position, which the plain map only keeps.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
