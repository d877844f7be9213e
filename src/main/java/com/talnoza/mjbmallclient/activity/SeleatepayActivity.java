/*
 * Lets the user buy deduction coupons through a chain of server calls followed by Alipay. onCreate
 * loads the coupon products for the signed-in user and lists one text row per product. A tap
 * creates a coupon order for that product, requests a pre-order with the order's price, and hands
 * the returned orderInfo to the payment helper. Only when payment succeeds does it tell the server
 * that the order is paid and close the screen. Each step runs inside the previous step's success
 * callback, so a later step starts only after the earlier reply arrives.
 */
package com.talnoza.mjbmallclient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.DkqListPay;
import com.talnoza.mjbmallclient.Entity.Dkqpay;
import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.Entity.UserStartPay;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.CommonWeb;
import com.talnoza.mjbmallclient.web.DataListener;

import java.util.ArrayList;
import java.util.List;

import mjbzfb.MainActivityzfb;

/**
 * 抵扣券充值：选择抵扣券 → 生成抵扣券订单 → 预下单 → 支付宝支付 → 支付成功通知服务器
 */
public class SeleatepayActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    // 支付方式：支付宝
    private static final String WAY_ALIPAY = "10";

    private CommonWeb commonWeb;
    private User user;
    /**
     * Replaced by the loaded list; its order matches the adapter rows, so a row position indexes
     * straight into it.
     */
    private List<Dkqpay.ListBean> products = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("抵扣券充值");
        findViewById(R.id.iv_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // readUser must return a signed-in user here, since getId is called on it straight away.
        user = AppApplication.getApp().readUser();
        commonWeb = new CommonWeb(this);
        commonWeb.createDkqpay(user.getId(), new DataListener<Dkqpay>() {
            @Override
            public void onSuccess(Dkqpay data) {
                products = data.getList();
                adapter.clear();
                for (Dkqpay.ListBean product : products) {
                    // Row text shows the name, the price and the coupon amount credited, e.g.
                    // price 10 with rebate 12 gives "…    支付￥10，到账抵扣券12".
                    adapter.add(product.getName() + "    支付￥" + product.getPrice() + "，到账抵扣券" + product.getRebate());
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position picks the product; the server then creates the coupon order whose id
        // and price drive the remaining steps.
        commonWeb.createDkqlistpay(products.get(position).getId(), new DataListener<DkqListPay>() {
            @Override
            public void onSuccess(final DkqListPay order) {
                // The pre-order uses the price of the created coupon order, not the listed product
                // price, with payment way WAY_ALIPAY.
                commonWeb.createStartpay(user.getId(), user.getToken(), WAY_ALIPAY, order.getPrice(), new DataListener<UserStartPay>() {
                    @Override
                    public void onSuccess(UserStartPay data) {
                        // orderInfo goes unchanged to the payment helper, which reports success or
                        // failure through this listener.
                        MainActivityzfb.pay(SeleatepayActivity.this, data.getOrderInfo(), new DataListener<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // Called only after the helper reports success, with the coupon
                                // order's id rather than the pre-order id.
                                commonWeb.createOKbPay(order.getId(), new DataListener<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        ToastUtil.showToast("充值成功");
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String result) {
                                // On failure only a toast is shown; the screen stays open and no
                                // server call marks the order.
                                ToastUtil.showToast("支付未完成");
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seleatepay;
    }
}
