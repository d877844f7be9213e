/*
 * Drives the app's own screens under Robolectric against the mall server that MallTestBase starts
 * with seed data, covering the cart, order confirmation, payment, my orders, comments, addresses,
 * the voucher wallet and recharge. Most flows run the same path: cartTab and addToCart fill the
 * cart through product detail pages, checkout taps 结算 and builds OkOrderActivity from the intent
 * MainActivity started, and submitAndPayScreen submits it and opens MainActivityzfb. The tests
 * share static state: ShopCarFragment.instance, the user saved by loginSeedUser, ConfigUtils
 * values, recorded toasts and the PaidPayTask.paid switch, which each test that turns it on turns
 * off again in a finally block. Seed edits must be followed by restart before loginSeedUser,
 * because restart replaces the server's data.
 */
package com.talnoza.mjbmallclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PaidPayTask;
import com.cjj.MaterialRefreshLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnoza.mjbmallclient.Entity.CreateStore;
import com.talnoza.mjbmallclient.Entity.OrderItem;
import com.talnoza.mjbmallclient.activity.MainActivity;
import com.talnoza.mjbmallclient.activity.OkOrderActivity;
import com.talnoza.mjbmallclient.activity.ProductDetailsActivity;
import com.talnoza.mjbmallclient.activity.RebateActivity;
import com.talnoza.mjbmallclient.activity.SeleatepayActivity;
import com.talnoza.mjbmallclient.activity.my.AddressManage;
import com.talnoza.mjbmallclient.activity.my.CreateComment;
import com.talnoza.mjbmallclient.activity.my.MyComment;
import com.talnoza.mjbmallclient.activity.my.MyOrderList;
import com.talnoza.mjbmallclient.activity.user.MyPopwindow;
import com.talnoza.mjbmallclient.activity.user.UserLogin;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.app.ConfigName;
import com.talnoza.mjbmallclient.fragment.ShopCarFragment;
import com.talnoza.mjbmallclient.utils.ConfigUtils;
import com.talnoza.mjbmallclient.widget.OrderItemLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mjbzfb.MainActivityzfb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Cart, confirm order, pay, my orders, comment, addresses, voucher wallet and recharge. */
public class OrderJobsTest extends MallTestBase {

    /** The cart groups by store, + / − keep the count at 1 or more, delete saves; checkout needs a login. */
    @Test
    public void cartGroupsByStoreCountsDeletesAndChecksOut() throws Exception {
        // cartTab opens MainActivity on fragment 4, which the test then reaches through the static
        // ShopCarFragment.instance; the three products are added from their detail pages.
        MainActivity main = cartTab();
        addToCart("p5");
        addToCart("p6");
        addToCart("p1");
        // The later totals give the prices: the cart starts at 199.90, one more 洗衣液 makes 239.80
        // (+39.9), and deleting the paper drops it to 167.90 (−32.00), so the hotpot set is 199.90
        // − 39.9 − 32.00 = 128.00.
        View cart = ShopCarFragment.instance.getView();
        String shown = texts(cart);
        // texts() joins every visible TextView with '|', so this shows p5 and p6 grouped under one
        // store header and p1 under another.
        assertTrue(shown, shown.contains("惠民超市|浓缩洗衣液3kg|￥39.9|－|1|＋|删除|原木抽纸12包|"));
        assertTrue(shown, shown.contains("范阳火锅城|麻辣火锅双人套餐|"));
        assertEquals("合计：￥199.90", text(cart, R.id.tv_total));

        // Store 0, item 0 is the first goods row of the first store group; + raises its count from
        // 1 to 2.
        tapCart(0, 0, R.id.tv_add);
        assertEquals("2", text(goods(0, 0), R.id.tv_count));
        assertEquals("合计：￥239.80", text(cart, R.id.tv_total));
        // The first − brings the count back to 1; the second is refused with a toast and the count
        // stays 1.
        tapCart(0, 0, R.id.tv_reduce);
        tapCart(0, 0, R.id.tv_reduce);
        assertTrue(ShadowToast.showedToast("数量不能少于1件"));
        assertEquals("1", text(goods(0, 0), R.id.tv_count));
        // Item 1 of store 0 is the paper; deleting it also shrinks the saved cart list, so a new
        // read of it holds 2 entries.
        tapCart(0, 1, R.id.tv_delete);
        assertFalse(texts(cart).contains("原木抽纸"));
        assertEquals(2, AppApplication.getApp().readShopcarList().size());
        assertEquals("合计：￥167.90", text(cart, R.id.tv_total));

        // Without a saved user 结算 only shows the toast and starts UserLogin.
        cart.findViewById(R.id.tv_settle).performClick();
        assertTrue(ShadowToast.showedToast("请先登录"));
        // next() pops the UserLogin intent, so the started() check after the second tap sees
        // OkOrderActivity and not the login screen.
        next(main, UserLogin.class);
        loginSeedUser();
        cart.findViewById(R.id.tv_settle).performClick();
        OkOrderActivity ok = next(main, OkOrderActivity.class);
        // The confirm screen receives the two cart rows that remain.
        assertEquals(2, ((List<?>) ok.getIntent().getSerializableExtra("orderlist")).size());
    }

