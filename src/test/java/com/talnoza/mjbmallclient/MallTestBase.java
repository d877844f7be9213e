package com.talnoza.mjbmallclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.app.MyURL;
import com.talnoza.mjbmallclient.web.DataListener;
import com.talnoza.mjbmallclient.web.UserWeb;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts the mall server stand-in on the app's loopback URL for each test, with fresh seed data. */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTestBase {
    protected static final String SEED_MOBILE = "13800000000";
    protected static final String SEED_PASSWORD = "123456";
    protected MallServer server;

    @Before
    public void startServer() throws Exception {
        server = MallServer.start(URI.create(MyURL.NEWURL_1).getPort(), "stubs/mallserver/seed.json");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The seed data the server stand-in starts on. */
    protected static JsonObject seed() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/mallserver/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The row of this id in a table of the seed. */
    protected static JsonObject row(JsonObject seed, String table, String id) {
        for (JsonElement e : seed.getAsJsonArray(table)) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /** Restarts the server stand-in on the given seed data. */
    protected void restart(JsonObject seed) throws Exception {
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = MallServer.start(URI.create(MyURL.NEWURL_1).getPort(), file.toString());
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits until a toast with this text has been shown. */
    protected static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** All texts the view tree shows, joined by '|'. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Logs the seed user in through the app's UserWeb and stores it as the app does. */
    protected static User loginSeedUser() throws Exception {
        final User[] user = new User[1];
        new UserWeb(null).login(SEED_MOBILE, SEED_PASSWORD, new DataListener<User>() {
            @Override
            public void onSuccess(User data) {
                user[0] = data;
            }
        });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user[0] != null;
            }
        });
        AppApplication.getApp().saveUser(user[0]);
        return user[0];
    }

    /** The intent {@code from} last started, checked to be for {@code expected}. */
    protected static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && expected.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Starts the activity that {@code from} last started, with the intent it used. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }
}
