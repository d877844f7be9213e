/*
 * Robolectric tests that drive the shop search, shop detail, map and favourites screens through
 * their views, then check the texts, row counts and intent extras they produce against the data
 * answered by the server inherited from MallTestBase. search and shop build each activity with
 * setup() from an intent carrying the extras it reads, so its first request is already under way
 * when the test gets it. The helpers wait on conditions, not fixed delays. rows turns an adapter
 * into text by making each row view afresh, and pull fakes a finger drag on a
 * MaterialRefreshLayout to start a refresh or a load more. Several asserts rest on exact data
 * counts, such as 30 of 35 goods on search page one.
 */
package com.talnoza.mjbmallclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.cjj.MaterialRefreshLayout;
import com.talnoza.mjbmallclient.activity.MapActivity;
import com.talnoza.mjbmallclient.activity.ProductDetailsActivity;
import com.talnoza.mjbmallclient.activity.SearchActivity;
import com.talnoza.mjbmallclient.activity.ShopDetailActivity;
import com.talnoza.mjbmallclient.activity.my.MyCollect;
import com.talnoza.mjbmallclient.utils.CommonUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Search shops, shop detail, favourites, map and search's paging. */
public class ShopJobsTest extends MallTestBase {

    /**
     * setup() runs the activity through create, start and resume, so the search named by the two
     * extras is already sent when this returns.
     */
    static SearchActivity search(String type, String keyword) {
        Intent intent = new Intent().putExtra("search_type", type).putExtra("search_name", keyword);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** Waits until the adapter of the list holds n rows. */
    static void waitForRows(final AdapterView<?> list, final int n) throws Exception {
        // The adapter is checked for null first because a list may get its adapter only once the
        // reply arrives; the count must equal n exactly, so a list that overshoots never satisfies
        // the wait and it runs into waitUntil's own end.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        });
    }

    /** The texts of every row of the list, each row's texts joined by '|', rows by '\n'. */
    static String rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        // Each row is made with a null convertView, so rows can be read even when the ListView has
        // not laid out or recycled them; the list must already have an adapter.
        for (int i = 0; i < adapter.getCount(); i++) {
            sb.append(texts(adapter.getView(i, null, list))).append('\n');
        }
        return sb.toString();
    }