    /**
     * No address → 请选择收货地址; the address chosen in AddressManage (TAG 1) shows; submit
     * creates one order per store and opens the pay screen, where the unpaid answer leaves them 等待支付.
     */
    @Test
    public void confirmOrderNeedsAnAddressThenItsOrdersStayUnpaid() throws Exception {
        // The user is logged in first, as checkout refuses to start without one.
        loginSeedUser();
        // The repeated p5 is raised with + instead of added again, giving 2 × 洗衣液 and 1 hotpot
        // set.
        ActivityController<OkOrderActivity> controller = checkout("p5", "p5", "p1");
        OkOrderActivity ok = controller.get();
        String shown = texts(ok.getWindow().getDecorView());
        assertTrue(shown, shown.contains("惠民超市|浓缩洗衣液3kg|") && shown.contains("范阳火锅城|麻辣火锅双人套餐|"));
        // 2 × 39.9 + 128.00 = 207.8.
        assertEquals("207.8", text(ok, R.id.tv_zongjia));
        assertEquals("13.0", text(ok, R.id.tvdyq));
        // This user has not picked an address on this screen yet, so submit is refused.
        submit(ok);
        assertTrue(ShadowToast.showedToast("请选择收货地址"));

        // Tapping a row in AddressManage picks it and finishes that screen.
        ok.findViewById(R.id.rl_address).performClick();
        AddressManage addresses = next(ok, AddressManage.class);
        ListView rows = (ListView) addresses.findViewById(R.id.listView);
        waitUntil(() -> rows.getCount() == 1);
        rows.getAdapter().getView(0, null, rows).performClick();
        waitUntil(addresses::isFinishing);
        // The controller is cycled through pause and resume before the address fields are read, as
        // a screen coming back to the foreground would be.
        controller.pause().resume();
        assertEquals("张三", text(ok, R.id.tv_name));
        assertEquals("河北省保定市涿州市范阳路100号", text(ok, R.id.tv_address));

        // The pay screen subtracts the vouchers from the total: 207.8 − 13 = 194.8.
        MainActivityzfb pay = submitAndPayScreen(ok);
        assertEquals("订单总额：￥207.8|抵扣券抵扣：￥13|还需支付：￥194.8", text(pay, R.id.tv_total) + "|"
                + text(pay, R.id.tv_dkq) + "|" + text(pay, R.id.tv_pay));
        // With the PaidPayTask switch off the pay answer is unpaid, so the pay screen stays open
        // and shows the pending state.
        pay.findViewById(R.id.btn_pay).performClick();
        waitUntil(() -> "支付未完成，订单待支付".equals(text(pay, R.id.tv_state)));
        assertFalse(pay.isFinishing());
        // The 7 seed orders plus one new order per store make 9 rows, the two new ones first.
        List<String> states = statuses(openOrders(9));
        assertEquals(states.toString(), Arrays.asList("等待支付/订单过期，请重新下单,", "等待支付/订单过期，请重新下单,"), states.subList(0, 2));
        // Unpaid orders leave the seed balance of 100 untouched.
        assertEquals("100", walletBalance());
    }

