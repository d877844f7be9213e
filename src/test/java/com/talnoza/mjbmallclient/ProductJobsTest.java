/*
 * Robolectric tests drive the product screens (search results, product detail, cart buttons and
 * the recently viewed list) against the seeded test server, using helpers inherited from
 * MallTestBase and the list helpers of ShopJobsTest. Most tests open a detail page through
 * product(), which blocks until the server's reply has filled the goods name, so later assertions
 * see loaded data. The cart kept by AppApplication is shared state: items added by one detail page
 * are visible to the next page and to MainActivity within the same test. The missing-data test
 * restarts the server with an edited seed and then stops it.
 */
package com.talnoza.mjbmallclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnoza.mjbmallclient.Entity.OrderDemo;
import com.talnoza.mjbmallclient.activity.MainActivity;
import com.talnoza.mjbmallclient.activity.MapActivity;
import com.talnoza.mjbmallclient.activity.ProductDetailsActivity;
import com.talnoza.mjbmallclient.activity.SearchActivity;
import com.talnoza.mjbmallclient.activity.ShopDetailActivity;
import com.talnoza.mjbmallclient.activity.my.MyComment;
import com.talnoza.mjbmallclient.activity.my.RecentlyLook;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.db.DbUtils;
import com.talnoza.mjbmallclient.fragment.ShopCarFragment;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Search goods, product detail, add to cart / buy now, recently viewed. */
public class ProductJobsTest extends MallTestBase {

