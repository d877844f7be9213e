/*
 * Robolectric tests for what the app shows at launch and in the HTTP demo screen. A value stored
 * with ConfigUtils under isFirstRun decides whether MainActivity shows the home tabs or finishes
 * and hands over to GuideActivity. The guide is driven by touch events sent straight to the
 * activity, and it is rebuilt through its ActivityController to check that it starts over.
 */
package com.talnoza.mjbmallclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.talnoza.mjbmallclient.activity.GuideActivity;
import com.talnoza.mjbmallclient.activity.HttpDemoActivity;
import com.talnoza.mjbmallclient.activity.MainActivity;
import com.talnoza.mjbmallclient.utils.ConfigUtils;
import com.talnoza.mjbmallclient.widget.ADLayout;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Launch, guide and the HTTP demo screen. */
public class StartTest extends MallTestBase {

    /** A later run shows the five tabs, and the first fix loads Home for 涿州市. */
    @Test
    public void laterRunShowsHomeForTheLocatedArea() throws Exception {
        // Storing "0" before MainActivity is built keeps it from sending the user to the guide;
        // without it, as in the next test, MainActivity finishes at once.
        ConfigUtils.putString(RuntimeEnvironment.getApplication(), "isFirstRun", "0");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ADLayout boards = (ADLayout) main.findViewById(R.id.adlayout);
        // The ad board gaining children is taken as the sign that the home data for the located
        // area has arrived.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return boards.getChildCount() > 0;
            }
        });
        String shown = texts(main.getWindow().getDecorView());
        for (String tab : new String[]{"首页", "分类", "周边", "购物车", "我的", "涿州市"}) {
            assertTrue(tab + " in " + shown, shown.contains(tab));
        }
        assertEquals("涿州市", ((android.widget.TextView) main.findViewById(R.id.location)).getText().toString());
    }

    /**
     * The first run opens the guide; swiping moves the dot, the last swipe opens MainActivity; a
     * guide made again (as on a rotation) starts at page 0 like its pages.
     */
    @Test
    public void firstRunShowsTheGuideAndSwipesThrough() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        // The guide is built from the intent MainActivity started, so it gets the same extras a
        // real launch would.
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class,
                started(first, GuideActivity.class)).setup();
        GuideActivity guide = controller.get();
        ViewFlipper flipper = (ViewFlipper) guide.findViewById(R.id.viewflipper1);
        ImageView dot2 = (ImageView) guide.findViewById(R.id.iv_point2);
        swipeLeft(guide);
        assertEquals(1, flipper.getDisplayedChild());
        // After one swipe the second dot shows the colour 0xaa00ffff, which marks page 1 as
        // current.
        assertEquals(0xaa00ffff, ((android.graphics.drawable.ColorDrawable) dot2.getBackground()).getColor());
        // A recreated guide must start at page 0. Two swipes then reach page 2; had it kept page
        // 1, they would go past it.
        guide = controller.recreate().get();
        flipper = (ViewFlipper) guide.findViewById(R.id.viewflipper1);
        swipeLeft(guide);
        swipeLeft(guide);
        assertEquals(2, flipper.getDisplayedChild());
        assertFalse(guide.isFinishing());
        // A swipe on the last page finishes the guide and starts MainActivity.
        swipeLeft(guide);
        assertTrue(guide.isFinishing());
        MainActivity main = next(guide, MainActivity.class);
        assertTrue(texts(main.getWindow().getDecorView()).contains("购物车"));
    }

    private static void swipeLeft(GuideActivity guide) {
        // The press at x 300 and the lift at x 100 on the same y make a 200 px leftward swipe,
        // sent straight to the activity's onTouchEvent instead of through a view.
        guide.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        guide.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** HttpDemoActivity shows the text handed to setTv. */
    @Test
    public void httpDemoShowsTheGivenText() {
        HttpDemoActivity demo = Robolectric.buildActivity(HttpDemoActivity.class).setup().get();
        // setTv is reached through the static instance, so the check passes only if that instance
        // is the demo activity just built.
        HttpDemoActivity.instance.setTv("你好");
        assertTrue(texts(demo.findViewById(android.R.id.content)).contains("你好"));
    }
}
