/*
 * Payment screen for orders submitted together. onCreate shows the total, voucher deduction and
 * remaining amount from Intent extras. The pay button runs payOrders, which gathers the orders,
 * joins their ids into one Alipay order string and calls pay; pay runs the SDK on a worker thread
 * and reports on the UI thread. On success each order goes through finishOrder, which deducts its
 * voucher and then records the payment. The shared paidCount closes the screen once every order is
 * recorded.
 */
package mjbzfb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talnoza.mjbmallclient.Entity.CreateStore;
import com.talnoza.mjbmallclient.Entity.OkRecharge;
import com.talnoza.mjbmallclient.Entity.TradeToItem;
import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.base.BaseActivity;
import com.talnoza.mjbmallclient.utils.ToastUtil;
import com.talnoza.mjbmallclient.web.CommonWeb;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.web.OrderWeb;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单支付：显示订单总额、抵扣券抵扣、还需支付；支付宝支付成功后扣抵扣券并把每个订单标为已支付
 */
public class MainActivityzfb extends BaseActivity {
    /**
     * Carries the submitted orders in its map; payOrders falls back to the saved orders when that
     * map is null or empty.
     */
    private CreateStore orderinfo;
    /**
     * Amount still to pay, as a decimal string; it is shown, added to the voucher for the total,
     * and sent as total_fee.
     */
    private String datalist;
    private TextView tv_state;
    /**
     * Orders fully recorded in the current payment round.
     */
    private int paidCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("订单支付");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);
        tv_state = (TextView) findViewById(R.id.tv_state);
        orderinfo = (CreateStore) getIntent().getSerializableExtra("orderinfo");
        String dkq = getIntent().getStringExtra("dkq");
        // BigDecimal keeps exact cents: datalist "80.50" and dkq "20" show a total of 100.50. A
        // missing or non-numeric extra throws during onCreate.
        datalist = getIntent().getStringExtra("datalist");
        ((TextView) findViewById(R.id.tv_total)).setText("订单总额：￥" + new BigDecimal(datalist).add(new BigDecimal(dkq)).toPlainString());
        ((TextView) findViewById(R.id.tv_dkq)).setText("抵扣券抵扣：￥" + dkq);
        ((TextView) findViewById(R.id.tv_pay)).setText("还需支付：￥" + datalist);
    }

    /**
     * 在工作线程调用支付宝 PayTask，结果回到主线程：resultStatus 为 9000 时 onSuccess(结果)，否则 onFailed(结果)
     */
    public static void pay(final Activity activity, final String orderInfo, final DataListener<String> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow ends, so it runs on this thread, and
                // the result reaches the listener only through runOnUiThread.
                final String result = new PayTask(activity).pay(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a result containing resultStatus={9000} counts as paid; null or any
                        // other status goes to onFailed.
                        if (result != null && result.contains("resultStatus={9000}")) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailed(result);
                        }
                    }
                });
            }
        }).start();
    }

    private void payOrders() {
        // 确认订单界面在本次提交的订单都生成后才打开本界面，Intent 里带着它们；为空时读本次提交保存的订单
        Map<String, TradeToItem> map = orderinfo.getMap();
        if (map == null || map.isEmpty()) {
            map = AppApplication.getApp().readokorder();
        }
        // With no orders from either source, a toast asks the user to wait and nothing is sent.
        if (map == null || map.isEmpty()) {
            ToastUtil.showToast("订单正在提交，请稍候");
            return;
        }
        final List<TradeToItem> orders = new ArrayList<>(map.values());
        StringBuilder ids = new StringBuilder();
        // Ids are joined by commas without a leading one: ids a1 and a2 give out_trade_no="a1,a2".
        for (TradeToItem order : orders) {
            ids.append(ids.length() == 0 ? "" : ",").append(order.getId());
        }
        // total_fee is the remaining amount after the voucher, not the total before it.
        String orderInfo = "subject=\"安家铺订单\"&out_trade_no=\"" + ids + "\"&total_fee=\"" + datalist + "\"";
        pay(this, orderInfo, new DataListener<String>() {
            @Override
            public void onSuccess(String result) {
                // Reset before starting, so a second successful round counts from zero; every
                // order receives the same total to compare against.
                paidCount = 0;
                for (TradeToItem order : orders) {
                    finishOrder(order, orders.size());
                }
            }

            @Override
            public void onFailed(String result) {
                tv_state.setText("支付未完成，订单待支付");
                ToastUtil.showToast("支付未完成");
            }
        });
    }

    // 先扣抵扣券，再把订单标为已支付
    private void finishOrder(final TradeToItem order, final int total) {
        new OrderWeb(this).userdkq(order.getId(), order.getRebate(), new DataListener<String>() {
            @Override
            public void onSuccess(String code) {
                // A code other than "200" stops this order here, so paidCount never reaches total
                // and the screen stays open. With three orders and one failure, for example, the
                // count stops at 2.
                if (!"200".equals(code)) {
                    ToastUtil.showToast("抵扣券扣除失败");
                    return;
                }
                new CommonWeb(MainActivityzfb.this).createUserQbPay(order.getPayPrice(), order.getId(), new DataListener<OkRecharge>() {
                    @Override
                    public void onSuccess(OkRecharge data) {
                        paidCount++;
                        // Whichever order is recorded last, in any reply order, closes the screen.
                        if (paidCount == total) {
                            tv_state.setText("已支付");
                            ToastUtil.showToast("支付成功");
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // btn_pay starts payment; other views, iv_back included, go to BaseActivity's onClick.
        switch (v.getId()) {
            case R.id.btn_pay:
                payOrders();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zfb;
    }
}
