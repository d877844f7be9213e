/*
 * Order list adapter that builds a new OrderItemLayout for every position. It passes the order,
 * its store and the shared OrderListModel that the layout's buttons call back into.
 */
package com.talnoza.mjbmallclient.adapter.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talnoza.mjbmallclient.Entity.OrderItem;
import com.talnoza.mjbmallclient.adapter.AdapterBase;
import com.talnoza.mjbmallclient.model.OrderListModel;
import com.talnoza.mjbmallclient.widget.OrderItemLayout;

/**
 * 我的订单：每个订单一个 OrderItemLayout（它的按钮回调 OrderListModel）
 */
public class MyOrderAdapter extends AdapterBase<OrderItem.ListBean> {
    /**
     * One instance is shared by every row, so all order actions from this list go through the same
     * model.
     */
    private final OrderListModel orderListModel;

    public MyOrderAdapter(Context context, OrderListModel orderListModel) {
        super(context);
        this.orderListModel = orderListModel;
    }

    @Override
    protected View getExView(int position, View view, ViewGroup parent) {
        // OrderItemLayout 在构造时按订单填充，不能复用
        OrderItem.ListBean order = mList.get(position);
        return new OrderItemLayout(context, order, order.getStore(), orderListModel);
    }
}