    /** Drags the refresh layout's content up at its end (load more) or down at its top (refresh) and waits for the reply. */
    static void pull(MaterialRefreshLayout layout, boolean up) throws Exception {
        // The refresh layout's first child must be a ListView or a ScrollView; any other type
        // fails the ScrollView cast.
        final View child = layout.getChildAt(0);
        // The content is moved to the edge the drag starts from first, so the layout sees a list
        // at its end for load more or at its top for refresh.
        if (child instanceof ListView) {
            ((ListView) child).setSelection(up ? ((ListView) child).getCount() - 1 : 0);
        } else {
            ((ScrollView) child).fullScroll(up ? View.FOCUS_DOWN : View.FOCUS_UP);
        }
        // Idling the main looper lets the selection or scroll settle before the touches are sent.
        shadowOf(Looper.getMainLooper()).idle();
        // The finger starts 5 px inside the edge it drags from, and dy sets the direction. With a
        // height of 800, an up pull presses at 795, moves to 755 and then 395, and lifts at 395; a
        // down pull runs from 5 to 45 to 405.
        float y = up ? layout.getHeight() - 5 : 5, dy = up ? -1 : 1;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Two moves, 40 px and then 400 px from the start, with 10 ms between the events, carry
        // the drag well past a small threshold before the lift.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + 40 * dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y + 400 * dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y + 400 * dy, 0));
        // The content is shifted in the drag's direction (negative translation for up, times dy =
        // -1), which proves the gesture was taken before any waiting starts.
        assertTrue("pull started", child.getTranslationY() * dy > 0);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A translation back at zero means the layout has finished its refresh or load and
                // sprung back, so the caller can read the list right after pull returns.
                return child.getTranslationY() == 0;
            }
        });
    }

    /** 商铺 search lists the shops whose names hold the keyword; a row opens the shop. */
    @Test
    public void searchShopsListsMatchesAndOpensTheShop() throws Exception {
        SearchActivity activity = search("商铺", "火锅");
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The keyword 火锅 is expected to match exactly one shop in the data.
        waitForRows(list, 1);
        assertTrue(rows(list), rows(list).contains("范阳火锅城"));
        // The item click is sent with position 0 and id 0, using a freshly made row view as the
        // clicked view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShopDetailActivity shop = next(activity, ShopDetailActivity.class);
        // The shop's id travels in the extra bussId, and shop s1 is the row shown above.
        assertEquals("s1", shop.getIntent().getStringExtra("bussId"));
    }

    /** Search's rules: no match → empty list and its note; load more asks the next page; refresh starts over. */
    @Test
    public void searchPagingAndNoMatch() throws Exception {
        SearchActivity none = search("商品", "不存在的东西");
        // For a search with no match, only the empty note becoming visible signals that the reply
        // has been handled.
        final TextView empty = (TextView) none.findViewById(R.id.tv_empty);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("没有找到相关商品", empty.getText().toString());
        assertEquals(0, ((ListView) none.findViewById(R.id.listView)).getAdapter().getCount());

        // a space matches all 35 goods of 涿州市: 30 on page 1, 5 on page 2, none on page 3
        SearchActivity all = search("商品", " ");
        ListView list = (ListView) all.findViewById(R.id.listView);
        MaterialRefreshLayout layout = (MaterialRefreshLayout) all.findViewById(R.id.refresh_view);
        // The first page holds 30 rows. The first load more adds the 5 rows of page 2, and the
        // second asks page 3, which adds nothing, so the count stays at 35.
        waitForRows(list, 30);
        pull(layout, true);
        assertEquals(35, list.getAdapter().getCount());
        pull(layout, true);
        assertEquals(35, list.getAdapter().getCount());
        // pull-down reloads page 1, and the next load more asks page 2 again
        pull(layout, false);
        // A refresh replaces the list with page 1 instead of adding to it, so 35 drops back to 30.
        assertEquals(30, list.getAdapter().getCount());
        pull(layout, true);
        assertEquals(35, list.getAdapter().getCount());
    }

    /** The shop's info and goods (load more adds nothing past the end, and ends without a server); collect, call, map. */
    @Test
    public void shopDetailShowsTheShopAndCollectsIt() throws Exception {
        // Collecting is tried further down, so the seed user is logged in before the shop opens.
        loginSeedUser();
        final ShopDetailActivity shop = shop("s2");
        ListView goods = (ListView) shop.findViewById(R.id.myListView);
        // Shop s2 has two goods, which makes the later load more a check that nothing is added
        // past the end.
        waitForRows(goods, 2);
        String shown = texts(shop.getWindow().getDecorView());
        for (String s : new String[]{"老街烧烤", "地址：河北省保定市涿州市鼓楼大街老街口12号", "电话：13803120002", "炭火现烤，夜宵首选。", "收藏"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // The rating is compared within 0.01 because it is a float.
        assertEquals(3.5f, ((RatingBar) shop.findViewById(R.id.ratingbar)).getRating(), 0.01);
        // The row text joins the goods name and its two price texts with '|', in the order of the
        // row's views.
        assertTrue(rows(goods), rows(goods).contains("羊肉串五十串|￥80|￥100"));
        pull((MaterialRefreshLayout) shop.findViewById(R.id.refresh_view), true);
        assertEquals(2, goods.getAdapter().getCount());
        server.stop(); // a load more that fails ends too
        // With the server stopped, pull returns only if the failed request still ends the load and
        // the layout springs back; otherwise waitUntil runs out.
        pull((MaterialRefreshLayout) shop.findViewById(R.id.refresh_view), true);
        // The server is started again because the collect step below needs it.
        startServer();

        final TextView collect = (TextView) shop.findViewById(R.id.tv_collect);
        collect.performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已收藏".equals(collect.getText().toString());
            }
        });
        // A second detail screen for s2 must load the collected state from the server, and
        // pressing its collect button again only toasts that the shop is already collected.
        ShopDetailActivity again = shop("s2");
        waitForText(again, R.id.tv_collect, "已收藏");
        again.findViewById(R.id.tv_collect).performClick();
        assertTrue(ShadowToast.showedToast("您已经收藏过此店铺"));

        shop.findViewById(R.id.tv_phone).performClick();
        // The call button asks for confirmation first; the dialog message carries the shop's phone
        // number.
        assertEquals("确定拨打 13803120002 吗？",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shop.findViewById(R.id.tv_address).performClick();
        MapActivity map = next(shop, MapActivity.class);
        // The expected coordinates go through CommonUtil.gd_lat and gd_lng from the shop's stored
        // latitude and longitude strings, so the test checks that the address click applies that
        // conversion, not any particular number.
        assertEquals(Double.parseDouble(CommonUtil.gd_lat("39.4812", "115.969")),
                map.getIntent().getDoubleExtra("positionX", 0), 1e-9);
        assertEquals(Double.parseDouble(CommonUtil.gd_lng("39.4812", "115.969")),
                map.getIntent().getDoubleExtra("positionY", 0), 1e-9);
    }

    /** The map shows the shop's marker and a tap on it toasts the shop name; no coordinates close it. */
    @Test
    public void mapMarkerTapToastsTheShopName() throws Exception {
        ShopDetailActivity shop = shop("s1");
        waitForText(shop, R.id.tv_shop_name, "范阳火锅城");
        shop.findViewById(R.id.tv_address).performClick();
        MapActivity map = next(shop, MapActivity.class);
        MapView mapView = (MapView) map.findViewById(R.id.mapView);
        shadowOf(Looper.getMainLooper()).idle();
        // MapView puts a marker's icon with its bottom centre on the marker point, and AMap puts
        // the camera target at the view centre, so a tap 10 px above the centre lands on the icon
        // of a marker at the target.
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f - 10;
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // MapView acts only on the up event; the down event before it is only there to make a
        // plain tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("范阳火锅城", ShadowToast.getTextOfLatestToast());

        Intent zero = new Intent().putExtra("positionX", 0d).putExtra("positionY", 0d).putExtra("shopname", "范阳火锅城");
        // With both coordinates at 0, MapActivity is expected to finish at once instead of showing
        // a map.
        assertTrue(Robolectric.buildActivity(MapActivity.class, zero).setup().get().isFinishing());
    }

    /** Collected goods and shops in two lists; a row opens its detail; removing one drops it. */
    @Test
    public void favouritesListGoodsAndShopsAndRemoveOne() throws Exception {
        loginSeedUser();
        MyCollect collect = Robolectric.buildActivity(MyCollect.class).setup().get();
        ListView list = (ListView) collect.findViewById(R.id.listView);
        // The goods tab shows first, with one collected product.
        waitForRows(list, 1);
        assertTrue(rows(list), rows(list).contains("智能手机X 8+256G|￥2599|通达手机城"));
        // The row view itself is clicked, not the list item, so opening the detail has to come
        // from a listener set on the row by the adapter.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("p14", next(collect, ProductDetailsActivity.class).getIntent().getStringExtra("bussId"));

        // The shops tab reuses the same ListView, so the wait below is for its adapter to show the
        // one collected shop.
        collect.findViewById(R.id.tv_tab_shops).performClick();
        waitForRows(list, 1);
        assertTrue(rows(list), rows(list).contains("范阳火锅城"));
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("s1", next(collect, ShopDetailActivity.class).getIntent().getStringExtra("bussId"));

        // The delete button inside row 0 removes that favourite. The toast, then an empty list and
        // a visible empty note, mark the reply.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_delete).performClick();
        waitForToast("已取消收藏");
        waitForRows(list, 0);
        assertEquals(View.VISIBLE, collect.findViewById(R.id.tv_empty).getVisibility());
    }

    /**
     * Builds and sets up a ShopDetailActivity for the shop whose id is given in the extra bussId.
     */
    static ShopDetailActivity shop(String id) {
        return Robolectric.buildActivity(ShopDetailActivity.class, new Intent().putExtra("bussId", id)).setup().get();
    }

    static void waitForText(final Activity activity, final int id, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view is looked up again on each check, and it must be a TextView or the cast
                // fails.
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }
}
