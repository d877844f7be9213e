// Stand-in for the AMap (高德) map SDK, which no registry serves: the map object of a MapView. It
// keeps the camera centre and zoom, the markers and the listeners, and places positions on the
// view (a plain equirectangular projection) for MapView to draw. The other settings are only kept.
package com.amap.api.maps;

import android.graphics.PointF;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<Marker>();
    /** 默认中心：北京 */
    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10;
    /**
     * The tilt is kept, but toScreen ignores it, so markers are placed as on a flat map, unlike
     * the AMap SDK, which draws a tilted camera in perspective.
     */
    private float tilt;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean indoorMap;
    OnMapLoadedListener mapLoadedListener;
    OnMarkerClickListener markerClickListener;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        if (update.tilt != null) {
            tilt = update.tilt;
        }
        view.invalidate();
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void showIndoorMap(boolean enabled) {
        indoorMap = enabled;
    }

    /** 当前中心处每个屏幕像素代表的米数 */
    public float getScalePerPixel() {
        return (float) (111320 * Math.cos(Math.toRadians(target.latitude)) / pixelsPerDegree());
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, zoom) / 360 * view.getResources().getDisplayMetrics().density;
    }

    /** 经纬度 → 视图坐标，中心在视图正中 */
    PointF toScreen(double lat, double lng) {
        double scale = pixelsPerDegree();
        return new PointF((float) (view.getWidth() / 2 + (lng - target.longitude) * scale),
                (float) (view.getHeight() / 2 - (lat - target.latitude) * scale));
    }
}
