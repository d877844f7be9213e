/*
 * Runs a keyword search for either products or shops and shows the results in one list. The
 * search_type extra picks the mode once in onCreate, and that choice fixes both the adapter and
 * which GoodsModel calls are made. GoodsModel owns the result data and adapters: a pull-down calls
 * search for the first page and a pull-up calls the matching load-more method. All requests use
 * the same fixed sort and distance, the stored area id and the current coordinates. Tapping a row
 * hands its position to GoodsModel.
 */
package com.talnoza.mjbmallclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.app.ConfigName;
import com.talnoza.mjbmallclient.app.Constant;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.interfaces.RefreshListener;
import com.talnoza.mjbmallclient.model.GoodsModel;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.ConfigUtils;
import com.talnoza.mjbmallclient.web.DataListener;

/**
 * 搜索结果：search_type 为"商品"或"商铺"，search_name 为关键词；下拉刷新、上拉加载更多
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    // 按热度排序，不限距离
    private static final String FLAG = "hot";
    /**
     * Passed with FLAG and DISTANCE on every request, first page and later pages alike, so the
     * pages follow one sort.
     */
    private static final String ORDER = "up";
    private static final String DISTANCE = "0";

    private GoodsModel mGoodsModel;
    private MaterialRefreshLayout refreshLayout;
    private ListView listView;
    private TextView tv_empty;
    private String searchName;
    private boolean isGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchName = getIntent().getStringExtra("search_name");
        // A missing or unknown type counts as a product search; only the exact text "商铺" switches
        // to shops.
        isGoods = !"商铺".equals(getIntent().getStringExtra("search_type"));
        ((TextView) findViewById(R.id.tv_title)).setText((isGoods ? "搜索商品：" : "搜索商铺：") + searchName);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_empty.setText(isGoods ? "没有找到相关商品" : "没有找到相关商铺");
        listView = (ListView) findViewById(R.id.listView);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh_view);

        mGoodsModel = new GoodsModel(this);
        // Stops both the refresh and the load-more animation whenever the model reports that a
        // refresh has finished.
        mGoodsModel.setmRefreshListener(new RefreshListener() {
            @Override
            public void refreshFinish() {
                refreshLayout.finishRefresh();
                refreshLayout.finishRefreshLoadMore();
            }
        });
        // Chosen once; isGoods never changes afterwards, so this adapter and the calls in search
        // and load-more always match.
        listView.setAdapter(isGoods ? mGoodsModel.getmGoodsEventAdapter() : mGoodsModel.getmShopEventAdapter());
        listView.setOnItemClickListener(this);
        CommonUtil.initRefreshLayout(refreshLayout, true, new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                search();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // Stops only the load-more spinner; unlike search it leaves the empty hint alone,
                // so the hint still reflects the first page.
                DataListener listener = new DataListener() {
                    @Override
                    public void onSuccess() {
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                };
                // The two model methods take the keyword and the area id in opposite order:
                // products take the keyword first, shops take the area id first.
                if (isGoods) {
                    mGoodsModel.loadMoreGoodsBySearch(searchName, areaId(), FLAG, ORDER, "",
                            AppApplication.getApp().getLat(), AppApplication.getApp().getLng(), DISTANCE, listener);
                } else {
                    mGoodsModel.loadMoreShopBySearch(areaId(), searchName, FLAG, ORDER, DISTANCE,
                            AppApplication.getApp().getLat(), AppApplication.getApp().getLng(), listener);
                }
            }
        });
        search();
    }

    private String areaId() {
        // Reads the saved area id from preferences on every call, falling back to
        // Constant.DEFAULT_AREAID, so a changed area takes effect on the next request.
        return ConfigUtils.getString(this, ConfigName.AREAID, Constant.DEFAULT_AREAID);
    }

    // 第一页：替换列表内容
    private void search() {
        DataListener listener = new DataListener() {
            @Override
            public void onSuccess() {
                refreshLayout.finishRefresh();
                // Shows the empty hint when the list has no rows after the first page, e.g. a
                // count of 0 shows it and a count of 3 hides it.
                tv_empty.setVisibility(listView.getAdapter().getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        if (isGoods) {
            mGoodsModel.getGoodsBySearch(searchName, areaId(), FLAG, ORDER, "",
                    AppApplication.getApp().getLat(), AppApplication.getApp().getLng(), DISTANCE, listener);
        } else {
            mGoodsModel.getShopBySearch(areaId(), searchName, FLAG, ORDER, DISTANCE,
                    AppApplication.getApp().getLat(), AppApplication.getApp().getLng(), listener);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes only the row index; the model, which also owns the adapter, acts on the item at
        // that row.
        if (isGoods) {
            mGoodsModel.selectGoods(position);
        } else {
            mGoodsModel.selectShop(position);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }
}
