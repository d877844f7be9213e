/*
 * Drives three parts of MainActivity under Robolectric: the area screen reached from Home's area
 * label, the Around tab and the catalog tab. Each test starts from HomeJobsTest.home() and reuses
 * its tap, pull and list-reading helpers. It acts the way a user would, then polls with waitUntil
 * until the screen shows the server's reply. Some tests set system properties that they expect to
 * change the location fix, and always clear them in a finally block so later tests start without
 * them. Stored state, the area id in ConfigUtils and the flag in Constant, is read back after each
 * pick to check what was saved.
 */
package com.talnoza.mjbmallclient;

import static com.talnoza.mjbmallclient.HomeJobsTest.firstTexts;
import static com.talnoza.mjbmallclient.HomeJobsTest.home;
import static com.talnoza.mjbmallclient.HomeJobsTest.pull;
import static com.talnoza.mjbmallclient.HomeJobsTest.started;
import static com.talnoza.mjbmallclient.HomeJobsTest.tapInPopup;
import static com.talnoza.mjbmallclient.HomeJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnoza.mjbmallclient.activity.GoodsListActivity;
import com.talnoza.mjbmallclient.activity.LocationActivity;
import com.talnoza.mjbmallclient.activity.MainActivity;
import com.talnoza.mjbmallclient.activity.ProductDetailsActivity;
import com.talnoza.mjbmallclient.activity.ShopDetailActivity;
import com.talnoza.mjbmallclient.activity.ZhaoshangActivity;
import com.talnoza.mjbmallclient.app.ConfigName;
import com.talnoza.mjbmallclient.app.Constant;
import com.talnoza.mjbmallclient.fragment.AroundFragment;
import com.talnoza.mjbmallclient.fragment.ClassifyFragment;
import com.talnoza.mjbmallclient.utils.ConfigUtils;
import com.talnoza.mjbmallclient.widget.CascadingMenuPopWindow;

import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Choose area, Around, Catalog. */
public class AreaJobsTest extends MallTestBase {

    /** The province → city → area menu (areas loaded once) switches Home; history keeps the three newest. */
    @Test
    public void menuPicksAreaAndHistoryKeepsThreeNewest() throws Exception {
        // Setting the flag before Home starts makes the first pick the one that has to load the
        // areas. The assertFalse after that pick checks that loading them cleared the flag.
        Constant.GET_AREA_FIRST = true; // a fresh install has not loaded the areas yet
        MainActivity main = home().get();
        pickArea(main, "河北省", "保定市", "高碑店市");
        final TextView location = (TextView) main.findViewById(R.id.location);
        // The label and the boards update separately, so both are polled. The boards' text is
        // matched through its "|" separators, which proves the boards were rebuilt for the new
        // area.
        waitUntil(() -> "高碑店市".equals(location.getText().toString())
                && texts(main.findViewById(R.id.adlayout)).startsWith("本地家电|"));
        assertEquals("a130684", ConfigUtils.getString(RuntimeEnvironment.getApplication(), ConfigName.AREAID, ""));
        assertFalse(Constant.GET_AREA_FIRST);
        // Counting the first pick there are four picks here, and 固安县 appears twice. The history
        // must come out as 固安县, 房山区, 高碑店市: three distinct names, newest first, with the earlier
        // 固安县 moved to the front rather than listed again.
        pickArea(main, "河北省", "廊坊市", "固安县");
        pickArea(main, "北京市", "北京市", "房山区");
        pickArea(main, "河北省", "廊坊市", "固安县");
        LocationActivity loc = openLocation(main);
        // Each shown() result ends with a "|", so the three fields join into one string that ends
        // in "|".
        assertEquals("固安县|房山区|高碑店市|", shown(loc, R.id.history_tv1) + shown(loc, R.id.history_tv2) + shown(loc, R.id.history_tv3));
        // Tapping the second history entry picks 房山区 directly, without the menu, and closes the
        // area screen at once.
        loc.findViewById(R.id.history_tv2).performClick();
        assertTrue(loc.isFinishing());
        waitUntil(() -> "房山区".equals(location.getText().toString()));
        // The stored area id follows the history pick, just as it follows a menu pick.
        assertEquals("a110111", ConfigUtils.getString(RuntimeEnvironment.getApplication(), ConfigName.AREAID, ""));
    }