    /** Paid (test switch): each store's order uses its own vouchers and becomes paid; the counts go with the order. */
    @Test
    public void paidOrdersUseTheirVouchersAndBecomePaid() throws Exception {
        // Unlike the previous test, AddressManage is opened before checkout, and the submit below
        // goes through without the address prompt.
        loginSeedUser();
        openAddresses();
        MainActivityzfb pay = submitAndPayScreen(checkout("p5", "p5", "p1").get());
        // The switch is static, so it is reset in finally to keep later payments unpaid even if
        // the wait fails.
        PaidPayTask.paid(true);
        try {
            pay.findViewById(R.id.btn_pay).performClick();
            waitForToast("支付成功");
        } finally {
            PaidPayTask.paid(false);
        }
        assertTrue(pay.isFinishing());
        // 100 − 13 vouchers = 87.
        assertEquals("87", walletBalance());
        MyOrderList list = openOrders(9);
        List<String> states = statuses(list);
        assertEquals(states.toString(), Arrays.asList("等待卖家确认订单/取消订单,", "等待卖家确认订单/取消订单,"), states.subList(0, 2));
        // ShopJobsTest.rows gives the joined texts of the list rows; the p5 order shows its two
        // pieces, x2 and 共2件.
        String orders = ShopJobsTest.rows((ListView) list.findViewById(R.id.listView));
        assertTrue(orders, orders.contains("浓缩洗衣液3kg|配送地址：|河北省保定市涿州市范阳路100号|￥39.9|￥59.9|x2|") && orders.contains("共2件"));
    }

    /**
     * Each store's goods are checked against their own vouchers: cheap paper beside a dear voucher elsewhere;
     * a voucher total with a 0 after the point reaches the pay screen as it is.
     */
    @Test
    public void eachStoreIsCheckedAgainstItsOwnVouchers() throws Exception {
        // p34's vouchers are set to 1.05 on the server, then p34 × 2 and p21 are checked out;
        // 76.05 + 1450.95 = 1527, and the two decimals of 76.05 reach the pay screen unrounded.
        MainActivityzfb pay = submitAndPayScreen(checkoutWithVouchers("p34", "1.05", "p34", "p21"));
        // The cheap goods are measured only against their own store's vouchers, so no negative
        // amount is reported.
        assertFalse(ShadowToast.showedToast("支付金额不能为负数"));
        assertEquals("抵扣券抵扣：￥76.05|还需支付：￥1450.95", text(pay, R.id.tv_dkq) + "|" + text(pay, R.id.tv_pay));
    }

    /** Goods whose vouchers reach their price are refused with their store's whole order, which is not sent. */
    @Test
    public void aStoreWhoseVouchersReachItsGoodsIsNotOrdered() throws Exception {
        // 40 in vouchers is more than p6's 32.00 price, so p6's store is refused while p5 sits in
        // another group.
        OkOrderActivity ok = checkoutWithVouchers("p6", "40", "p6", "p5");
        submit(ok);
        waitForToast("支付金额不能为负数");
        // Still exactly the 7 seed orders: the refused store's order was not created.
        openOrders(7);
        // No pay screen was started either.
        assertNull(shadowOf(ok).getNextStartedActivity());
    }

    /** A user with no voucher account is sent to recharge; the wallet shows 0. */
    @Test
    public void withoutAVoucherAccountTheOrderAsksForARecharge() throws Exception {
        // With an empty vouchers table the seed user has no voucher account.
        JsonObject seed = seed();
        seed.add("vouchers", new JsonArray());
        restart(seed);
        loginSeedUser();
        openAddresses();
        OkOrderActivity ok = checkout("p5").get();
        submit(ok);
        // Submit ends on the recharge prompt and starts SeleatepayActivity.
        waitForToast("您的抵扣券余额不足请充值~~");
        next(ok, SeleatepayActivity.class);
        // walletBalance returns "0" here because its wait also accepts the no-voucher toast.
        assertEquals("0", walletBalance());
    }

