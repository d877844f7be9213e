// Stand-in for the AMap (高德) map SDK, which no registry serves: the map object of a MapView. It
// keeps the camera (centre, zoom 3–19, tilt 0–45), the markers and the listeners, and projects
// positions to view pixels (Web Mercator, 256dp tiles) for MapView to draw.
package com.amap.api.maps;

import android.graphics.PointF;
import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings;
    final List<Marker> markers = new ArrayList<Marker>();
    /** 默认中心：北京 */
    LatLng target = new LatLng(39.90923, 116.397428);
    float zoom = 10;
    float tilt;
    OnMapLoadedListener mapLoadedListener;
    OnMarkerClickListener markerClickListener;
    private LocationSource locationSource;
    private boolean locating;
    Location myLocation;
    /** 平面替身没有室内图数据，只记下开关 */
    private boolean indoorMap;

    AMap(MapView view) {
        this.view = view;
        uiSettings = new UiSettings(view);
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
            zoom = Math.max(3, Math.min(19, update.zoom));
        }
        if (update.tilt != null) {
            tilt = Math.max(0, Math.min(45, update.tilt));
        }
        view.invalidate();
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** 开启时激活定位源，其位置画成蓝点；关闭时停用 */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null || enabled == locating) {
            return;
        }
        locating = enabled;
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    view.invalidate();
                }
            });
        } else {
            locationSource.deactivate();
            myLocation = null;
            view.invalidate();
        }
    }

    public void showIndoorMap(boolean enabled) {
        indoorMap = enabled;
    }

    /** 当前中心处每个屏幕像素代表的米数 */
    public float getScalePerPixel() {
        return (float) (EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(target.latitude)) / worldSize());
    }

    private double worldSize() {
        return 256 * Math.pow(2, zoom) * view.getResources().getDisplayMetrics().density;
    }

    /** 经纬度 → 视图坐标 */
    PointF toScreen(double lat, double lng) {
        double size = worldSize();
        double dx = (lng - target.longitude) / 360 * size;
        double dy = (mercatorY(lat) - mercatorY(target.latitude)) * size;
        return new PointF((float) (view.getWidth() / 2 + dx),
                (float) (view.getHeight() / 2 + dy * Math.cos(Math.toRadians(tilt))));
    }

    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return -Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** 停用定位源，清掉标记与监听 */
    void destroy() {
        setMyLocationEnabled(false);
        markers.clear();
        mapLoadedListener = null;
        markerClickListener = null;
    }
}
