/*
 * Lets the user choose an area in three ways: from a cascading province/area popup read from the
 * local database, by device positioning, or from up to three history entries. Each choice is sent
 * to HomeFragment.homeFragment.setTvLocation, and then the screen finishes. Area data is fetched
 * from the server while Constant.GET_AREA_FIRST is true, and stored in the database before the
 * popup reads it. Upward swipes, the back key and the back icon all close the screen with the same
 * slide-out animation. The history entries are reloaded on every resume.
 */
package com.talnoza.mjbmallclient.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.talnoza.mjbmallclient.Entity.CityForOpen;
import com.talnoza.mjbmallclient.Entity.DB_Area;
import com.talnoza.mjbmallclient.Entity.DB_Province;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.app.ConfigName;
import com.talnoza.mjbmallclient.app.Constant;
import com.talnoza.mjbmallclient.base.AMapBaseActivity;
import com.talnoza.mjbmallclient.db.DbUtils;
import com.talnoza.mjbmallclient.fragment.HomeFragment;
import com.talnoza.mjbmallclient.interfaces.CascadingMenuViewOnSelectListener;
import com.talnoza.mjbmallclient.model.HomeModel;
import com.talnoza.mjbmallclient.utils.ConfigUtils;
import com.talnoza.mjbmallclient.utils.LogUtil;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.widget.CascadingMenuPopWindow;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends AMapBaseActivity implements View.OnClickListener {
    private ImageView back;
    private Button tv_select;
    private LinearLayout select;
    private HomeModel mHomeModel;
    /**
     * Remains null until the first showPopMenu; initPopMenu checks it to decide between toggling
     * the popup off and building a new one.
     */
    private CascadingMenuPopWindow cascadingMenuPopWindow = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        mHomeModel = new HomeModel(this);
        isFirst = false;
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        tv_select = (Button) findViewById(R.id.tv_select);
        select = (LinearLayout) findViewById(R.id.select);
        location_tv = (TextView) findViewById(R.id.location_tv);
        history_tv1 = (TextView) findViewById(R.id.history_tv1);
        history_tv2 = (TextView) findViewById(R.id.history_tv2);
        history_tv3 = (TextView) findViewById(R.id.history_tv3);

        back.setOnClickListener(this);
        tv_select.setOnClickListener(this);

        location_tv.setOnClickListener(this);
        history_tv1.setOnClickListener(this);
        history_tv2.setOnClickListener(this);
        history_tv3.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the exit animation applies to this closing activity.
        overridePendingTransition(R.anim.stop, R.anim.out_top);
    }


    /**
     * Y position of the last ACTION_DOWN, used as the reference point for the swipe-up check in
     * onTouchEvent.
     */
    private int downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 上滑关闭页面
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int newY = (int) event.getY();
                // Closes on an upward drag of more than 100 px. For example, down at y=500 and a
                // move to y=390 gives 110, which is over 100, so the screen finishes.
                if (downY - newY > 100) {
                    finish();
                    overridePendingTransition(R.anim.stop, R.anim.out_top);
                }
                break;
            default:
                break;
        }
        // Returning true also for ACTION_DOWN keeps the later MOVE events of the same gesture
        // coming to this method.
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_select:
                // The flag is cleared only inside onSuccess, so each tap asks the server again
                // until one fetch succeeds; after that the popup is built from the database alone.
                if (Constant.GET_AREA_FIRST) {
                    mHomeModel.getOpenForArea(new DataListener<ArrayList<CityForOpen>>() {
                        @Override
                        public void onSuccess(ArrayList<CityForOpen> data) {
                            // The table is emptied before saving, so the rows the popup reads come
                            // only from this server response.
                            DbUtils.clearAreaTable();
                            Constant.GET_AREA_FIRST = false;
                            DbUtils.saveAreaList(data);
                            int size = DbUtils.getProvinceList().size();
                            LogUtil.e("devtag", "这是集合的长度：" + size);
                            initPopMenu();
                        }
                    });
                } else {
                    initPopMenu();
                }
                break;
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.stop, R.anim.out_top);
                break;
            case R.id.location_tv:
                location_tv.setText("正在定位，请稍等...");
                // Cleared before the attempt starts, so only a fix from this attempt counts (a
                // fix can arrive at once, before the thread below runs).
                address = null;
                // Switches positioning to continuous updates for the 3-second window; both
                // settings are reverted at the end of the thread.
                mLocationOption.setOnceLocation(false);
                mLocationClient.startLocation();
                // Disabling the view blocks a second tap from starting another overlapping wait
                // thread; each result path below enables it again.
                location_tv.setEnabled(false);
                // The wait runs on a worker thread so the 3-second sleep does not block the UI;
                // view changes are posted back to the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // After the 3-second wait, both the success flag and a non-null address
                        // are required.
                        SystemClock.sleep(3000);
                        if (isPositioningSuccess) {
                            location_tv.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The user left during the wait: no location is pushed.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    if (address != null) {
                                        location_tv.setText(address);
                                        location_tv.setEnabled(true);
                                        SystemClock.sleep(300);
                                        HomeFragment.homeFragment.setTvLocation(address, 1);
                                        finish();
                                    } else {
                                        location_tv.setText("定位失败,请重试");
                                        location_tv.setEnabled(true);
                                    }

                                }
                            });
                        } else {
                            location_tv.post(new Runnable() {
                                @Override
                                public void run() {
                                    location_tv.setText("定位失败,请重试");
                                    location_tv.setEnabled(true);
                                }
                            });
                        }
                        // Runs on the worker thread after the result has been posted, whatever the
                        // outcome, so positioning never stays in continuous mode.
                        mLocationOption.setOnceLocation(true);
                        mLocationClient.stopLocation();
                    }
                }).start();
                break;
            case R.id.history_tv1:
                // Each history view maps to the list item at the same index; a view is made
                // visible in onResume only when that index exists.
                HomeFragment.homeFragment.setTvLocation(historyList.get(0), 1);
                // Only the area name is stored here; unlike the popup path, the stored AREAID
                // keeps its previous value.
                ConfigUtils.putString(LocationActivity.this, ConfigName.AREANAME, historyList.get(0));
                finish();
                break;
            case R.id.history_tv2:
                HomeFragment.homeFragment.setTvLocation(historyList.get(1), 1);
                ConfigUtils.putString(LocationActivity.this, ConfigName.AREANAME, historyList.get(1));
                finish();
                break;
            case R.id.history_tv3:
                HomeFragment.homeFragment.setTvLocation(historyList.get(2), 1);
                ConfigUtils.putString(LocationActivity.this, ConfigName.AREANAME, historyList.get(2));
                finish();
                break;
        }
    }


    private void initPopMenu() {
        // Acts as a toggle: a tap while the popup is showing closes it, and otherwise a fresh
        // popup is built.
        if (cascadingMenuPopWindow != null && cascadingMenuPopWindow.isShowing()) {
            cascadingMenuPopWindow.dismiss();
        } else {
            showPopMenu();
        }
    }

    private void showPopMenu() {

        // The database is read at each showing, so the popup reflects whatever the most recent
        // server fetch saved.
        List<DB_Province> provinceList = DbUtils.getProvinceList();
        Log.i("TAGSSSASADsssssssADS", provinceList.toString());
        cascadingMenuPopWindow = new CascadingMenuPopWindow<DB_Province>(LocationActivity.this, provinceList);
        cascadingMenuPopWindow.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());

        // Drops down below the select layout, offset 5 px right and 5 px down.
        cascadingMenuPopWindow.showAsDropDown(select, 5, 5);
    }

    class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener<DB_Area> {

        @Override
        public void getValue(DB_Area area) {
            location_tv.setText(area.getName());
            // The chosen name goes into history, so it appears in the history views the next time
            // this screen resumes.
            AppApplication.getApp().saveHistory(area.getName());
            // Unlike the history path, both id and name are stored, so later area-based queries
            // use this area's id.
            ConfigUtils.putString(LocationActivity.this, ConfigName.AREAID, area.getId());
            ConfigUtils.putString(LocationActivity.this, ConfigName.AREANAME, area.getName());
            // The fragment reference is static and may be null; in that case the choice is still
            // stored in config, but no view is updated.
            if (HomeFragment.homeFragment != null) {
                HomeFragment.homeFragment.setTvLocation(area.getName(), 1);
            }
            finish();
        }

    }

    private ArrayList<CityForOpen> list;
    private TextView location_tv, history_tv1, history_tv2, history_tv3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }


    private ArrayList<String> historyList;

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once, so entries saved by an earlier selection show up
        // when the screen is opened again.
        historyList = AppApplication.getApp().readHistory();
        if (historyList != null) {
            // Only sizes 1 to 3 change views; with 0 entries, or more than 3, each history view
            // keeps its layout visibility.
            if (historyList.size() == 1) {
                history_tv1.setVisibility(View.VISIBLE);
                history_tv1.setText(historyList.get(0));
            } else if (historyList.size() == 2) {
                history_tv1.setVisibility(View.VISIBLE);
                history_tv2.setVisibility(View.VISIBLE);
                history_tv1.setText(historyList.get(0));
                history_tv2.setText(historyList.get(1));
            } else if (historyList.size() == 3) {
                history_tv1.setVisibility(View.VISIBLE);
                history_tv2.setVisibility(View.VISIBLE);
                history_tv3.setVisibility(View.VISIBLE);
                history_tv1.setText(historyList.get(0));
                history_tv2.setText(historyList.get(1));
                history_tv3.setText(historyList.get(2));
            }
        }
        // Paired with StatService.onPause in onPause, so the statistics service sees this screen's
        // visible periods.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
