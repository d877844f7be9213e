/*
 * Shows the user's orders. The list adapter and the data come from OrderListModel, which this
 * activity only drives. The same model is asked to reload on first open, on pull-to-refresh, and
 * whenever a child screen returns RESULT_OK. Loading more pages goes through loadMoreOrderList.
 * The model fills its own adapter, so the list updates when each reply arrives.
 */
package com.talnoza.mjbmallclient.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.model.OrderListModel;
import com.talnoza.mjbmallclient.utils.CommonUtil;

/**
 * 我的订单：OrderListModel 的适配器，下拉刷新、上拉加载更多；评价返回后重新加载
 */
public class MyOrderList extends BaseActivity {
    /**
     * Kept in a field so the refresh listener and onActivityResult can ask the same model, and so
     * the same adapter, to reload.
     */
    private OrderListModel orderListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("我的订单");
        findViewById(R.id.iv_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        orderListModel = new OrderListModel(this);
        // The adapter belongs to the model. Rows appear only through the model's requests.
        listView.setAdapter(orderListModel.getMyOrderAdapter());
        // First load. Nothing else triggers a fetch until the user refreshes or a child screen
        // returns.
        orderListModel.requestOrderList();

        MaterialRefreshLayout refresh_view = (MaterialRefreshLayout) findViewById(R.id.refresh_view);
        // 模型不回调请求结果，发出请求后即结束刷新状态，列表随数据到达更新
        CommonUtil.initRefreshLayout(refresh_view, true, new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                orderListModel.requestOrderList();
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                orderListModel.loadMoreOrderList();
                materialRefreshLayout.finishRefreshLoadMore();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that finishes with RESULT_OK causes a full reload, whatever
        // requestCode it was started with. Cancelled results leave the list untouched.
        if (resultCode == RESULT_OK) {
            orderListModel.requestOrderList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order_list;
    }
}
