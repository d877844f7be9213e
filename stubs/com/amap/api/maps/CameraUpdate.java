// Stand-in for the AMap (高德) map SDK, which no registry serves: one change of the map camera
// (made by CameraUpdateFactory, applied by AMap.moveCamera); null parts stay as they are.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final Float zoom;
    final Float tilt;

    CameraUpdate(LatLng target, Float zoom, Float tilt) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
    }
}
