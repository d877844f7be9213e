/*
 * Covers Home and the screens opened from it: the slider and channels, the boards, search, the
 * more menu, channel management, category pages, the super mall, column lists and related
 * articles. It also holds the static helpers that AreaJobsTest imports. home() builds MainActivity
 * past the guide and waits for the boards. pull, tapInPopup, tap and tapRow deliver touches and
 * clicks the way a finger reaches listeners. firstTexts, boardTypes and imagesWithTaps read back
 * what the view tree shows. Tests share the server from MallTestBase; some stop it to reach
 * failure paths and start it again. Stored settings and the static ChannelManage instance outlive
 * one activity, so tests reset them before use.
 */
package com.talnoza.mjbmallclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.daimajia.slider.library.SliderLayout;
import com.talnoza.mjbmallclient.Entity.ADBoardBean;
import com.talnoza.mjbmallclient.Entity.ChannelItem;
import com.talnoza.mjbmallclient.Entity.ChannelManage;
import com.talnoza.mjbmallclient.activity.CategoryItemActivity;
import com.talnoza.mjbmallclient.activity.HomeColumnActivity;
import com.talnoza.mjbmallclient.activity.MainActivity;
import com.talnoza.mjbmallclient.activity.NewsDetailActivity;
import com.talnoza.mjbmallclient.activity.ProductDetailsActivity;
import com.talnoza.mjbmallclient.activity.RelatedInfoActivity;
import com.talnoza.mjbmallclient.activity.SearchActivity;
import com.talnoza.mjbmallclient.activity.ShopDetailActivity;
import com.talnoza.mjbmallclient.activity.SortManagementActivity;
import com.talnoza.mjbmallclient.activity.SupermarketActivity;
import com.talnoza.mjbmallclient.activity.my.MyErWeiMa;
import com.talnoza.mjbmallclient.activity.my.setting.YiJianFanKui;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.app.ConfigName;
import com.talnoza.mjbmallclient.fragment.PersonageFragment;
import com.talnoza.mjbmallclient.utils.ConfigUtils;
import com.talnoza.mjbmallclient.widget.ADBoard;
import com.talnoza.mjbmallclient.widget.ADLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Home, refresh, search, more-menu, channels, category page, super mall, column list, taps, articles. */
public class HomeJobsTest extends MallTestBase {

    /** The slider, the ten default channels and one board per section, every board type. */
    @Test
    public void homeShowsSliderChannelsAndEveryBoardType() throws Exception {
        MainActivity main = home().get();
        List<String> slides = new ArrayList<>();
        for (com.talnoza.mjbmallclient.Entity.SlideImageBean slide : AppApplication.getApp().getADImageList()) {
            slides.add(slide.getTitle());
        }
        // The slide titles come from the application's image list, in server order, not from the
        // slider views.
        assertEquals("[范阳火锅城, 智能手机X 8+256G, 诚信电器, 10公斤滚筒洗衣机, 惠民超市]", slides.toString());
        // Auto-cycling may already have moved the slider, so the current page only has to be one
        // of the titles.
        assertTrue(slides.contains(((SliderLayout) main.findViewById(R.id.slider)).getCurrentSlider().getDescription()));
        assertEquals("[生活服务, 电脑/办公, 建材, 保健养生, 体育/健身, 摄影艺术, 旅游资讯, 房产, 家具, 更多]", channels(main).toString());
        ADLayout boards = (ADLayout) main.findViewById(R.id.adlayout);
        assertEquals(13, boards.getChildCount());
        // The board types pass through a TreeSet, so they come back in string order, which puts
        // B11–B14 between B1 and B2.
        assertEquals("[B1, B11, B12, B13, B14, B2, B3, B4, B5, B6, B7, B8, B9]", boardTypes(boards));
        // The board's own text is the failure message, so a wrong price shows what was actually
        // drawn.
        assertTrue(texts(board(main, "限时抢购")), texts(board(main, "限时抢购")).contains("|128|168|"));
        // logged out, boards B11–B14 ask for a login per column: each toast replaces the one before
        int onScreen = 0;
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            onScreen += shadowOf(toast).isCancelled() ? 0 : 1;
        }
        assertEquals(1, onScreen);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /** A pull down on Home rebuilds the boards for the stored area and ends the refresh; with no stored area or no server it just ends. */
    @Test
    public void pullDownReloadsHome() throws Exception {
        MainActivity main = home().get();
        final ADLayout boards = (ADLayout) main.findViewById(R.id.adlayout);
        // Keeping the first board shows that the pull rebuilt the views, not just kept the same
        // count.
        final View before = boards.getChildAt(0);
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) main.findViewById(R.id.refresh_view);
        pull(refresh, true);
        waitUntil(() -> boards.getChildCount() == 13 && boards.getChildAt(0) != before);
        final View scroll = main.findViewById(R.id.scroll_view);
        // The scroll view's translation returns to 0 when the refresh ends.
        assertEquals(0f, scroll.getTranslationY(), 0f);

