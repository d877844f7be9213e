/*
 * Activity base that requests one high-accuracy AMap location fix with address lookup when the
 * activity is created. A successful fix records the district name, sets the application's latitude
 * and longitude, and, the first time the home fragment exists, asks it to show that district. A
 * failure only clears isPositioningSuccess and logs the error code. The client is stopped and
 * released in onDestroy.
 */
package com.talnoza.mjbmallclient.base;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.fragment.HomeFragment;
import com.talnoza.mjbmallclient.utils.LogUtil;

/**
 * 带定位的页面基类：onCreate 中开始一次定位，定位结果写入经纬度和区域名
 */
public abstract class AMapBaseActivity extends BaseActivity implements AMapLocationListener {
    protected AMapLocationClient mLocationClient;
    protected AMapLocationClientOption mLocationOption;
    /** 为 true 时，第一次定位成功后通知首页切换到所在区域 */
    protected boolean isFirst = true;
    protected boolean isPositioningSuccess = false;
    /** 最近一次定位得到的区域（区/县）名称 */
    protected String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Address lookup is needed so the result carries a district name for getDistrict.
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null result or any non-zero error code counts as a failure. It leaves the stored
        // coordinates and address unchanged.
        if (location == null || location.getErrorCode() != 0) {
            isPositioningSuccess = false;
            LogUtil.e("AMapBaseActivity", "定位失败：" + (location == null ? "null" : location.getErrorCode()));
            return;
        }
        isPositioningSuccess = true;
        address = location.getDistrict();
        AppApplication.getApp().setLat(String.valueOf(location.getLatitude()));
        AppApplication.getApp().setLng(String.valueOf(location.getLongitude()));
        // isFirst is cleared only when the home fragment exists. A fix that arrives before the
        // fragment is created therefore does not use up the one-time switch, though no further fix
        // comes in once-location mode.
        if (isFirst && HomeFragment.homeFragment != null) {
            isFirst = false;
            HomeFragment.homeFragment.setTvLocation(location.getDistrict(), 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }
}