    /** Opens the product's detail screen and waits until the server's detail fills it. */
    static ProductDetailsActivity product(String id) throws Exception {
        // The product id travels in the "bussId" extra; setup() takes the activity through create,
        // start and resume so the detail request is sent before waiting begins.
        final ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent().putExtra("bussId", id)).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty goods name means the reply has not arrived. Any non-empty text ends the
                // wait, including the "暂无名称" placeholder shown for a nameless product, which is
                // why product("p3") still returns.
                return ((TextView) activity.findViewById(R.id.tv_goods_name)).getText().length() > 0;
            }
        });
        return activity;
    }

    /** 商品 search lists the goods whose names hold the keyword; a row opens the product. */
    @Test
    public void searchGoodsListsMatchesAndOpensTheProduct() throws Exception {
        // "商品" selects the goods search rather than the shop search, with "沙发" as the keyword.
        SearchActivity search = ShopJobsTest.search("商品", "沙发");
        ListView list = (ListView) search.findViewById(R.id.listView);
        // Results arrive asynchronously, so rows are read only after two have appeared.
        ShopJobsTest.waitForRows(list, 2);
        String rows = ShopJobsTest.rows(list);
        // Each row's texts are joined with "|", so the first match shows name, current price and
        // old price in that order.
        assertTrue(rows, rows.contains("三人布艺沙发|￥2999|￥3999") && rows.contains("头层真皮沙发"));
        assertEquals("搜索商品：沙发", ((TextView) search.findViewById(R.id.tv_title)).getText().toString());
        // Clicking position 0 should open the first result, which the next assertion expects to be
        // product p18.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ProductDetailsActivity product = next(search, ProductDetailsActivity.class);
        assertEquals("p18", product.getIntent().getStringExtra("bussId"));
    }

    /** Every field is filled; collect needs login, then turns the heart red and is not sent again; share shows the code's text. */
    @Test
    public void productDetailShowsTheGoodsCollectsAndShares() throws Exception {
        ProductDetailsActivity product = product("p14");
        String shown = texts(product.getWindow().getDecorView());
        for (String s : new String[]{"智能手机X 8+256G", "￥2599", "￥2999", "库存50件", "销售230件",
                "颜色(曜石黑)  内存(8+256G)", "品牌：华为", "店铺：通达手机城", "地址 : 河北省保定市涿州市开发区大道9号",
                "电话 : 13803120006", "被收藏：1次", "6.7英寸屏幕，5000万像素主摄。"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        TextView old = (TextView) product.findViewById(R.id.tv_delete_price);
        // The old price is crossed out through the paint's strike-through flag, not through the
        // text.
        assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        ImageButton heart = (ImageButton) product.findViewById(R.id.ib_shoucang);
        heart.performClick();
        // Before login, collect only toasts and leaves the heart unchanged.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        loginSeedUser();
        final ProductDetailsActivity again = product("p17");
        final ImageButton heart2 = (ImageButton) again.findViewById(R.id.ib_shoucang);
        heart2.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The heart turns red only after the server accepts the collect, so the test polls
                // the shadow's source drawable id instead of asserting at once.
                return shadowOf(heart2.getDrawable()).getCreatedFromResId() == R.drawable.shoucang_red;
            }
        });
        heart2.performClick();
        // Once the heart is red, a second click only gives the "already collected" toast.
        assertEquals("您已经收藏过此商品", ShadowToast.getTextOfLatestToast());

        again.findViewById(R.id.ib_fenxiang).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // The share text is built from p17's name and its price in yuan.
        assertEquals("好东西要分享：无线蓝牙耳机(149元)", shadowOf(share).getMessage().toString());
        assertEquals("来自安家铺的分享", shadowOf(share).getTitle().toString());
    }

    /** 评价 lists the product's comments, 店铺 opens the shop, the phone asks first, the address opens the map. */
    @Test
    public void productDetailOpensCommentsShopPhoneAndMap() throws Exception {
        ProductDetailsActivity product = product("p36");
        product.findViewById(R.id.tv_comment).performClick();
        MyComment comments = next(product, MyComment.class);
        final ListView list = (ListView) comments.findViewById(R.id.listView);
        ShopJobsTest.waitForRows(list, 1);
        // Comment rows read user|time|text.
        assertTrue(ShopJobsTest.rows(list), ShopJobsTest.rows(list).contains("张三|2024-06-09 18:00:00|酒很正宗，送货也快。"));

        product.findViewById(R.id.ll_dianpu).performClick();
        // The shop row opens the product's store, s11 for p36.
        assertEquals("s11", next(product, ShopDetailActivity.class).getIntent().getStringExtra("bussId"));
        product.findViewById(R.id.tv_phone).performClick();
        // Tapping the phone asks in a dialog before dialing.
        assertEquals("确定拨打 13803120011 吗？",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        product.findViewById(R.id.tv_address).performClick();
        MapActivity map = next(product, MapActivity.class);
        // positionX is the seed coordinates passed through CommonUtil.gd_lat, not the raw
        // latitude, and is compared with a 1e-9 tolerance.
        assertEquals(Double.parseDouble(CommonUtil.gd_lat("39.473", "115.986")),
                map.getIntent().getDoubleExtra("positionX", 0), 1e-9);
        assertEquals("茗香茶庄", map.getIntent().getStringExtra("shopname"));
    }

    /**
     * Product detail with missing data: no old price, no store, no name, or no detail at all (no server): the page shows
     * what it has, the cart buttons refuse, and phone, map, shop and share do nothing.
     */
    @Test
    public void productDetailWithMissingDataRefusesTheCart() throws Exception {
        JsonObject seed = seed();
        // The seed is edited before restart: p1 loses its old price, p2 points at store s404,
        // which the seed does not hold, and p3 loses its name.
        row(seed, "products", "p1").remove("price");
        row(seed, "products", "p2").addProperty("mjbStoreId", "s404");
        row(seed, "products", "p3").remove("name");
        restart(seed);
        ProductDetailsActivity noOldPrice = product("p1");
        // Without an old price the current price still shows, and the struck field falls back to
        // "暂无定价".
        assertEquals("￥128|暂无定价", text(noOldPrice, R.id.tv_newPrice) + "|" + text(noOldPrice, R.id.tv_delete_price));
        ProductDetailsActivity noStore = product("p2");
        assertEquals("商家太懒了,未填写店铺地址", text(noStore, R.id.tv_address));
        ProductDetailsActivity noName = product("p3");
        assertEquals("暂无名称", text(noName, R.id.tv_goods_name));
        // With the server stopped, p4's detail never arrives, so product() would wait forever; the
        // test waits for the network toast instead.
        server.stop();
        ProductDetailsActivity noDetail = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent().putExtra("bussId", "p4")).setup().get();
        waitForToast("请检查网络连接");
        // The share click on the empty page is checked by the dialog assertion in the loop below.
        noDetail.findViewById(R.id.ib_fenxiang).performClick();
        for (ProductDetailsActivity page : new ProductDetailsActivity[]{noStore, noDetail}) {
            for (int id : new int[]{R.id.tv_phone, R.id.tv_address, R.id.ll_kefu, R.id.ll_dianpu}) {
                page.findViewById(id).performClick();
            }
            // No started activity and no dialog show that phone, map, customer service, shop and
            // share all did nothing on these pages.
            assertNull(shadowOf(page).getNextStartedActivity());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        for (ProductDetailsActivity page : new ProductDetailsActivity[]{noStore, noName, noDetail}) {
            // Toasts are reset per page so the count of 2 covers only that page's two cart clicks.
            ShadowToast.reset();
            page.findViewById(R.id.product_jiarugouwuche).performClick();
            page.findViewById(R.id.product_lijigoumai).performClick();
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals("商品信息不完整，不能下单", ShadowToast.getTextOfLatestToast());
        }
        // Six refused clicks leave the cart empty.
        assertTrue(AppApplication.getApp().readShopcarList().isEmpty());
    }

    /**
     * Returns a view's text as a string for compact assertions.
     */
    private static String text(ProductDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 加入购物车 stores the item and the badge counts it; 立即购买 adds and closes; the cart icon opens tab 4. */
    @Test
    public void addToCartAndBuyNow() throws Exception {
        ConfigUtils.putString(RuntimeEnvironment.getApplication(), "isFirstRun", "0");
        // MainActivity stays alive behind the detail pages so the cart icon can return to it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProductDetailsActivity product = product("p14");
        // The badge stays hidden while the cart is empty.
        assertEquals(View.INVISIBLE, product.findViewById(R.id.fl_point).getVisibility());
        product.findViewById(R.id.product_jiarugouwuche).performClick();
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        List<OrderDemo> cart = AppApplication.getApp().readShopcarList();
        assertEquals(1, cart.size());
        OrderDemo item = cart.get(0);
        // The stored item carries id, store id, store name, name, price, debateCash 100 and count
        // 1.
        assertEquals("p14|s6|通达手机城|智能手机X 8+256G|2599|100|1", item.getGoods_id() + "|" + item.getStore_id() + "|"
                + item.getStore_name() + "|" + item.getGoods_name() + "|" + item.getGoods_price() + "|"
                + item.getDebateCash() + "|" + item.getCount());
        assertTrue(item.getGoods_image(), item.getGoods_image().endsWith("/img/p14.png"));
        assertEquals(View.VISIBLE, product.findViewById(R.id.fl_point).getVisibility());
        // After the first add the badge shows and counts one item.
        assertEquals("1", ((TextView) product.findViewById(R.id.tv_point_text)).getText().toString());

        ProductDetailsActivity other = product("p16");
        other.findViewById(R.id.product_lijigoumai).performClick();
        assertEquals("已加入您的购物车，去结算吧", ShadowToast.getTextOfLatestToast());
        // Buy now adds the item and finishes the page, so the cart holds p14 and p16.
        assertTrue(other.isFinishing());
        assertEquals(2, AppApplication.getApp().readShopcarList().size());

        product.findViewById(R.id.ll_gouwuche).performClick();
        // The cart icon finishes the detail page and leaves MainActivity open on the cart tab.
        assertTrue(product.isFinishing() && !main.isFinishing());
        assertTrue(ShopCarFragment.instance.isVisible());
        // "20000毫安充电宝" is p16's name, so the cart tab shows the item added by buy now.
        assertTrue(texts(main.getWindow().getDecorView()), texts(main.getWindow().getDecorView()).contains("20000毫安充电宝"));
    }

    /** The cart's refusals: the same product again, and an 11th product when ten are in the cart. */
    @Test
    public void cartRefusesARepeatAndAnEleventhItem() throws Exception {
        ProductDetailsActivity product = product("p14");
        product.findViewById(R.id.product_jiarugouwuche).performClick();
        product.findViewById(R.id.product_jiarugouwuche).performClick();
        // A repeat add is refused by goods id rather than raising the count.
        assertEquals("您已经添加过此商品，请前往购物车修改数量", ShadowToast.getTextOfLatestToast());
        ProductDetailsActivity reopened = product("p14");
        reopened.findViewById(R.id.product_lijigoumai).performClick();
        // Reopening the page does not reset this: buy now is refused the same way.
        assertEquals("您已经添加过此商品，请前往购物车修改数量", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppApplication.getApp().readShopcarList().size());

        // Ten entries carrying only goods ids p1 to p10 replace the saved cart.
        ArrayList<OrderDemo> full = new ArrayList<OrderDemo>();
        for (int i = 1; i <= 10; i++) {
            OrderDemo o = new OrderDemo();
            o.setGoods_id("p" + i);
            full.add(o);
        }
        AppApplication.getApp().saveShopcarList(full);
        // p22 is not among them, so the refusal comes from the ten-item limit and not from the
        // repeat check.
        product("p22").findViewById(R.id.product_jiarugouwuche).performClick();
        assertEquals("购物车满了！", ShadowToast.getTextOfLatestToast());
        assertEquals(10, AppApplication.getApp().readShopcarList().size());
    }

    /** Viewed products newest first with the look time; delete one; clear all. */
    @Test
    public void recentlyViewedNewestFirstDeleteAndClear() throws Exception {
        // The recent table is emptied so only this test's three views count.
        DbUtils.deleteAllRecentData();
        product("p1");
        product("p2");
        // Viewing p1 again moves it to the top instead of adding a second row, leaving two rows.
        product("p1");
        RecentlyLook look = Robolectric.buildActivity(RecentlyLook.class).setup().get();
        ListView list = (ListView) look.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        String rows = ShopJobsTest.rows(list);
        // The first row must match in full with a seconds-precision look time; the second is
        // checked only by name. Every field ends in "|" and every row in a newline.
        assertTrue(rows, rows.matches("麻辣火锅双人套餐\\|￥128\\|浏览时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|删除\\|\n"
                + "清汤锅底四人餐\\|.*\n"));
        // The delete button comes from a freshly built row view for position 0, and clicking it
        // removes p1.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(ShopJobsTest.rows(list).startsWith("清汤锅底四人餐"));
        // The title's right button clears every row and shows the empty view.
        look.findViewById(R.id.tv_right).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, look.findViewById(R.id.tv_empty).getVisibility());
    }
}
