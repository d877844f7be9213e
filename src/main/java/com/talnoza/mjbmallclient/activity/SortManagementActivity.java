/*
 * Lets the user move channels between two grids by tapping. A tap in the upper grid moves that
 * channel to the lower list, and a tap in the lower grid inserts it into the upper list just
 * before the MORE_ID channel. Both lists are working copies read from ChannelManage in onCreate,
 * and every move rebuilds both grid adapters. Nothing is persisted until onBackPressed, which
 * clears the stored channels, saves both lists and asks the home fragment, if one exists, to
 * rebuild its grid.
 */
package com.talnoza.mjbmallclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.ChannelItem;
import com.talnoza.mjbmallclient.Entity.ChannelManage;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.adapter.OtherGridAdapter;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.fragment.HomeFragment;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.widget.OtherGridView;

import java.util.ArrayList;

/**
 * 频道管理：点击"我的频道"移到"更多频道"，反之亦然；离开时保存并刷新首页频道
 */
public class SortManagementActivity extends BaseActivity {
    // "更多"频道打开本界面，始终留在我的频道末尾
    private static final int MORE_ID = 10;

    /**
     * Loaded once from the app's SQL helper and used again on back press to persist both lists.
     */
    private ChannelManage channelManage;
    private ArrayList<ChannelItem> userList;
    private ArrayList<ChannelItem> otherList;
    private OtherGridView userGridView, otherGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("频道管理");
        findViewById(R.id.iv_back).setOnClickListener(this);
        userGridView = (OtherGridView) findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) findViewById(R.id.otherGridView);

        // 复制一份，不改动 ChannelManage 的默认列表
        channelManage = ChannelManage.getManage(AppApplication.getApp().getSQLHelper());
        userList = new ArrayList<>(channelManage.getUserChannel());
        otherList = new ArrayList<>(channelManage.getOtherChannel());

        userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The MORE_ID channel is refused so it stays in the user list; any other tapped
                // channel is removed and appended to the end of otherList.
                if (userList.get(position).getId() == MORE_ID) {
                    ToastUtil.showToast("该频道不能移除");
                    return;
                }
                otherList.add(userList.remove(position));
                refrashGrids();
            }
        });
        otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The default insert point is the end of userList, and the loop moves it to the
                // MORE_ID position (the last match if there are several). For example, with [A, B,
                // MORE] a new channel lands at index 2 and MORE shifts to 3.
                int index = userList.size();
                for (int i = 0; i < userList.size(); i++) {
                    if (userList.get(i).getId() == MORE_ID) {
                        index = i;
                    }
                }
                userList.add(index, otherList.remove(position));
                refrashGrids();
            }
        });
        refrashGrids();
    }

    /**
     * Fresh adapters are created rather than notified, so each grid shows the current list
     * contents after every move.
     */
    private void refrashGrids() {
        userGridView.setAdapter(new OtherGridAdapter(this, userList));
        otherGridView.setAdapter(new OtherGridAdapter(this, otherList));
    }

    @Override
    public void onBackPressed() {
        // Stored channels are deleted first so the two save calls write the complete new state
        // instead of adding to the old rows.
        channelManage.deleteAllChannel();
        channelManage.saveUserChannel(userList);
        channelManage.saveOtherChannel(otherList);
        if (HomeFragment.homeFragment != null) {
            HomeFragment.homeFragment.setGridView();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The title-bar back arrow takes the same save-and-refresh path as the system back key.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sort_management;
    }
}
