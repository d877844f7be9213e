/*
 * Loads the logged-in user's orders page by page into a MyOrderAdapter. It also runs order actions
 * (delete, cancel, confirm receipt and create) through OrderWeb. The adapter is given this model
 * when it is built. Deleting or confirming an order reloads page 1 on success, which also resets
 * paging; cancelling only shows a toast. The list loads check isLogin, and createOrder checks for
 * a saved user; both show a login toast instead of sending anything when the check fails.
 */
package com.talnoza.mjbmallclient.model;

import android.content.Context;
import android.util.Log;

import com.talnoza.mjbmallclient.Entity.CreateOrderRequest;
import com.talnoza.mjbmallclient.Entity.OrderItem;
import com.talnoza.mjbmallclient.Entity.TradeToItem;
import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.adapter.my.MyOrderAdapter;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.web.OrderWeb;

public class OrderListModel extends BaseModel {
    private OrderWeb mOrderWeb;

    /**
     * Holds the shown orders: first-page loads refill it and load-more appends to it.
     */
    private MyOrderAdapter myOrderAdapter;
    /**
     * First-page loads send "1" and reset this counter. Load-more raises it before each request, so
     * the first load-more after a first page asks for page 2.
     */
    private int pageNo = 1;
    private int start;


    public OrderListModel(Context mContext) {
        super(mContext);
        mOrderWeb = new OrderWeb(mContext);
        start = 0;
        myOrderAdapter = new MyOrderAdapter(mContext, OrderListModel.this);
    }

    /**
     * Page 1 is shown by refilling the adapter with the reply's getList().
     */
    public void requestOrderList() {
        if (!isLogin()) {
            ToastUtil.showToast("请登录");
        } else {
            User mUser = AppApplication.getApp().readUser();
            // The counter is reset before the request is sent, not when the reply arrives.
            pageNo = 1;
            mOrderWeb.queryOrderList(mUser.getId(), "1", new DataListener<OrderItem>() {
                @Override
                public void onSuccess(OrderItem data) {
                    Log.i("TAGSSSSS", data.toString());
                    Log.i("TAGSSSSn", data.getList().toString());
                    myOrderAdapter.appendToListAndClear(data.getList());
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    public void loadMoreOrderList() {
        if (!isLogin()) {
            ToastUtil.showToast("请登录");
        } else {
            // Two load-mores after a first page ask for pages 2 and 3.
            pageNo++;
            User mUser = AppApplication.getApp().readUser();
            mOrderWeb.queryOrderList(mUser.getId(), String.valueOf(pageNo), new DataListener<OrderItem>() {
                @Override
                public void onSuccess(OrderItem data) {
                    myOrderAdapter.appendToList(data.getList());
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    public void deleteOrder(String orderId) {
        mOrderWeb.deleteOrder(orderId, new DataListener() {
            @Override
            public void onSuccess() {
                // Reloading page 1 replaces the list so the deleted order disappears.
                requestOrderList();
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("删除订单失败，请重试");
            }
        });
    }

    public void cancelOrder(String orderId) {
        mOrderWeb.cancelOrder(orderId, new DataListener() {
            @Override
            public void onSuccess() {
                // Only a toast follows; the list is not reloaded here.
                ToastUtil.showToast("订单取消成功~~");
            }

            @Override
            public void onFailed() {

            }
        });
    }

    public void createOrder(CreateOrderRequest createOrderRequest, DataListener<TradeToItem> listener) {
        User user = AppApplication.getApp().readUser();

        // When there is no user, the listener is never called; otherwise it goes straight to
        // OrderWeb and receives the reply there.
        if (user == null) {
            ToastUtil.showToast("请登录");
        } else {
            mOrderWeb.createOrder(createOrderRequest, listener);
        }
    }

    public void okOrder(String orderid) {
        mOrderWeb.okOrder(orderid, new DataListener() {
            @Override
            public void onSuccess() {
                // Reloads page 1 so the order's new state is shown, and paging starts over.
                requestOrderList();
                ToastUtil.showToast("确认收货成功");
            }

            @Override
            public void onFailed() {

            }
        });
    }

    public MyOrderAdapter getMyOrderAdapter() {
        return myOrderAdapter;
    }
}
