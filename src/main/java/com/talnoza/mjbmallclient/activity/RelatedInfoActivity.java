/*
 * Lists news for the category passed in the intent, with pull-to-refresh and load-more paging.
 * RelateInfoModel owns the adapter and the page requests, while this activity's listeners only
 * toggle the empty view, stop the refresh animations and track the end of paging in
 * lastPageReached. loadData fetches the first page on creation. A refresh reloads page 1 and
 * clears lastPageReached. A load-more that fails or returns nothing sets lastPageReached, which
 * blocks further requests until a successful refresh.
 */
package com.talnoza.mjbmallclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.talnoza.mjbmallclient.Entity.News;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.adapter.RelateInfoAdapter;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.model.RelateInfoModel;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.DataListener;

import java.util.List;

/**
 * 类描述:相关资讯界面
 */
public class RelatedInfoActivity extends BaseActivity {
    private String categoryid;
    private MaterialRefreshLayout refresh_view;
    private RelateInfoModel relateInfoModel;
    private RelativeLayout rl_empty;
    /**
     * 0 means more pages may exist. It becomes 1 after the first failed or empty loadMore and is
     * reset to 0 when pull-to-refresh reloads page 1.
     */
    private int lastPageReached = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves this null, and the null is passed on to every model call.
        categoryid = getIntent().getStringExtra("categoryid");
        ListView listView = (ListView) findViewById(R.id.listView);
        refresh_view = (MaterialRefreshLayout) findViewById(R.id.refresh_view);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);

        relateInfoModel = new RelateInfoModel(this);
        // The activity never fills this adapter itself; list contents come through the model.
        RelateInfoAdapter relateInfoAdapter = relateInfoModel.getRelateInfoAdapter();
        listView.setAdapter(relateInfoAdapter);

        loadData();

        CommonUtil.initRefreshLayout(refresh_view, true, new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                relateInfoModel.loadRelateInfo(categoryid, new DataListener<List<News>>() {
                    @Override
                    public void onSuccess(List<News> data) {
                        // Page 1 is shown again, so load more may fetch the pages after it.
                        lastPageReached = 0;
                        // The empty view is shown for both a null list and a zero-length list, so
                        // a refresh with no results replaces the list with the empty view.
                        if (data == null || data.size() == 0) {
                            rl_empty.setVisibility(View.VISIBLE);
                        } else {
                            rl_empty.setVisibility(View.GONE);
                        }
                        // Called on success and on failure alike, so the refresh spinner always
                        // stops.
                        materialRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onFailed() {
                        // A failed refresh leaves lastPageReached and the empty view as they were.
                        super.onFailed();
                        materialRefreshLayout.finishRefresh();
                    }
                });

            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // Once lastPageReached is 1, no further page requests are made until a refresh reloads page 1.
                if (lastPageReached == 0) {
                    relateInfoModel.loadMore(categoryid, new DataListener<List<News>>() {
                        @Override
                        public void onSuccess(List<News> successData) {
                            // An empty page is the end of the data.
                            if (successData == null || successData.isEmpty()) {
                                ToastUtil.showToast("没有更多数据了");
                                lastPageReached = 1;
                            }
                            materialRefreshLayout.finishRefreshLoadMore();
                        }

                        // A failure is treated like an empty page. Even a one-off error stops
                        // paging until the next successful refresh.
                        @Override
                        public void onFailed() {
                            ToastUtil.showToast("没有更多数据了");
                            lastPageReached = 1;
                            materialRefreshLayout.finishRefreshLoadMore();
                        }
                    });
                } else {
                    // No request is sent here, but the load-more indicator must still be finished
                    // or it would keep spinning.
                    ToastUtil.showToast("没有更多数据了");
                    materialRefreshLayout.finishRefreshLoadMore();
                }
            }
        });

    }

    /**
     * Initial page load. Only onSuccess is overridden, so a failure leaves the empty view in its
     * layout state.
     */
    private void loadData() {
        relateInfoModel.loadRelateInfo(categoryid, new DataListener<List<News>>() {
            @Override
            public void onSuccess(List<News> data) {
                if (data == null || data.size() == 0) {
                    rl_empty.setVisibility(View.VISIBLE);
                } else {
                    rl_empty.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Click handling required by BaseActivity; this screen does nothing with it.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Supplies the layout whose views onCreate looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_related_information;
    }
}
