/*
 * Hosts the five bottom tabs in one container and sends the first launch to the guide screen.
 * onCreate reads the location HomeBean from the Intent and checks the first-run flag in
 * ConfigUtils. On first run it hands the bean to GuideActivity and finishes; otherwise it builds
 * all five fragments once, wires the tab TextViews and shows the first tab. switchFragment hides
 * every added fragment except the target and adds the target only when it is first shown, so a
 * hidden tab keeps its view.
 */
package com.talnoza.mjbmallclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.HomeBean;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.base.AMapBaseActivity;
import com.talnoza.mjbmallclient.fragment.AroundFragment;
import com.talnoza.mjbmallclient.fragment.ClassifyFragment;
import com.talnoza.mjbmallclient.fragment.HomeFragment;
import com.talnoza.mjbmallclient.fragment.PersonageFragment;
import com.talnoza.mjbmallclient.fragment.ShopCarFragment;
import com.talnoza.mjbmallclient.utils.ConfigUtils;

/**
 * 主界面：底部五个标签（首页、分类、周边、购物车、我的），首次运行先进入引导页
 */
public class MainActivity extends AMapBaseActivity {
    /**
     * Assigned only on the normal path; the first-run path returns before it, so that instance
     * never sets it.
     */
    public static MainActivity main_instance;
    /**
     * Preference key; the default "1" makes a fresh install count as a first run, and it is
     * written as "0" before the guide opens, so the guide is shown only once.
     */
    private static final String FIRST_RUN = "isFirstRun";

    /**
     * Order matches the fragments array and the tab numbers 1 to 5; tab n is stored at index n-1.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_classify, R.id.tab_around, R.id.tab_cart, R.id.tab_me};
    private Fragment[] fragments;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不恢复旧的 Fragment（HomeFragment 需要 HomeBean 才能创建），每次都按下面重新建立
        super.onCreate(null);
        // Falls back to an empty HomeBean, so HomeFragment and the guide always get a non-null
        // bean.
        HomeBean data = (HomeBean) getIntent().getSerializableExtra("location");
        if (data == null) {
            data = new HomeBean();
        }
        // 首次运行：进入引导页，引导结束后再打开本界面
        if ("1".equals(ConfigUtils.getString(this, FIRST_RUN, "1"))) {
            // The flag is cleared before leaving, so even if the guide is closed early the next
            // launch goes straight to the tabs.
            ConfigUtils.putString(this, FIRST_RUN, "0");
            isFirst = false;
            Intent intent = new Intent(this, GuideActivity.class);
            intent.putExtra("location", data);
            startActivity(intent);
            finish();
            return;
        }
        main_instance = this;
        fragments = new Fragment[]{new HomeFragment(data), new ClassifyFragment(), new AroundFragment(),
                new ShopCarFragment(), new PersonageFragment()};
        tabs = new TextView[TAB_IDS.length];
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = (TextView) findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
        // Shows the home tab at start; the index is 1-based.
        switchFragment(1);
    }

    /**
     * 切换标签：1 首页，2 分类，3 周边，4 购物车，5 我的。页面第一次显示时才添加
     */
    public void switchFragment(int index) {
        // index must be 1 to 5; 0 or 6 throws ArrayIndexOutOfBoundsException.
        Fragment to = fragments[index - 1];
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Only fragments that have already been added are hidden; one that was never shown has
        // nothing to hide.
        for (Fragment f : fragments) {
            if (f != to && f.isAdded()) {
                ft.hide(f);
            }
        }
        if (to.isAdded()) {
            ft.show(to);
        } else {
            ft.add(R.id.fl_content, to);
        }
        // 其他界面（如商品详情）也会调用，此时本界面可能已保存状态
        ft.commitNowAllowingStateLoss();
        // Recolours every tab so only the selected one is red, e.g. index 3 paints tabs[2] red and
        // the other four grey.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index - 1 ? Color.parseColor("#E8423B") : Color.parseColor("#666666"));
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view to its tab by its position in TAB_IDS; a view id not in the array
        // matches nothing and is ignored.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                switchFragment(i + 1);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