    /** Every status shows its text and buttons, back statuses too; load more appends page 2; logged out → 请登录. */
    @Test
    public void myOrdersShowEachStatusAndLoadMore() throws Exception {
        // This runs before loginSeedUser, so the order list asks for a login.
        Robolectric.buildActivity(MyOrderList.class).setup();
        assertTrue(ShadowToast.showedToast("请登录"));
        JsonObject seed = seed();
        JsonArray orders = seed.getAsJsonArray("orders");
        // 30 copies of the first seed order with new ids bring the table to 37 orders, more than
        // the 30 the first page shows, so page 2 holds 7.
        for (int i = 0; i < 30; i++) {
            JsonObject copy = orders.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", "old" + i);
            copy.addProperty("createDate", "2024-01-01 10:00:00");
            orders.add(copy);
        }
        restart(seed);
        loginSeedUser();
        MyOrderList list = openOrders(30);
        // The seven seed orders come first, one per status, each with its state text and button
        // labels.
        assertEquals(Arrays.asList("已评价/删除订单,", "已取消/删除订单,", "已签收/申请退单,去评价,", "已发货/确认收货,",
                "已审核待发货/联系客服,取消订单,", "等待卖家确认订单/取消订单,", "等待支付/订单过期，请重新下单,"),
                statuses(list).subList(0, 7));
        // Row 6 is the unpaid seed order; its 共3件 and 111.8 fit 2 × 39.9 + 32.00, while the row
        // text checked starts with its first goods.
        String first = texts(row(list, 6));
        assertTrue(first, first.contains("惠民超市|>|等待支付|浓缩洗衣液3kg|配送地址：|河北省保定市涿州市范阳路100号|￥39.9|￥59.9|x2|"));
        assertTrue(first, first.contains("共3件|运费：￥|0.00|代金券：|0|合计：|￥111.8|"));

        ListView rows = (ListView) list.findViewById(R.id.listView);
        // Selecting the last row and idling lays the list out at its bottom before the drag
        // starts.
        rows.setSelection(29);
        shadowOf(Looper.getMainLooper()).idle();
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) list.findViewById(R.id.refresh_view);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; the drag
        // starts 5 px above the layout's bottom and moves 400 px up, a pull-up that loads more.
        float y = refresh.getHeight() - 5;
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) e[0], 10, y - e[1], 0));
        }
        // 30 + 7 = 37 once page 2 is appended.
        waitUntil(() -> rows.getCount() == 37);
        // a pull down reloads page 1, and the next load more asks page 2 again
        rows.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, -40}, {MotionEvent.ACTION_MOVE, -400}, {MotionEvent.ACTION_UP, -400}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) e[0], 10, 5 - e[1], 0));
        }
        // Only page 1's 30 rows remain.
        waitUntil(() -> rows.getCount() == 30);
        // Pulling up again must add page 2's 7 rows, so the refresh reset the page counter.
        rows.setSelection(29);
        shadowOf(Looper.getMainLooper()).idle();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) e[0], 10, y - e[1], 0));
        }
        waitUntil(() -> rows.getCount() == 37);

        // Rows are built straight from OrderItemLayout with status 20 and each back status,
        // without the server; the store bean is set because the layout is given order.getStore().
        List<String> back = new ArrayList<>();
        for (String code : new String[]{"10", "20", "30"}) {
            OrderItem.ListBean order = new OrderItem.ListBean();
            order.setStatus("20");
            order.setBackStatus(code);
            order.setStore(new OrderItem.ListBean.StoreBean());
            back.add(status(new OrderItemLayout(list, order, order.getStore(), null)));
        }
        assertEquals(Arrays.asList("退单申请/成功申请退单，请等待卖家确认,", "同意退单/成功退单，亲联系卖家退货,", "已退单/退单成功，去选购其他商品吧,"), back);
    }

    /** Cancel (15 → 已取消, 20 → 退单申请), confirm receipt (已签收), delete removes. */
    @Test
    public void cancelReceiptAndDeleteChangeTheOrders() throws Exception {
        // Row positions follow the seed order from the previous test: 1 已取消, 3 已发货, 4 已审核待发货, 5
        // 等待卖家确认.
        loginSeedUser();
        MyOrderList list = openOrders(7);
        // btn_2 on the 等待卖家确认 order cancels it after the dialog.
        tapOrder(list, 5, R.id.btn_2);
        confirm();
        waitForToast("订单取消成功~~");
        // Recorded toasts are cleared so the next wait cannot match the first cancel's toast.
        ShadowToast.reset();
        // Cancelling the 已审核待发货 order first warns that the seller has stocked it; confirming still
        // sends it, and it becomes 退单申请.
        tapOrder(list, 4, R.id.btn_2);
        assertTrue(ShadowToast.showedToast("您的订单卖家已完成备货，请联系卖家取消订单"));
        confirm();
        waitForToast("订单取消成功~~");
        // btn_1 on the 已发货 order confirms receipt.
        tapOrder(list, 3, R.id.btn_1);
        confirm();
        waitForToast("确认收货成功");
        // The row is rebuilt from the adapter until the reloaded data shows 已签收.
        waitUntil(() -> status(row(list, 3)).startsWith("已签收"));
        // btn_1 on the 已取消 order deletes it, leaving 6 rows.
        tapOrder(list, 1, R.id.btn_1);
        confirm();
        ListView rows = (ListView) list.findViewById(R.id.listView);
        waitUntil(() -> rows.getCount() == 6);
        assertEquals(Arrays.asList("已评价/删除订单,", "已签收/申请退单,去评价,", "已签收/申请退单,去评价,",
                "退单申请/成功申请退单，请等待卖家确认,", "已取消/删除订单,", "等待支付/订单过期，请重新下单,"), statuses(openOrders(6)));
    }

    /** An empty text is refused; star + text are sent, the list reloads with 已评价 and MyComment shows it. */
    @Test
    public void commentNeedsTextThenMarksTheOrderCommented() throws Exception {
        // Row 2 is 已签收; its btn_2 is the 去评价 button.
        loginSeedUser();
        MyOrderList list = openOrders(7);
        tapOrder(list, 2, R.id.btn_2);
        // peek keeps the started intent in place for next() and for the receiveResult call below.
        Intent intent = shadowOf(list).peekNextStartedActivity();
        CreateComment comment = next(list, CreateComment.class);
        String shown = texts(comment.getWindow().getDecorView());
        assertTrue(shown, shown.contains("店铺：范阳火锅城") && shown.contains("麻辣火锅双人套餐"));
        // Submitting with no text is refused and the screen stays open.
        comment.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.showedToast("请填写评价内容"));
        assertFalse(comment.isFinishing());
        ((RatingBar) comment.findViewById(R.id.rb_star)).setRating(4);
        ((EditText) comment.findViewById(R.id.et_content)).setText("味道很好，分量足");
        comment.findViewById(R.id.btn_submit).performClick();
        waitUntil(comment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        // The list gets the comment screen's RESULT_OK by hand and reloads, so its row turns 已评价.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        waitUntil(() -> status(row(list, 2)).startsWith("已评价"));

        // MyComment for goodsId p1, the hotpot set, should now list this one comment.
        MyComment comments = Robolectric.buildActivity(MyComment.class,
                new Intent().putExtra("goodsId", "p1")).setup().get();
        ListView rows = (ListView) comments.findViewById(R.id.listView);
        waitUntil(() -> rows.getCount() == 1);
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("味道很好，分量足", text(first, R.id.tv_content));
        assertEquals(4f, ((RatingBar) first.findViewById(R.id.rb_star)).getRating(), 0);
    }

    /** Add refuses an empty name and a bad phone; set default writes ConfigName.DEFAULT_*; delete removes. */
    @Test
    public void addressesAddSetDefaultAndDelete() throws Exception {
        // The seed user starts with one address, 张三's.
        loginSeedUser();
        AddressManage manage = openAddresses();
        ListView rows = (ListView) manage.findViewById(R.id.listView);
        // tv_right shows the add form.
        manage.findViewById(R.id.tv_right).performClick();
        assertEquals(View.VISIBLE, manage.findViewById(R.id.ll_add).getVisibility());
        // Field order is name, phone, address, postcode; an empty name is refused first.
        fill(manage, "", "13900000001", "涿州市华阳路8号", "072750");
        assertTrue(ShadowToast.showedToast("请输入收货人姓名"));
        // A 7-digit phone is refused.
        fill(manage, "李四", "1390000", "涿州市华阳路8号", "072750");
        assertTrue(ShadowToast.showedToast("请输入正确的手机号！"));
        fill(manage, "李四", "13900000001", "涿州市华阳路8号", "072750");
        // The valid entry is saved and appears as row 1 after the seed address.
        waitUntil(() -> rows.getCount() == 2);
        assertTrue(ShadowToast.showedToast("添加成功"));
        View added = rows.getAdapter().getView(1, null, rows);
        assertEquals("设为默认", text(added, R.id.tv_default));
        added.findViewById(R.id.tv_default).performClick();
        waitForToast("已设为默认地址");
        waitUntil(() -> "默认地址".equals(text(rows.getAdapter().getView(1, null, rows), R.id.tv_default)));
        // Setting the default writes the user and address under the ConfigName.DEFAULT_* keys.
        assertEquals("u1", ConfigUtils.getString(manage, ConfigName.DEFAULT_USERID, ""));
        // The fallback "d1" makes this fail both when the stored id is d1 and when none is stored.
        assertFalse("d1".equals(ConfigUtils.getString(manage, ConfigName.DEFAULT_ADDRESS_ID, "d1")));
        assertEquals("李四|13900000001|涿州市华阳路8号", ConfigUtils.getString(manage, ConfigName.DEFAULT_ADDRESS_NAME, "") + "|"
                + ConfigUtils.getString(manage, ConfigName.DEFAULT_ADDRESS_PHONE, "") + "|"
                + ConfigUtils.getString(manage, ConfigName.DEFAULT_ADDRESS_ADDR, ""));
        // Deleting row 0 removes the seed address after the dialog, leaving 李四.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_delete).performClick();
        confirm();
        waitUntil(() -> rows.getCount() == 1);
        assertEquals("李四", text(rows.getAdapter().getView(0, null, rows), R.id.tv_name));
    }

    /** The wallet shows the balance; 查询 lists voucher orders, balance movements and recharges. */
    @Test
    public void walletShowsTheBalanceAndItsRecords() throws Exception {
        // The seed user's wallet holds 100 in vouchers.
        loginSeedUser();
        RebateActivity wallet = Robolectric.buildActivity(RebateActivity.class).setup().get();
        waitUntil(() -> "100".equals(text(wallet, R.id.tv_dkqmoney)));
        wallet.findViewById(R.id.tv_chaxun).performClick();
        MyPopwindow records = next(wallet, MyPopwindow.class);
        ListView rows = (ListView) records.findViewById(R.id.listView);
        String[] expected = {"金额：￥100    抵扣券：100    已支付", "购买抵扣券    金额：+100    余额：100", "支付宝充值：￥100    已支付"};
        int[] tabs = {R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3};
        // Each tab reloads the list with one record; the wait checks the count and the start of
        // that row's text.
        for (int i = 0; i < 3; i++) {
            records.findViewById(tabs[i]).performClick();
            final String row = expected[i];
            waitUntil(() -> rows.getCount() == 1 && ShopJobsTest.rows(rows).startsWith(row));
        }
    }

    /** Products listed; unpaid leaves the balance; paid (test switch) credits it and the wallet shows the sum. */
    @Test
    public void rechargeUnpaidKeepsTheBalanceAndPaidRaisesIt() throws Exception {
        // The controller is kept so the wallet can be resumed after the recharge.
        loginSeedUser();
        ActivityController<RebateActivity> controller = Robolectric.buildActivity(RebateActivity.class).setup();
        RebateActivity wallet = controller.get();
        wallet.findViewById(R.id.ll_startpay).performClick();
        SeleatepayActivity recharge = next(wallet, SeleatepayActivity.class);
        ListView rows = (ListView) recharge.findViewById(R.id.listView);
        // The server offers 3 recharge products; the first pays 50 for 50 in vouchers.
        waitUntil(() -> rows.getCount() == 3);
        assertTrue(ShopJobsTest.rows(rows), ShopJobsTest.rows(rows).startsWith("50元抵扣券    支付￥50，到账抵扣券50"));
        // With the switch off the first recharge is unpaid and the screen stays.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        waitForToast("支付未完成");
        assertFalse(recharge.isFinishing());
        // The switch is reset in finally, as in the order payment test.
        PaidPayTask.paid(true);
        try {
            rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
            waitUntil(recharge::isFinishing);
        } finally {
            PaidPayTask.paid(false);
        }
        assertTrue(ShadowToast.showedToast("充值成功"));
        // Resuming the wallet reloads it: 100 + 50 = 150.
        controller.pause().resume();
        waitUntil(() -> "150".equals(text(wallet, R.id.tv_dkqmoney)));
    }

    // ---- helpers ----

    private static MainActivity cartTab() {
        // isFirstRun is written before MainActivity is built, so it is in place when the activity
        // starts.
        ConfigUtils.putString(RuntimeEnvironment.getApplication(), "isFirstRun", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment 4 is the one read through ShopCarFragment.instance by goods() and checkout.
        main.switchFragment(4);
        return main;
    }

    /** Adds the product to the cart from its detail page, as the 加入购物车 button does. */
    private static void addToCart(String productId) throws Exception {
        // The detail page is opened with the product id in bussId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("bussId", productId);
        ProductDetailsActivity detail = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        // Waits until the detail has loaded, shown by a non-empty goods name, before tapping the
        // add button.
        waitUntil(() -> text(detail, R.id.tv_goods_name).length() > 0);
        detail.findViewById(R.id.product_jiarugouwuche).performClick();
    }

    /** Puts the products in the cart (a repeated id raises its count) and taps 结算. */
    private static ActivityController<OkOrderActivity> checkout(String... productIds) throws Exception {
        // Every call builds a new MainActivity on the cart fragment.
        MainActivity main = cartTab();
        List<String> added = new ArrayList<>();
        for (String id : productIds) {
            // A repeated id is raised with + at the index of its first add in store 0, so it must
            // sit at that place in the first store group, as p5 does here.
            if (added.contains(id)) {
                tapCart(0, added.indexOf(id), R.id.tv_add);
            } else {
                addToCart(id);
                added.add(id);
            }
        }
        // The started intent carries the cart rows; the controller is returned so callers can
        // pause and resume the screen.
        ShopCarFragment.instance.getView().findViewById(R.id.tv_settle).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(OkOrderActivity.class, intent).setup();
    }

    /** With the product's vouchers set to this value on the server, the seed user (with an address) checks the products out. */
    private OkOrderActivity checkoutWithVouchers(String product, String debateCash, String... productIds) throws Exception {
        // The seed is edited and the server restarted before logging in, since restart swaps the
        // server's data.
        JsonObject seed = seed();
        row(seed, "products", product).addProperty("debateCash", debateCash);
        restart(seed);
        loginSeedUser();
        openAddresses();
        return checkout(productIds).get();
    }

    /**
     * ll_cart holds one block per store, each with its goods rows in ll_goods.
     */
    private static View goods(int store, int item) {
        ViewGroup cart = (ViewGroup) ShopCarFragment.instance.getView().findViewById(R.id.ll_cart);
        return ((ViewGroup) cart.getChildAt(store).findViewById(R.id.ll_goods)).getChildAt(item);
    }

    private static void tapCart(int store, int item, int id) {
        goods(store, item).findViewById(id).performClick();
    }

    /**
     * Every submit raises a confirmation dialog, which is accepted at once.
     */
    private static void submit(OkOrderActivity ok) {
        ok.findViewById(R.id.tv_submit).performClick();
        confirm();
    }

    /**
     * Submits the order; once every store's order has been created the pay screen is started, and it is
     * opened as a device does: from a parcelled copy of the intent, which holds those orders.
     */
    private static MainActivityzfb submitAndPayScreen(OkOrderActivity ok) throws Exception {
        // One main looper task is run at a time so the loop stops as soon as the pay screen is
        // started; an idle looper sleeps 5 ms while server answers come in, and the wait fails
        // after 10 s.
        submit(ok);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(ok).peekNextStartedActivity() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        // The intent is written to a Parcel and read back, so the pay screen gets a parcelled copy
        // and its serialized extras must survive that round trip.
        Parcel parcel = Parcel.obtain();
        shadowOf(ok).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The orderinfo map must hold one entry per entry of the confirm screen's orderlist.
        int stores = ((List<?>) ok.getIntent().getSerializableExtra("orderlist")).size();
        assertEquals(stores, ((CreateStore) copy.getSerializableExtra("orderinfo")).getMap().size());
        return Robolectric.buildActivity(MainActivityzfb.class, copy).setup().get();
    }

    /** Taps 确定 in the latest confirmation dialog. */
    private static void confirm() {
        // The dialog is found through Robolectric's latest shown dialog; its btn_ok is the confirm
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    private static AddressManage openAddresses() throws Exception {
        AddressManage manage = Robolectric.buildActivity(AddressManage.class).setup().get();
        // Waits until at least one address row has loaded.
        waitUntil(() -> ((ListView) manage.findViewById(R.id.listView)).getCount() > 0);
        return manage;
    }

    private static void fill(AddressManage manage, String... values) {
        // Values follow the order of ids: name, phone, address, postcode.
        int[] ids = {R.id.et_name, R.id.et_phone, R.id.et_address, R.id.et_postcode};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) manage.findViewById(ids[i])).setText(values[i]);
        }
        manage.findViewById(R.id.btn_save).performClick();
    }

    private static String walletBalance() throws Exception {
        // Old toasts are cleared so an earlier no-voucher toast cannot end the wait before this
        // wallet loads.
        ShadowToast.reset();
        RebateActivity wallet = Robolectric.buildActivity(RebateActivity.class).setup().get();
        // The wait ends on a non-zero balance or on the no-voucher toast, so a wallet with no
        // account still returns "0".
        waitUntil(() -> !"0".equals(text(wallet, R.id.tv_dkqmoney)) || ShadowToast.showedToast("您还没有抵扣券，请先充值"));
        return text(wallet, R.id.tv_dkqmoney);
    }

    private static MyOrderList openOrders(int count) throws Exception {
        MyOrderList list = Robolectric.buildActivity(MyOrderList.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // Waits for exactly count rows, failing after 10 s otherwise.
        waitUntil(() -> rows.getCount() == count);
        return list;
    }

    /**
     * With a null convertView the adapter builds a fresh row for the position from its current
     * data.
     */
    private static View row(MyOrderList list, int position) {
        ListView rows = (ListView) list.findViewById(R.id.listView);
        return rows.getAdapter().getView(position, null, rows);
    }

    private static void tapOrder(MyOrderList list, int position, int button) {
        row(list, position).findViewById(button).performClick();
    }

    /** The state text and the visible buttons' texts of an order row: "已签收/申请退单,去评价,". */
    private static String status(View order) {
        // Buttons are read in the order btn_3, btn_1, btn_2; hidden or empty ones are skipped, so
        // "已签收/申请退单,去评价," means btn_3 shows nothing.
        StringBuilder sb = new StringBuilder(text(order, R.id.tv_order_state)).append('/');
        for (int id : new int[]{R.id.btn_3, R.id.btn_1, R.id.btn_2}) {
            TextView button = (TextView) order.findViewById(id);
            if (button.getVisibility() == View.VISIBLE && button.getText().length() > 0) {
                sb.append(button.getText()).append(',');
            }
        }
        return sb.toString();
    }

    private static List<String> statuses(MyOrderList list) {
        List<String> r = new ArrayList<>();
        // Each row is built through row() from the adapter, for every position the list holds.
        for (int i = 0; i < ((ListView) list.findViewById(R.id.listView)).getCount(); i++) {
            r.add(status(row(list, i)));
        }
        return r;
    }

    /**
     * Reads from the activity's whole decor view.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The id must name a TextView under the view; the cast fails otherwise.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