    /** 定位 waits for the fix and sets Home's area; an area the server says is not open opens ZhaoshangActivity. */
    @Test
    public void locatingSwitchesHomeOrOpensZhaoshang() throws Exception {
        MainActivity main = home().get();
        final TextView location = (TextView) main.findViewById(R.id.location);
        try {
            // Set before the click, so the fix requested by 定位 reports this district.
            System.setProperty("amap.district", "高碑店市");
            LocationActivity loc = openLocation(main);
            loc.findViewById(R.id.location_tv).performClick();
            // The "|" separators are stripped so only the waiting message itself is compared. It
            // must show right after the click, before the fix arrives.
            assertEquals("正在定位，请稍等...", shown(loc, R.id.location_tv).replace("|", ""));
            waitUntil(() -> "高碑店市".equals(location.getText().toString()));
            assertTrue(loc.isFinishing());
            // This second district is the one the test expects the server to report as not open.
            System.setProperty("amap.district", "定兴县");
            final LocationActivity again = openLocation(main);
            again.findViewById(R.id.location_tv).performClick();
            waitUntil(again::isFinishing);
            // ZhaoshangActivity starts only after the area screen has finished, so the test waits
            // for a started intent before taking it.
            waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertTrue(texts(next(main, ZhaoshangActivity.class).getWindow().getDecorView()).contains("该地区暂未开通"));
            // A district that is not open leaves Home on the area it had before.
            assertEquals("高碑店市", location.getText().toString());
        } finally {
            // Cleared even when an assertion fails, so no other test gets this district.
            System.clearProperty("amap.district");
        }
    }

