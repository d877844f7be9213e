/*
 * Shows nearby shops: an ad image slider, a list of shops, and filters for sort type (rb1–rb3) and
 * distance (the popup opened from rb4). The filter state is kept in flag, upDown and distance.
 * Every request sends these together with the stored area id, or Constant.DEFAULT_AREAID if none
 * is stored, and the app's latitude and longitude, through ShopModel. The callbacks either set the
 * model's adapter on the list or stop the refresh animation. The static instance and mScrollView
 * let other classes reach the live fragment until onDestroy clears them.
 */
package com.talnoza.mjbmallclient.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.daimajia.slider.library.SliderLayout;
import com.talnoza.mjbmallclient.Entity.ShopItem;
import com.talnoza.mjbmallclient.Entity.SlideImageBean;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.app.ConfigName;
import com.talnoza.mjbmallclient.app.Constant;
import com.talnoza.mjbmallclient.base.BaseFragment;
import com.talnoza.mjbmallclient.interfaces.RefreshListener;
import com.talnoza.mjbmallclient.activity.ShopDetailActivity;
import com.talnoza.mjbmallclient.model.ShopModel;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.ConfigUtils;
import com.talnoza.mjbmallclient.utils.LogUtil;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近Fragment
 */

public class AroundFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    private View view;
    private SliderLayout mSliderLayout;
    private MyListView myListView;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    List<SlideImageBean> adImageList;
    /**
     * Set in initView and cleared in onDestroy only when it still points to this fragment.
     */
    public static AroundFragment instance;
    /**
     * Static so scrollTop and other classes can reach the view; it is usable only after
     * initChildView has run, until the fragment is destroyed.
     */
    public static ScrollView mScrollView;
    private RadioGroup rg;
    private ShopModel mShopModel;
    public MaterialRefreshLayout materialRefreshLayout;

    @Override
    protected View initView() {
        // Inflated with no parent, and the result is returned from initView as the fragment's
        // root.
        view = View.inflate(getActivity(), R.layout.around_fragment, null);
        instance = this;
        // Must run before initLayout and scrollTop, because both use the views and mScrollView
        // that it looks up.
        initChildView();
        initLayout();
        scrollTop();
        initDate();
        return view;
    }

    private void initLayout() {
        rb1.setOnCheckedChangeListener(this);
        rb2.setOnCheckedChangeListener(this);
        rb3.setOnCheckedChangeListener(this);
        rb4.setOnCheckedChangeListener(this);
        // rb4 also gets the checked listener, but onCheckedChanged has no case for it, so tapping
        // it only opens the distance popup through onClick.
        rb4.setOnClickListener(this);
        // If this fires onCheckedChanged, isFirst is still true and mShopModel is not created
        // until initDate, so it only sets the rb1 filter values and sends no request.
        rb1.setChecked(true);
        myListView.setOnItemClickListener(this);
    }

    private void initChildView() {
        mSliderLayout = (SliderLayout) view.findViewById(R.id.slider);
        rb1 = (RadioButton) view.findViewById(R.id.rb1);
        rb2 = (RadioButton) view.findViewById(R.id.rb2);
        rb3 = (RadioButton) view.findViewById(R.id.rb3);
        rb4 = (RadioButton) view.findViewById(R.id.rb4);
        rg = (RadioGroup) view.findViewById(R.id.rg);
        myListView = (MyListView) view.findViewById(R.id.myListView);
        mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        //初始化刷新
        materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh_view);
        // Pull-to-refresh and load-more both read mShopModel inside their callbacks, which is
        // created later in initDate, and both send the current filter fields.
        CommonUtil.initRefreshLayout(materialRefreshLayout, true, new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {

                // Like load-more and the filter requests, pull-to-refresh falls back to
                // Constant.DEFAULT_AREAID when no area id is stored.
                mShopModel.getAroundShopList(ConfigUtils.getString(getActivity(), ConfigName.AREAID, Constant.DEFAULT_AREAID), AppApplication.getApp().getLat(), AppApplication.getApp().getLng(), flag, upDown, distance, new DataListener<List<ShopItem>>() {
                    @Override
                    public void onSuccess() {
                        materialRefreshLayout.finishRefresh();
                    }
                });
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // Same arguments as a refresh; the model decides which page comes next, and this
                // callback only stops the load-more animation.
                mShopModel.loadMoreAroundShopList(ConfigUtils.getString(getActivity(), ConfigName.AREAID, Constant.DEFAULT_AREAID),
                        AppApplication.getApp().getLat(),
                        AppApplication.getApp().getLng(),
                        flag, upDown, distance,
                        new DataListener<List<ShopItem>>() {
                    @Override
                    public void onSuccess() {
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                });
            }
        });

    }

    /**
     * Repeats the current filter request and, on success, only stops the refresh animation;
     * onResume calls it.
     */
    public void refrashData() {
        // The log reads the area id with an empty default, while the request below uses
        // DEFAULT_AREAID, so the logged value can differ from the one sent.
        LogUtil.e("ASHDASJDSADKJSADKJASKFCASDFASDJ", "执行了这里刷新" + ConfigUtils.getString(getActivity(), ConfigName.AREAID, "") + AppApplication.getApp().getLat() + AppApplication.getApp().getLng());
        mShopModel.getAroundShopList(ConfigUtils.getString(getActivity(), ConfigName.AREAID, Constant.DEFAULT_AREAID), AppApplication.getApp().getLat(), AppApplication.getApp().getLng(), flag, upDown, distance, new DataListener<List<ShopItem>>() {
            @Override
            public void onSuccess() {
                materialRefreshLayout.finishRefresh();
            }
        });
    }

    private void initDate() {

        // Reused and cleared, so running this again does not add the ad images a second time.
        if (adImageList == null) {
            adImageList = new ArrayList<>();
        } else {
            adImageList.clear();
        }

        // Created here and not at field init, which is why earlier steps in initView must not send
        // a request.
        mShopModel = new ShopModel(getActivity());
        if (AppApplication.getApp().getADImageList() != null) {

            for (int i = 0; i < AppApplication.getApp().getADImageList().size(); i++) {
                adImageList.add(AppApplication.getApp().getADImageList().get(i));
            }
        }

        // First load; on success the list gets the model's adapter. distance is "0" if the rb1
        // check in initLayout went through onCheckedChanged, and "" otherwise.
        mShopModel.getAroundShopList(ConfigUtils.getString(getActivity(), ConfigName.AREAID, Constant.DEFAULT_AREAID), AppApplication.getApp().getLat(), AppApplication.getApp().getLng(), flag, upDown, distance, new DataListener<List<ShopItem>>() {
            @Override
            public void onSuccess() {
                myListView.setAdapter(mShopModel.getmShopEventAdapter());

            }
        });
        CommonUtil.loadSlider(mSliderLayout, adImageList, getActivity());
        // Lets the model close both the refresh and load-more animations, whichever one is
        // running.
        mShopModel.setRefreshListener(new RefreshListener() {
            @Override
            public void refreshFinish() {
                //关闭刷新动画
                materialRefreshLayout.finishRefresh();
                materialRefreshLayout.finishRefreshLoadMore();
            }
        });

    }


    /**
     * Static so other classes can send the page back to the top; initView calls it once
     * mScrollView exists.
     */
    public static void scrollTop() {
        mScrollView.scrollTo(0, 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The slider cycles only while the fragment is resumed; onPause stops it.
        mSliderLayout.startAutoCycle();
        // Every resume asks again with the current filters, so the list reflects any change to the
        // stored area or location.
        refrashData();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSliderLayout.stopAutoCycle();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check stops an older fragment being destroyed from wiping the statics that a newer
        // fragment has already set.
        if (instance == this) {
            instance = null;
            mScrollView = null;
        }
    }
    // 排序方式、距离和升降序，作为附近商家列表的筛选条件
    private boolean isFirst = true;
    /**
     * Starting values before any filter is chosen; rb1–rb3 set distance to "0" and upDown to "up",
     * and the popup sets "kliometer" with "down".
     */
    private String flag = "hot";
    private String distance = "";
    private String upDown = "up";

    @Override
    public void onClick(View v) {

        // Only rb4 is handled; it opens the distance choices anchored to that button.
        switch (v.getId()) {
            case R.id.rb4:
                showPopupWindow(rb4);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Handles only the button becoming checked, so the button being unchecked in the same
        // group change does nothing.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb1:
                    flag = "hot";
                    distance = "0";
                    upDown = "up";
                    // Skipped for the very first checked change, which comes from initLayout
                    // before mShopModel exists.
                    if (!isFirst) {
                        mShopModel.getAroundShopList(ConfigUtils.getString(getActivity(), ConfigName.AREAID, Constant.DEFAULT_AREAID), AppApplication.getApp().getLat(), AppApplication.getApp().getLng(), flag, upDown, distance, new DataListener<List<ShopItem>>() {
                            @Override
                            public void onSuccess() {
                                myListView.setAdapter(mShopModel.getmShopEventAdapter());
                            }
                        });
                    }
                    break;
                case R.id.rb2:

                    distance = "0";

                    flag = "honor";
                    upDown = "up";
                    if (!isFirst) {
                        mShopModel.getAroundShopList(ConfigUtils.getString(getActivity(), ConfigName.AREAID, Constant.DEFAULT_AREAID), AppApplication.getApp().getLat(), AppApplication.getApp().getLng(), flag, upDown, distance, new DataListener<List<ShopItem>>() {
                            @Override
                            public void onSuccess() {
                                myListView.setAdapter(mShopModel.getmShopEventAdapter());
                            }
                        });
                    }
                    break;
                case R.id.rb3:
                    distance = "0";
                    flag = "activity";
                    upDown = "up";
                    if (!isFirst) {
                        mShopModel.getAroundShopList(ConfigUtils.getString(getActivity(), ConfigName.AREAID, Constant.DEFAULT_AREAID), AppApplication.getApp().getLat(), AppApplication.getApp().getLng(), flag, upDown, distance, new DataListener<List<ShopItem>>() {
                            @Override
                            public void onSuccess() {
                                myListView.setAdapter(mShopModel.getmShopEventAdapter());
                            }
                        });
                    }
                    break;

            }
            // Any checked change, including rb4's, clears the flag, so every later choice among
            // rb1–rb3 sends a request.
            isFirst = false;
        }

    }

    private PopupWindow popupWindow;

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_windows_distance, null);
        TextView tv_1 = (TextView) contentView.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) contentView.findViewById(R.id.tv_2);
        TextView tv_3 = (TextView) contentView.findViewById(R.id.tv_3);
        TextView tv_4 = (TextView) contentView.findViewById(R.id.tv_4);
        TextView tv_5 = (TextView) contentView.findViewById(R.id.tv_5);
        TextView tv_6 = (TextView) contentView.findViewById(R.id.tv_6);

        tv_1.setOnClickListener(new PopClick());
        tv_2.setOnClickListener(new PopClick());
        tv_3.setOnClickListener(new PopClick());
        tv_4.setOnClickListener(new PopClick());
        tv_5.setOnClickListener(new PopClick());
        tv_6.setOnClickListener(new PopClick());
        // The last argument makes the popup focusable, so it receives key and touch input while it
        // is shown.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置PopupWindow是否能响应点击事件
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {

                                                // 这里如果返回true的话，touch事件将被拦截
                                                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                                                return false;
                                            }
                                        }

        );


        // Gives the popup a transparent background, so only the inflated content is visible.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                android.R.color.transparent));
        // 显示在按钮的左下方

        popupWindow.showAsDropDown(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The rows are mShopModel's shops, so the position is looked up in its adapter.
        Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
        // Sends the tapped shop's id to the detail screen under the key "bussId".
        intent.putExtra("bussId", mShopModel.getmShopEventAdapter().getItem(position).getId());
        startActivity(intent);
    }

    private class PopClick implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            // Every choice in the popup switches to distance sorting in descending order; the
            // distance comes from the item tapped, for example tv_3 gives "2000". An id with no
            // matching case keeps the previous distance.
            flag = "kliometer";
            upDown = "down";
            switch (v.getId()) {
                case R.id.tv_1:
                    distance = "500";
                    break;
                case R.id.tv_2:
                    distance = "1000";
                    break;
                case R.id.tv_3:
                    distance = "2000";
                    break;
                case R.id.tv_4:
                    distance = "3000";
                    break;
                case R.id.tv_5:
                    distance = "4000";
                    break;
                case R.id.tv_6:
                    distance = "5000";
            }
            // A request goes out only when both coordinates are non-null and neither is the string
            // "0.0". Otherwise a toast is shown, but flag, upDown and distance have already
            // changed, so the next refresh sends them.
            if (AppApplication.getApp().getLat() != null && AppApplication.getApp().getLng() != null && !AppApplication.getApp().getLat().equals("0.0") && !AppApplication.getApp().getLng().equals("0.0")) {

                mShopModel.getAroundShopList(ConfigUtils.getString(getActivity(), ConfigName.AREAID, Constant.DEFAULT_AREAID), AppApplication.getApp().getLat(), AppApplication.getApp().getLng(), flag, upDown, distance, new DataListener<List<ShopItem>>() {
                    @Override
                    public void onSuccess() {
                        myListView.setAdapter(mShopModel.getmShopEventAdapter());
                    }
                });
                // The popup closes in both branches, whether or not a request was sent.
                popupWindow.dismiss();
            } else {
                ToastUtil.showToast("定位不成功,请开启定位");
                popupWindow.dismiss();
            }

        }
    }

}