        String area = ConfigUtils.getString(main, ConfigName.AREAID, "");
        // With no stored area the pull only ends; the boards are not touched.
        ConfigUtils.putString(main, ConfigName.AREAID, null);
        pull(refresh, true);
        waitUntil(() -> scroll.getTranslationY() == 0);
        ConfigUtils.putString(main, ConfigName.AREAID, area);
        // With the server stopped the refresh still shows (translation above 0) and then ends by
        // itself.
        server.stop();
        pull(refresh, true);
        assertTrue(scroll.getTranslationY() > 0);
        waitUntil(() -> scroll.getTranslationY() == 0);
    }

    /** Empty keyword refused; the type popup switches 商品/商铺 and hint; a keyword opens the search. */
    @Test
    public void searchSwitchesTypeAndNeedsAKeyword() throws Exception {
        MainActivity main = home().get();
        TextView type = (TextView) main.findViewById(R.id.tv_search_type);
        EditText keyword = (EditText) main.findViewById(R.id.et_search);
        main.findViewById(R.id.bt_search).performClick();
        assertTrue(ShadowToast.showedToast("请输入搜索关键词"));
        // getNextStartedActivity consumes the intent, so null proves that an empty keyword starts
        // no search.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        type.performClick();
        tapInPopup(R.id.tv_search_type_2);
        assertEquals("商铺", type.getText().toString());
        assertEquals("请输入店铺名称", keyword.getHint().toString());
        keyword.setText("火锅");
        main.findViewById(R.id.bt_search).performClick();
        // peek leaves the intent in place, so next() below can still open the search screen from
        // it.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals("商铺/火锅", intent.getStringExtra("search_type") + "/" + intent.getStringExtra("search_name"));
        final SearchActivity search = next(main, SearchActivity.class);
        waitUntil(() -> texts(search.getWindow().getDecorView()).contains("范阳火锅城"));
        type.performClick();
        tapInPopup(R.id.tv_search_type_1);
        assertEquals("商品", type.getText().toString());
        assertEquals("请输入商品名称或关键词", keyword.getHint().toString());
    }

    /** Logged in, ⋯ opens the QR card, the Me tab and feedback; items 1, 2 and 5 say 建设中. */
    @Test
    public void moreMenuOpensCardMeTabAndFeedback() throws Exception {
        // Login comes before Home is built, so Home shows the more icon from the start.
        loginSeedUser();
        MainActivity main = home().get();
        View more = main.findViewById(R.id.iv_gengduo);
        assertEquals(View.VISIBLE, more.getVisibility());
        for (int id : new int[]{R.id.tv_search_type_1, R.id.tv_search_type_2, R.id.tv_search_type_5}) {
            // The count taken before each item proves that each item adds exactly one toast.
            int shown = ShadowToast.shownToastCount();
            more.performClick();
            tapInPopup(id);
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals("建设中", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        more.performClick();
        tapInPopup(R.id.tv_search_type_3);
        // The card screen shows the seeded user's name, which shows it read the login.
        assertTrue(texts(next(main, MyErWeiMa.class).getWindow().getDecorView()).contains("张三"));
        more.performClick();
        tapInPopup(R.id.tv_search_type_6);
        next(main, YiJianFanKui.class);
        more.performClick();
        tapInPopup(R.id.tv_search_type_4);
        // After item 4 only the Me fragment is visible. Each fragment's toString is the failure
        // message.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f.toString(), f instanceof PersonageFragment, f.isVisible());
        }
    }

    /** The channels and their id rule (id, or id − 1 above 10): the category page with slider, boards and first article. */
    @Test
    public void channelOpensItsCategoryPage() throws Exception {
        MainActivity main = home().get();
        // The two taps cover both sides of the channel id rule: 房产 carries 3, while 家具 carries 12.
        tapChannel(main, "房产");
        // Consuming this intent lets next() below take the one started by the 家具 tap.
        Intent house = shadowOf(main).getNextStartedActivity();
        assertEquals("3/房产", house.getStringExtra("categoryid") + "/" + house.getStringExtra("title"));
        tapChannel(main, "家具");
        final CategoryItemActivity page = next(main, CategoryItemActivity.class);
        assertEquals("12", page.getIntent().getStringExtra("categoryid"));
        final ADLayout boards = (ADLayout) page.findViewById(R.id.adlayout);
        final TextView author = (TextView) page.findViewById(R.id.tv_author);
        // Boards and the first article arrive separately, so both are polled together.
        waitUntil(() -> boards.getChildCount() == 1 && "家居频道".equals(author.getText().toString()));
        assertEquals("家具", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("宜居家具", ((SliderLayout) page.findViewById(R.id.slider)).getCurrentSlider().getDescription());
        assertEquals("实木家具保养小常识|2024-05-22 08:00:00",
                ((TextView) page.findViewById(R.id.tv_news_title)).getText() + "|" + ((TextView) page.findViewById(R.id.tv_date)).getText());
        assertEquals("[B2, B6]", boardTypes(boards));
        page.findViewById(R.id.rl_relateinfo).performClick();
        assertEquals("n4", started(page, NewsDetailActivity.class).getStringExtra("bussId"));
        page.findViewById(R.id.button).performClick();
        assertEquals("12", started(page, RelatedInfoActivity.class).getStringExtra("categoryid"));
        final View before = boards.getChildAt(0);
        // A pull down reloads the page. A different first board after it shows the boards were
        // replaced.
        pull((MaterialRefreshLayout) page.findViewById(R.id.refresh_view), true);
        waitUntil(() -> boards.getChildCount() == 1 && boards.getChildAt(0) != before);
    }

    /** The category page in 高碑店市: 家电 shows the board its area's goods fill; the section its goods can't fill is not sent. */
    @Test
    public void categoryPageInAnotherAreaShowsTheBoardsItsGoodsFill() throws Exception {
        // The area is stored before the page is built, so its first load is for that area.
        ConfigUtils.putString(RuntimeEnvironment.getApplication(), ConfigName.AREAID, "a130684");
        CategoryItemActivity page = Robolectric.buildActivity(CategoryItemActivity.class,
                new Intent().putExtra("categoryid", "13").putExtra("title", "家电")).setup().get();
        final ADLayout boards = (ADLayout) page.findViewById(R.id.adlayout);
        waitUntil(() -> boards.getChildCount() == 1);
        assertEquals("[B1]", boardTypes(boards));
        assertTrue(texts(boards), texts(boards).startsWith("本地家电|"));
        assertEquals("高碑店家电商城", ((SliderLayout) page.findViewById(R.id.slider)).getCurrentSlider().getDescription());
    }

    /** 更多 opens channel management; moves are saved on leaving and Home's grid follows; 36 opens the super mall. */
    @Test
    public void channelManagementMovesChannelsAndHomeFollows() throws Exception {
        MainActivity main = home().get();
        tapChannel(main, "更多");
        SortManagementActivity sort = next(main, SortManagementActivity.class);
        // A tap in the user grid moves 生活服务 out. A tap in the other grid then adds 超级卖场 to the
        // user channels.
        tapRow((AbsListView) sort.findViewById(R.id.userGridView), "生活服务");
        tapRow((AbsListView) sort.findViewById(R.id.otherGridView), "超级卖场");
        // Leaving through back is what saves the moves. Home's grid is checked right after.
        sort.findViewById(R.id.iv_back).performClick();
        assertTrue(sort.isFinishing());
        assertEquals("[电脑/办公, 建材, 保健养生, 体育/健身, 摄影艺术, 旅游资讯, 房产, 家具, 超级卖场, 更多]", channels(main).toString());
        // Clearing the static instance makes getManage rebuild from the database. So index 8, the
        // slot just before 更多, proves the order was saved, not only held in memory.
        ChannelManage.channelManage = null;
        assertEquals("超级卖场", ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getUserChannel().get(8).getName());
        tapChannel(main, "超级卖场");
        started(main, SupermarketActivity.class);
    }

    /** The super mall lists the area's event shops and event goods; rows open shop and product. */
    @Test
    public void superMallListsEventShopsAndGoods() throws Exception {
        SupermarketActivity mall = Robolectric.buildActivity(SupermarketActivity.class).setup().get();
        final ListView shops = (ListView) mall.findViewById(R.id.lv_shop);
        final ListView goods = (ListView) mall.findViewById(R.id.lv_goods);
        waitUntil(() -> shops.getAdapter().getCount() > 0 && goods.getAdapter().getCount() > 0);
        // Shops are compared as sorted sets, so only which shops appear is checked, not their
        // order.
        assertEquals(new TreeSet<>(java.util.Arrays.asList("范阳火锅城", "惠民超市", "通达手机城", "诚信电器", "茗香茶庄")),
                new TreeSet<>(firstTexts(shops)));
        assertTrue(firstTexts(goods).toString(), firstTexts(goods).contains("智能手机X 8+256G"));
        tapRow(shops, "诚信电器");
        assertEquals("s8", started(mall, ShopDetailActivity.class).getStringExtra("bussId"));
        tapRow(goods, "智能手机X 8+256G");
        assertEquals("p14", started(mall, ProductDetailsActivity.class).getStringExtra("bussId"));
    }

    /** A board's 更多 opens the column list: three sorts, load more appends, refresh replaces, rows open. */
    @Test
    public void columnListSortsPagesAndOpensRows() throws Exception {
        MainActivity main = home().get();
        tap(board(main, "生活服务"), "更多");
        final HomeColumnActivity column = next(main, HomeColumnActivity.class);
        // The board's 更多 passes its position id to the column list.
        assertEquals("h8", column.getIntent().getStringExtra("areaPosId"));
        final ListView list = (ListView) column.findViewById(R.id.myListView);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        assertEquals("洁净洗衣", firstTexts(list).get(0)); // hot: the store's sales beat every product
        ScrollView scroll = (ScrollView) column.findViewById(R.id.scroll_view);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) column.findViewById(R.id.refresh_view);
        pull(refresh, false);
        // 12 rows are the first page of 10 plus a second page of 2, appended after the first.
        waitUntil(() -> list.getAdapter().getCount() == 12);
        assertEquals("油烟机深度清洗", firstTexts(list).get(11));
        scroll.scrollTo(0, 0);
        // A pull down replaces the list with the first page again.
        pull(refresh, true);
        waitUntil(() -> list.getAdapter().getCount() == 10);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        server.stop(); // a load more that fails ends, and its page is asked for again
        pull(refresh, false);
        assertTrue(scroll.getTranslationY() < 0);
        waitUntil(() -> scroll.getTranslationY() == 0);
        startServer();
        pull(refresh, false); // after a refresh, load more starts again at page 2
        waitUntil(() -> list.getAdapter().getCount() == 12);
        column.findViewById(R.id.rb2).performClick();
        waitUntil(() -> "电热水壶".equals(firstTexts(list).get(0))); // credit: the only five-star store
        column.findViewById(R.id.rb3).performClick();
        waitUntil(() -> "浓缩洗衣液3kg".equals(firstTexts(list).get(0))); // active: the only event product
        tapRow(list, "浓缩洗衣液3kg");
        assertEquals("p5", started(column, ProductDetailsActivity.class).getStringExtra("bussId"));
        tapRow(list, "洁净洗衣");
        assertEquals("s9", started(column, ShopDetailActivity.class).getStringExtra("bussId"));
    }

    /** A slider page opens its shop (type 10), a board image its product (type 20). */
    @Test
    public void sliderAndBoardTapsOpenShopAndProduct() throws Exception {
        MainActivity main = home().get();
        SliderLayout slider = (SliderLayout) main.findViewById(R.id.slider);
        // Auto-cycling is stopped so the page cannot move between the jump and the tap.
        slider.stopAutoCycle();
        slider.setCurrentPosition(0, false); // the user swipes back to the first page
        // tap returns false until the slide showing this text is visible and reachable, so it is
        // retried until it lands.
        waitUntil(() -> tap(slider, "范阳火锅城"));
        assertEquals("s1", started(main, ShopDetailActivity.class).getStringExtra("bussId"));
        // The first tappable image of the first board opens that board's first product.
        imagesWithTaps(((ADLayout) main.findViewById(R.id.adlayout)).getChildAt(0)).get(0).performClick(); // 今日推荐
        assertEquals("p1", started(main, ProductDetailsActivity.class).getStringExtra("bussId"));
    }

    /** ADBoard cuts the columns by each board's own count: boards {1,2,3} on a..g show a / b,c / d,e,f,g. */
    @Test
    public void boardsTakeTheirColumnsInTurn() {
        // A plain Activity is enough to host an ADBoard and record the intents it starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ADBoardBean.ColumnListBean> columns = new ArrayList<>();
        for (String id : "a,b,c,d,e,f,g".split(",")) {
            ADBoardBean.ColumnListBean c = new ADBoardBean.ColumnListBean();
            c.setType("20");
            c.setBussId(id);
            columns.add(c);
        }
        StringBuilder opened = new StringBuilder();
        // Each image is clicked in layout order and started() takes the intent it launched. The
        // seven ids must come out as a to g, each exactly once.
        for (ImageView image : imagesWithTaps(new ADBoard(activity, "x", "板块", new int[]{1, 2, 3}, columns))) {
            image.performClick();
            opened.append(started(activity, ProductDetailsActivity.class).getStringExtra("bussId"));
        }
        assertEquals("abcdefg", opened.toString());
    }

    /** Related articles newest first, load more adds no repeats and ends, a row opens the article; empty → rl_empty. */
    @Test
    public void relatedArticlesListLoadMoreAndDetail() throws Exception {
        final RelatedInfoActivity info = Robolectric.buildActivity(RelatedInfoActivity.class,
                new Intent().putExtra("categoryid", "1")).setup().get();
        final ListView list = (ListView) info.findViewById(R.id.listView);
        // The category's three articles make up the first load, and the empty view stays hidden.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, info.findViewById(R.id.rl_empty).getVisibility());
        // Load more finds nothing new, which shows as the toast. The list must still hold the same
        // three rows, in the same order.
        pull((MaterialRefreshLayout) info.findViewById(R.id.refresh_view), false);
        waitForToast("没有更多数据了");
        assertEquals("[涿州火锅节开幕，十余家商户联合让利, 夏季夜市烧烤摊位规范经营指引, 如何挑选新鲜牛羊肉]", firstTexts(list).toString());
        tap(list.getAdapter().getView(0, null, list), "涿州火锅节开幕，十余家商户联合让利");
        final NewsDetailActivity news = next(info, NewsDetailActivity.class);
        final int[] ids = {R.id.tv_title, R.id.tv_author, R.id.tv_date, R.id.tv_category};
        final StringBuilder shown = new StringBuilder();
        // The detail fields fill in asynchronously, so the buffer is cleared and rebuilt on each
        // poll until the author appears.
        waitUntil(() -> {
            shown.setLength(0);
            for (int id : ids) {
                shown.append(((TextView) news.findViewById(id)).getText()).append('|');
            }
            return shown.toString().contains("作者：美食频道");
        });
        assertEquals("涿州火锅节开幕，十余家商户联合让利|作者：美食频道|2024-06-10 08:00:00|分类：餐饮美食|", shown.toString());
        // The article body goes to the WebView as data with a base URL. The shadow records that
        // call.
        assertTrue(shadowOf((android.webkit.WebView) news.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("范阳路开幕"));
        // Category 3 has no articles, so the empty view must show.
        final RelatedInfoActivity empty = Robolectric.buildActivity(RelatedInfoActivity.class,
                new Intent().putExtra("categoryid", "3")).setup().get();
        waitUntil(() -> empty.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
    }

    // ---- helpers (AreaJobsTest uses them too) ----

    /** MainActivity past the guide, Home loaded; the channel manager binds to this test's database. */
    static ActivityController<MainActivity> home() throws Exception {
        // Clearing the static manager makes it bind to this test's database on first use.
        ChannelManage.channelManage = null;
        // Marks the guide as already seen, so MainActivity shows Home directly.
        ConfigUtils.putString(RuntimeEnvironment.getApplication(), "isFirstRun", "0");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final ADLayout boards = (ADLayout) controller.get().findViewById(R.id.adlayout);
        waitUntil(() -> boards.getChildCount() > 0);
        return controller;
    }

    /** A finger's pull: down from the top (refresh), or up at the bottom (load more). */
    static void pull(MaterialRefreshLayout layout, boolean down) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // running scrolls settle first
        float from = down ? 200 : 450, to = down ? 450 : 50; // below the slider, which keeps touches that start on it
        // Four y values: start, midpoint, end, end. For a pull down that is 200, 325, 450, 450;
        // the last one is where the finger lifts.
        float[] ys = {from, (from + to) / 2, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Events are 10 ms apart at x = 10. Each one goes through the layout's own dispatch,
            // so its interception logic runs.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 10, ys[i], 0));
        }
    }

    /** A tap on an item of the latest popup: the touch passes the popup's interceptor first, as a finger's does. */
    static void tapInPopup(int id) throws Exception {
        // Idling lets a popup opened by the last click actually show before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        popup.getContentView().findViewById(id).performClick();
    }

    /** Taps the view showing this text: the touch reaches the nearest view (itself or a parent) that handles clicks. */
    static boolean tap(View root, String text) {
        // A matching TextView may not handle clicks itself, so its parents are searched for the
        // nearest one that does.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        for (View child : children(root)) {
            // Invisible subtrees are skipped. The first match, depth-first, takes the tap and
            // stops the search.
            if (child.getVisibility() == View.VISIBLE && tap(child, text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the list row that shows this text (an item click, or the row's own listener). */
    static void tapRow(AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no view to recycle, so what it shows
            // matches the adapter's data.
            View row = list.getAdapter().getView(i, null, list);
            // The trailing "|" makes the match end at a whole text. 火锅 does not match a row
            // showing only 范阳火锅城.
            if (texts(row).contains(text + "|")) {
                if (list.getOnItemClickListener() != null) {
                    // Lists with an item listener get an item click, with row index i as the
                    // position and i as the id. Other lists fall back to a tap on the row's view.
                    list.performItemClick(row, i, i);
                } else {
                    assertTrue(tap(row, text));
                }
                return;
            }
        }
        // Fails with the first texts of all rows, so the message shows what the list held instead.
        throw new AssertionError(text + " not in " + firstTexts(list));
    }

    /** The first text of every row. */
    static List<String> firstTexts(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only the text before the first "|" is kept. A row showing 火锅|88| gives 火锅.
            rows.add(texts(list.getAdapter().getView(i, null, list)).split("\\|")[0]);
        }
        return rows;
    }

    private static List<String> channels(MainActivity main) {
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.otherGridView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Reads the channel items from the adapter, so it sees every channel, not only the
            // rows on screen.
            names.add(((ChannelItem) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static void tapChannel(MainActivity main, String name) {
        tapRow((AbsListView) main.findViewById(R.id.otherGridView), name);
    }

    private static List<View> children(View v) {
        List<View> list = new ArrayList<>();
        // A view that is not a ViewGroup stops the loop at once and gives an empty list.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            list.add(((ViewGroup) v).getChildAt(i));
        }
        return list;
    }

    /**
     * Collects the whole tree depth-first, each parent before its children.
     */
    private static void all(View v, List<View> out) {
        out.add(v);
        for (View child : children(v)) {
            all(child, out);
        }
    }

    /** The board types (B1 …) in a view tree. */
    private static String boardTypes(View root) {
        List<View> views = new ArrayList<>();
        all(root, views);
        TreeSet<String> types = new TreeSet<>();
        for (View v : views) {
            if (v.getClass().getSimpleName().startsWith("ADBoard_")) {
                // The prefix "ADBoard_" is eight characters, so ADBoard_B11 gives B11. The TreeSet
                // drops repeats and sorts.
                types.add(v.getClass().getSimpleName().substring(8));
            }
        }
        return types.toString();
    }

    /** Home's board with this title. */
    private static View board(MainActivity main, String title) {
        for (View b : children(main.findViewById(R.id.adlayout))) {
            // A board is matched by its first text being the title followed by the separator.
            if (texts(b).startsWith(title + "|")) {
                return b;
            }
        }
        throw new AssertionError(title);
    }

    /** The images of a board tree that open something when tapped, in layout order. */
    static List<ImageView> imagesWithTaps(View root) {
        List<View> views = new ArrayList<>();
        all(root, views);
        List<ImageView> images = new ArrayList<>();
        for (View v : views) {
            // Only images with a click listener count. Images that are just decoration are left
            // out.
            if (v instanceof ImageView && v.hasOnClickListeners()) {
                images.add((ImageView) v);
            }
        }
        return images;
    }
}