    /** The area's shops by 热门 / 信誉 / 活动 and within 500 m nearest first; refresh, load more; a row opens the shop. */
    @Test
    public void aroundSortsFiltersAndOpensShops() throws Exception {
        MainActivity main = home().get();
        // Tab index 3 shows the Around fragment. It is then reached through its static instance.
        main.switchFragment(3);
        View around = AroundFragment.instance.getView();
        final ListView list = (ListView) around.findViewById(R.id.myListView);
        // The full list for the area has 11 shops. Waiting for the adapter and the count covers
        // the first asynchronous load.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        assertEquals("惠民超市", firstTexts(list).get(0)); // most sales
        around.findViewById(R.id.rb2).performClick();
        waitUntil(() -> "诚信电器".equals(firstTexts(list).get(0))); // five stars
        around.findViewById(R.id.rb3).performClick();
        final String events = "[惠民超市, 范阳火锅城, 茗香茶庄, 诚信电器, 通达手机城]"; // status 30, first
        // Only the set of the first five rows is checked, sorted through a TreeSet, so the order
        // among the event shops does not matter.
        waitUntil(() -> events.equals(new TreeSet<>(firstTexts(list).subList(0, 5)).toString()));
        around.findViewById(R.id.rb4).performClick();
        // The first distance option is the 500 m filter. Only two shops remain, nearest first.
        tapInPopup(R.id.tv_1);
        waitUntil(() -> "[洁净洗衣, 范阳火锅城]".equals(firstTexts(list).toString()));
        around.findViewById(R.id.rb1).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 11);
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) around.findViewById(R.id.refresh_view);
        final ScrollView scroll = (ScrollView) around.findViewById(R.id.scroll_view);
        // Scrolled to the bottom, the upward pull counts as load more, not refresh.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        pull(refresh, false);
        // A negative translation shows that load more is running. It returning to 0 shows the load
        // ended.
        assertTrue(scroll.getTranslationY() < 0);
        waitUntil(() -> scroll.getTranslationY() == 0);
        assertEquals(11, list.getAdapter().getCount()); // one page holds all: nothing repeated
        scroll.scrollTo(0, 0);
        pull(refresh, true);
        assertTrue(scroll.getTranslationY() > 0);
        waitUntil(() -> scroll.getTranslationY() == 0);
        assertEquals("惠民超市", firstTexts(list).get(0));
        tapRow(list, "诚信电器");
        assertEquals("s8", started(main, ShopDetailActivity.class).getStringExtra("bussId"));
    }

    /** Around on a device with no stored area: a resume and a pull down ask for the default area, as the first load does. */
    @Test
    public void aroundWithoutAStoredAreaKeepsTheDefaultArea() throws Exception {
        // The area is cleared only after Home has loaded. So only the later loads, on resume and
        // on pull, run with no stored area.
        ActivityController<MainActivity> controller = home();
        ConfigUtils.putString(RuntimeEnvironment.getApplication(), ConfigName.AREAID, null);
        controller.get().switchFragment(3);
        final View around = AroundFragment.instance.getView();
        final ListView list = (ListView) around.findViewById(R.id.myListView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        // A one-element array, so the observer's callback can update a count the test can read.
        final int[] replies = {0};
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                replies[0]++;
            }
        });
        // Pause and resume ask the server again. The observer counts the reply, since the row
        // count alone would not change.
        controller.pause().resume();
        waitUntil(() -> replies[0] > 0);
        assertEquals(11, list.getAdapter().getCount());
        pull((MaterialRefreshLayout) around.findViewById(R.id.refresh_view), true);
        assertTrue(around.findViewById(R.id.scroll_view).getTranslationY() > 0);
        waitUntil(() -> around.findViewById(R.id.scroll_view).getTranslationY() == 0);
        assertEquals(11, list.getAdapter().getCount());
    }

    /** Without a location fix the distance popup sorts nothing and says so. */
    @Test
    public void distanceNeedsAFix() throws Exception {
        // Zero coordinates are what this test expects the distance popup to treat as having no
        // fix.
        System.setProperty("amap.lat", "0");
        System.setProperty("amap.lng", "0");
        try {
            MainActivity main = home().get();
            main.switchFragment(3);
            AroundFragment.instance.getView().findViewById(R.id.rb4).performClick();
            tapInPopup(R.id.tv_3);
            assertTrue(ShadowToast.showedToast("定位不成功,请开启定位"));
        } finally {
            System.clearProperty("amap.lat");
            System.clearProperty("amap.lng");
        }
    }

    /** Logged out the catalog says to log in; logged in: roots, a root's children (by the root's id), a child's goods, a product. */
    @Test
    public void catalogNeedsLoginThenShowsGoods() throws Exception {
        JsonObject seed = seed();
        JsonArray catalogs = seed.getAsJsonArray("catalogs");
        // Moving 餐饮美食 to the end breaks any match between position and id. Children found under it
        // then prove they were requested by the root's id.
        catalogs.add(catalogs.remove(0)); // 餐饮美食 (id 1) listed last
        // Restarts the server with the edited seed before any activity asks for catalogs.
        restart(seed);
        ActivityController<MainActivity> controller = home();
        MainActivity main = controller.get();
        main.switchFragment(2);
        assertTrue(ShadowToast.showedToast("登陆之后可查看具体信息"));
        View catalog = ClassifyFragment.instance.getView();
        final ListView roots = (ListView) catalog.findViewById(R.id.listView_1);
        final ListView children = (ListView) catalog.findViewById(R.id.listView_2);
        // Logged out, the catalog never receives a root adapter.
        assertEquals(null, roots.getAdapter());
        loginSeedUser();
        // Pause and resume are what returning from the login screen looks like. They trigger the
        // catalog load.
        controller.pause().resume(); // back from the login screen
        waitUntil(() -> roots.getAdapter() != null);
        assertEquals("招聘", firstTexts(roots).get(0));
        tapRow(roots, "餐饮美食");
        waitUntil(() -> children.getAdapter() != null);
        assertEquals("[火锅, 烧烤小吃]", firstTexts(children).toString());
        tapRow(children, "火锅");
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        GoodsListActivity goods = next(main, GoodsListActivity.class);
        // Category id and name travel as string extras. They are joined into one string so both
        // are checked in one assertion.
        assertEquals("101/火锅", goods.getIntent().getStringExtra("categoryid") + "/" + goods.getIntent().getStringExtra("categoryname"));
        final ListView list = (ListView) goods.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals("[麻辣火锅双人套餐, 清汤锅底四人餐]", firstTexts(list).toString());
        tapRow(list, "清汤锅底四人餐");
        assertEquals("p2", started(goods, ProductDetailsActivity.class).getStringExtra("bussId"));
    }

    /**
     * Clicks Home's area label and takes the LocationActivity that the click started.
     */
    private static LocationActivity openLocation(MainActivity main) {
        main.findViewById(R.id.location).performClick();
        return next(main, LocationActivity.class);
    }

    /** Opens the area screen from Home's area name and picks province, city and area in the cascading menu. */
    private static void pickArea(MainActivity main, String... names) throws Exception {
        final LocationActivity loc = openLocation(main);
        loc.findViewById(R.id.tv_select).performClick();
        // The cascading menu may show only after the areas have loaded, so the test polls for it,
        // not just for any popup.
        waitUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup instanceof CascadingMenuPopWindow && popup.isShowing();
        });
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] columns = {R.id.listView, R.id.listView2, R.id.listView3};
        for (int i = 0; i < 3; i++) {
            tapRow((ListView) menu.findViewById(columns[i]), names[i]);
        }
        // The third tap alone finishes the area screen. Home's label is then polled because it
        // updates after that.
        assertTrue(loc.isFinishing());
        final TextView location = (TextView) main.findViewById(R.id.location);
        waitUntil(() -> names[2].equals(location.getText().toString()));
    }

    /**
     * Returns the "|"-joined text of one view on the area screen.
     */
    private static String shown(LocationActivity loc, int id) {
        return texts(loc.findViewById(id));
    }
}
