package com.talnoza.mjbmallclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.talnoza.mjbmallclient.activity.GuideActivity;
import com.talnoza.mjbmallclient.activity.MainActivity;
import com.talnoza.mjbmallclient.widget.ADLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test): the mall server stand-in on loopback, then the launcher
 * MainActivity under Robolectric. The first run shows the guide; its button opens MainActivity,
 * which locates, loads Home and prints what the screen shows; screenshots go to target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class AppStart extends MallTestBase {

    @Test
    public void start() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        GuideActivity guide = next(launcher, GuideActivity.class);
        show("guide", guide);
        guide.huanyingbutton(null);
        final MainActivity main = next(guide, MainActivity.class);
        final ADLayout boards = (ADLayout) main.findViewById(R.id.adlayout);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return boards.getChildCount() > 0;
            }
        });
        // let the slider's and boards' images arrive from the server before the screenshot
        final long until = System.currentTimeMillis() + 3000;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > until;
            }
        });
        // Home fills its slider after layout, so the slider scrolls to its page; move the host's clock
        // as a device does, a frame at a time, until the pager has settled there
        final View root = main.getWindow().getDecorView();
        final ViewPagerEx pager = (ViewPagerEx) main.findViewById(R.id.daimajia_slider_viewpager);
        final Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
                root.draw(frame);
                return pager.getScrollX() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin());
            }
        });
        show("home", main);
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName() + " shows: " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + name + ".png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
