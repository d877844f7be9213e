/*
 * Application singleton for local state. onCreate publishes the instance through getApp and starts
 * xUtils and ImageLoader, so getApp returns null until the application has been created.
 * Persistent values (user, cart, district, area history, submitted orders) are turned into Gson
 * JSON and kept as ConfigUtils string entries through the private read and save helpers; the
 * session string is kept as plain text. Location, slide images, the SQLHelper and the
 * open-activity list live only in memory and are lost when the process ends.
 */
package com.talnoza.mjbmallclient.app;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talnoza.mjbmallclient.Entity.District;
import com.talnoza.mjbmallclient.Entity.OrderDemo;
import com.talnoza.mjbmallclient.Entity.SlideImageBean;
import com.talnoza.mjbmallclient.Entity.TradeToItem;
import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.db.SQLHelper;
import com.talnoza.mjbmallclient.utils.ConfigUtils;

import org.xutils.x;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 应用单例：保存登录用户、会话、购物车、区域、历史记录等本地数据
 */
public class AppApplication extends Application {
    /**
     * These are keys for ConfigUtils entries. Every value except the session is stored as Gson
     * JSON.
     */
    private static final String KEY_USER = "user";
    private static final String KEY_SESSION = "session";
    private static final String KEY_SHOPCAR = "shopcar";
    private static final String KEY_DISTRICT = "district";
    private static final String KEY_HISTORY = "history";
    private static final String KEY_OKORDER = "okorder";

    private static AppApplication app;
    private final Gson gson = new Gson();
    /**
     * Holds the activities registered with saveActivityToList, so closeAllActivities can finish
     * them all together.
     */
    private final List<Activity> activityList = new LinkedList<Activity>();
    private List<SlideImageBean> adImageList;
    private SQLHelper sqlHelper;
    /** 定位得到的经纬度，未定位时为 "0.0" */
    private String lat = "0.0";
    private String lng = "0.0";

    public static AppApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before the other initialisation so that any later code sees this instance
        // through getApp.
        app = this;
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Returns null when no entry is stored. Otherwise Gson decodes the JSON to the given Type,
     * which lets callers pass a TypeToken for generic lists and maps.
     */
    private <E> E read(String key, Type type) {
        String json = ConfigUtils.getString(this, key, null);
        return json == null ? null : gson.<E>fromJson(json, type);
    }

    private void save(String key, Object value) {
        // A null value is passed on as a null string rather than as the JSON text "null".
        ConfigUtils.putString(this, key, value == null ? null : gson.toJson(value));
    }

    /** 当前登录用户，未登录返回 null */
    public User readUser() {
        return read(KEY_USER, User.class);
    }

    public void saveUser(User user) {
        save(KEY_USER, user);
    }

    public void logoutUser() {
        save(KEY_USER, null);
    }

    public String readSession() {
        return ConfigUtils.getString(this, KEY_SESSION, null);
    }

    public void saveSession(String session) {
        ConfigUtils.putString(this, KEY_SESSION, session);
    }

    /** 购物车，没有商品时返回空列表 */
    public ArrayList<OrderDemo> readShopcarList() {
        ArrayList<OrderDemo> list = read(KEY_SHOPCAR, new TypeToken<ArrayList<OrderDemo>>() {
        }.getType());
        // Never returns null. A missing entry yields a new empty list, which callers can fill and
        // pass to saveShopcarList.
        return list == null ? new ArrayList<OrderDemo>() : list;
    }

    public void saveShopcarList(ArrayList<OrderDemo> list) {
        save(KEY_SHOPCAR, list);
    }

    /** 已保存的区域，尚未保存时为默认区域 */
    public District readDistrict() {
        District dis = read(KEY_DISTRICT, District.class);
        // Falls back to the Constant defaults. These are read on every call, so reassigning those
        // static fields changes what this returns.
        if (dis == null) {
            dis = new District();
            dis.setId(Constant.DEFAULT_AREAID);
            dis.setName(Constant.DEFAULT_AREANAME);
        }
        return dis;
    }

    public void saveDistrict(District district) {
        save(KEY_DISTRICT, district);
    }

    /** 最近选择的区域名称（最多三个，最新的在前） */
    public ArrayList<String> readHistory() {
        ArrayList<String> list = read(KEY_HISTORY, new TypeToken<ArrayList<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * Moves the name to the front, dropping any earlier copy, then trims the list to three. For
     * example, saving B to [A, B, C] gives [B, A, C], and saving D gives [D, A, B].
     */
    public void saveHistory(String name) {
        ArrayList<String> list = readHistory();
        list.remove(name);
        list.add(0, name);
        while (list.size() > 3) {
            list.remove(list.size() - 1);
        }
        save(KEY_HISTORY, list);
    }

    /** 保存本次提交生成的订单（待支付）；提交时先存入空表，清掉上次提交的订单 */
    public void saveokorder(Map<String, TradeToItem> orders) {
        save(KEY_OKORDER, orders);
    }

    /** 最近一次提交生成的订单，没有时返回 null */
    public Map<String, TradeToItem> readokorder() {
        return read(KEY_OKORDER, new TypeToken<Map<String, TradeToItem>>() {
        }.getType());
    }

    public List<SlideImageBean> getADImageList() {
        return adImageList;
    }

    public void setADImageList(List<SlideImageBean> list) {
        adImageList = list;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public SQLHelper getSQLHelper() {
        // Created on the first call and reused afterwards.
        if (sqlHelper == null) {
            sqlHelper = new SQLHelper(this);
        }
        return sqlHelper;
    }

    public void saveActivityToList(Activity activity) {
        activityList.add(activity);
    }

    public void deleteActivityAtList(Activity activity) {
        activityList.remove(activity);
    }

    /** 关闭登记过的所有页面 */
    public void closeAllActivities() {
        // Iterates over a copy, so changes to activityList during the loop cannot disturb it. The
        // list is emptied afterwards.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
