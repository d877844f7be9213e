/*
 * Shows one shop's position on an AMap map. onCreate reads the latitude and longitude passed in
 * the Intent, closes the screen when either is zero, attaches the MapView to the saved state, then
 * calls init and zoomMap. init fetches the AMap once, adds a fixed marker whose snippet is the
 * shop name, and centres the camera on that point only after the map reports it has loaded.
 * zoomMap configures controls on the shared aMap field, so it depends on init having assigned it.
 * The lifecycle overrides pass each Activity callback on to the MapView.
 */
package com.talnoza.mjbmallclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.utils.ToastUtil;

/**
 * 地图类
 **/
public class MapActivity extends BaseActivity {
    /**
     * Found by id in onCreate; every lifecycle override below dereferences it.
     */
    private MapView mapView;//地图MapView
    /**
     * Stays null until init runs; init's null check relies on this so the marker and listeners are
     * installed only once.
     */
    private AMap aMap;//地图对象
    private double latitude, longitude;
    private String shopname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extra "positionX" is taken as latitude and "positionY" as longitude; a missing extra
        // yields 0.
        latitude = intent.getDoubleExtra("positionX", 0);
        longitude = intent.getDoubleExtra("positionY", 0);
        Log.i("TAGGAGAGAGAGAGAG", latitude + "");
        Log.i("TAGGAGAGAGAGAGAG", longitude + "");
        // A zero on either axis counts as no location. finish() does not return from onCreate, so
        // the steps below still run.
        if (latitude == 0 || longitude == 0) {
            finish();
        }
        shopname = intent.getStringExtra("shopname");
        Log.i("TAGGAGAGAGAGAGAG", longitude + "");
        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView receives the saved state before init touches it; if that throws, the screen
        // closes, a load-failure toast is shown, and the return skips init and zoomMap.
        try {
            mapView.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            ToastUtil.showToast("地图加载失败");
            return;
        }
        // init must come first because zoomMap reads aMap, which init assigns.
        init();
        zoomMap();
    }

    // 控制地图放大，缩小功能
    @SuppressWarnings("deprecation")
    private void zoomMap() {
        // 实例化UiSettings类对象
        UiSettings uiSettings = aMap.getUiSettings();

        // 控制放大，缩小按钮的位置
        uiSettings.setZoomPosition(1);

        // 不显示系统默认的放大，缩小/后退按钮
        uiSettings.setZoomControlsEnabled(false);
        // The LocationSource installed here is empty, and activate never calls the listener, so no
        // position is pushed to the my-location layer from this code.
        aMap.setLocationSource(new LocationSource() {

            @Override
            public void deactivate() {

            }

            @Override
            public void activate(OnLocationChangedListener listener) {

            }
        });
        aMap.setMyLocationEnabled(true);
        aMap.showIndoorMap(true);// 显示室内地图
        uiSettings.setMyLocationButtonEnabled(true);// 启用myloacationbtn
        uiSettings.setLogoPosition(1);

        // 使能指南针
        uiSettings.setCompassEnabled(true);

        // 使能放大，缩小按钮
        uiSettings.setZoomControlsEnabled(true);

        // 使能比例尺
        uiSettings.setScaleControlsEnabled(true);

        aMap.getScalePerPixel();

    }

    /**
     * 初始化AMap对象  
     */
    private void init() {
        // getMap, the marker and both listeners are set up only when aMap is still null.
        if (aMap == null) {
            aMap = mapView.getMap();
            // Final so the load listener and the marker share the same point.
            final LatLng centerPoint = new LatLng(latitude, longitude);
         /*
         * 设置AMap各类参数，如设置地图的缩放级别、地图的中心点、地图的显示比例尺等。
         */

            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

                @Override
                public void onMapLoaded() {
                    // Runs once the map has loaded: zoom to level 16, recentre on the shop, then
                    // tilt, as three separate non-animated moves.
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(centerPoint));
                    aMap.moveCamera(CameraUpdateFactory.changeTilt(90));
                }
            });
            // defaultMarker takes a hue in degrees. The marker is kept in a final local so the
            // click listener can compare against it.
            final Marker centerMarker = aMap.addMarker(new MarkerOptions()
                    .position(centerPoint).title("店铺").snippet(shopname)
                    .icon(BitmapDescriptorFactory.defaultMarker(210.0F))
                    .draggable(false));
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Clicks on any other marker are ignored.
                    if (marker.equals(centerMarker)) {
                        ToastUtil.showToast("" + centerMarker.getSnippet());
                    }
                    // Returning false lets the map also run its default marker-click handling
                    // after the toast.
                    return false;
                }
            });
            // onCreate calls zoomMap again after init returns, so the same settings are applied
            // twice.
            zoomMap();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback is forwarded to the MapView after the superclass call.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        mapView.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Required override from the base class; this screen routes no clicks through it.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        // This layout must contain R.id.mapView, which onCreate looks up.
        return R.layout.common_mapview;
    }
}
