// Stand-in for the AMap (高德) map SDK, which no registry serves: the map's control settings. The
// plain MapView draws no controls, so they are only kept.
package com.amap.api.maps;

public class UiSettings {
    private int zoomPosition;
    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled;
    private int logoPosition;
    private boolean compassEnabled;
    private boolean scaleControlsEnabled;

    public void setZoomPosition(int position) {
        zoomPosition = position;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }
}
