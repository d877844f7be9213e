// Stand-in for the AMap (高德) map SDK, which no registry serves: which controls MapView draws
// (zoom buttons, my-location button, compass, scale bar) and where (zoom buttons, logo).
package com.amap.api.maps;

public class UiSettings {
    /** 1 右侧居中，2 右下 */
    int zoomPosition = 2;
    boolean zoomControlsEnabled = true;
    boolean myLocationButtonEnabled;
    /** 0 左下，1 底部居中，2 右下 */
    int logoPosition;
    boolean compassEnabled;
    boolean scaleControlsEnabled;

    private final MapView view;

    UiSettings(MapView view) {
        this.view = view;
    }

    public void setZoomPosition(int position) {
        zoomPosition = position;
        view.invalidate();
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        view.invalidate();
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
        view.invalidate();
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
        view.invalidate();
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
        view.invalidate();
    }
}
