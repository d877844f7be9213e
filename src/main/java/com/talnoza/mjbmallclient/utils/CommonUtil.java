/*
 * Static helpers shared by the app's screens. They cover MD5 hashing, a persistent random device
 * id, posting work to the main thread, filling image sliders and ad images, screen size and colour
 * lookups, the login check, a confirmed phone call that asks for CALL_PHONE, and BD-09 to GCJ-02
 * conversion. Slider and ad-image clicks both go through openBuss, which maps a type code to an
 * activity and passes bussId. The device id is kept in ConfigUtils' preferences. mainHandler is
 * created by the first runOnUIThread call and reused after that.
 */
package com.talnoza.mjbmallclient.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnoza.mjbmallclient.Entity.ADBoardBean;
import com.talnoza.mjbmallclient.Entity.SlideImageBean;
import com.talnoza.mjbmallclient.activity.ProductDetailsActivity;
import com.talnoza.mjbmallclient.activity.ShopDetailActivity;
import com.talnoza.mjbmallclient.app.AppApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

/**
 * 通用工具
 */
public class CommonUtil {
    /**
     * Preference key under which getDeviceId keeps the generated id; changing it makes existing
     * installs generate and store a fresh id.
     */
    private static final String KEY_DEVICE_ID = "deviceId";
    /**
     * Scale factor for the small sine and cosine corrections in bdToGcj.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    /**
     * Created on the first runOnUIThread call and bound to the main looper, so posted runnables
     * run on the UI thread whichever thread posts them.
     */
    private static Handler mainHandler;

    /** MD5，32 位小写十六进制 */
    public static String getMD5String(byte[] bytes) {
        try {
            // b & 0xff turns each byte into 0..255 before %02x, so a byte of -1 prints as "ff";
            // the 16 digest bytes give 32 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so the checked exception is
            // wrapped as unchecked rather than returned as null.
            throw new IllegalStateException(e);
        }
    }

    /** 本机标识：首次调用时生成并保存 */
    public static String getDeviceId(Context context) {
        // A null default marks a missing key. A new id is a random UUID with its dashes removed
        // (32 hex characters), and it is saved so later calls, including after a restart, return
        // the same value.
        String id = ConfigUtils.getString(context, KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            ConfigUtils.putString(context, KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static void runOnUIThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    public static void initRefreshLayout(MaterialRefreshLayout layout, boolean loadMore, MaterialRefreshListener listener) {
        layout.setLoadMore(loadMore);
        layout.setMaterialRefreshListener(listener);
    }

    /** 轮播图：带标题，点击按类型打开商铺或商品 */
    public static void loadSlider(SliderLayout sliderLayout, List<SlideImageBean> list, Context context) {
        fillSlider(sliderLayout, list, context, true);
    }

    /** 商品图片轮播：只显示图片 */
    public static void loadSliderWithoutTitle(SliderLayout sliderLayout, List<SlideImageBean> list, Context context) {
        fillSlider(sliderLayout, list, context, false);
    }

    /**
     * Clears existing slides first, so a second call replaces the slides instead of appending to
     * them. withTitle picks a TextSliderView showing the bean's title; otherwise a
     * DefaultSliderView shows only the image. Each click listener captures its own bean, so
     * tapping slide i opens the type and bussId of list item i.
     */
    private static void fillSlider(SliderLayout sliderLayout, List<SlideImageBean> list, final Context context, boolean withTitle) {
        sliderLayout.removeAllSliders();
        for (final SlideImageBean bean : list) {
            BaseSliderView slider = withTitle ? new TextSliderView(context).description(bean.getTitle()) : new DefaultSliderView(context);
            slider.image(bean.getPhotoUrl())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            openBuss(context, bean.getType(), bean.getBussId());
                        }
                    });
            sliderLayout.addSlider(slider);
        }
    }

    /** 把板块各栏目的图片显示到对应的 ImageView，点击按类型打开商铺或商品 */
    public static void setImgAndOnClick(final Context context, List<ADBoardBean.ColumnListBean> columnList, ImageView... imageViews) {
        // Pairs images and columns by index up to the shorter length. With 4 images and 3 columns,
        // the fourth ImageView gets no picture and no listener. With 5 columns and 4 images, the
        // fifth column is ignored.
        for (int i = 0; i < imageViews.length && i < columnList.size(); i++) {
            final ADBoardBean.ColumnListBean bean = columnList.get(i);
            ImageLoader.getInstance().displayImage(bean.getPhotoUrl(), imageViews[i]);
            imageViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBuss(context, bean.getType(), bean.getBussId());
                }
            });
        }
    }

    /** 类型 "10" 打开商铺，"20" 打开商品，其他类型不处理 */
    private static void openBuss(Context context, String type, String bussId) {
        // Example: type "10" opens ShopDetailActivity and "20" opens ProductDetailsActivity. Null
        // or any other value returns without starting anything, so the tap does nothing.
        Class<?> target;
        if ("10".equals(type)) {
            target = ShopDetailActivity.class;
        } else if ("20".equals(type)) {
            target = ProductDetailsActivity.class;
        } else {
            return;
        }
        Intent intent = new Intent(context, target);
        intent.putExtra("bussId", bussId);
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static int getDeviceWidth() {
        // Width and height are in pixels, taken from the application's display metrics.
        return AppApplication.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight() {
        return AppApplication.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(AppApplication.getApp(), colorId);
    }

    public static boolean isLogin() {
        return AppApplication.getApp().readUser() != null;
    }

    /** 拨打电话（ACTION_CALL）要 CALL_PHONE 权限：已授予时返回 true，否则向用户申请并返回 false */
    public static boolean hasCallPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer to the request arrives later in the activity's permission callback; this
        // method does not wait, so the caller has to retry once the permission is granted.
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
        return false;
    }

    /** 确认后拨打电话 */
    public static void showCallDialog(final Context context, final String phone) {
        new AlertDialog.Builder(context)
                .setTitle("拨打电话")
                .setMessage("确定拨打 " + phone + " 吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With an Activity that lacks CALL_PHONE, this tap only triggers the
                        // permission request and ends; the user must confirm the dialog again
                        // after granting.
                        if (context instanceof Activity && !hasCallPermission((Activity) context)) {
                            return;
                        }
                        // The phone string is used as given, so "400-0000000" becomes
                        // tel:400-0000000.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    /** 百度坐标(BD-09) 转高德坐标(GCJ-02)，返回纬度 */
    public static String gd_lat(String bdLat, String bdLng) {
        // Each call runs the whole conversion, so fetching both latitude and longitude converts
        // twice; inputs that do not parse as doubles throw NumberFormatException.
        return String.valueOf(bdToGcj(bdLat, bdLng)[0]);
    }

    /** 百度坐标(BD-09) 转高德坐标(GCJ-02)，返回经度 */
    public static String gd_lng(String bdLat, String bdLng) {
        return String.valueOf(bdToGcj(bdLat, bdLng)[1]);
    }

    /**
     * Removes the fixed offsets, converts to polar form (radius z, angle theta), applies the sine
     * and cosine corrections and converts back. Index 0 is latitude (z sin theta) and index 1 is
     * longitude (z cos theta).
     */
    private static double[] bdToGcj(String bdLat, String bdLng) {
        double x = Double.parseDouble(bdLng) - 0.0065;
        double y = Double.parseDouble(bdLat) - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
