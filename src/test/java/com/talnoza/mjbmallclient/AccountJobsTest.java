/*
 * Robolectric tests of the account screens against the local server field. They cover login,
 * registration and password reset with SMS codes, the Me tab tiles, profile editing with a real
 * image, settings, feedback and the QR card. SMS codes come from the "mallserver" logger through a
 * handler added before each test and removed after it. Every test starts logged out. Helpers open
 * the Me tab, request a code, read a server table by reflection, and type or read view text.
 */
package com.talnoza.mjbmallclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.activity.MainActivity;
import com.talnoza.mjbmallclient.activity.PhotoView;
import com.talnoza.mjbmallclient.activity.RebateActivity;
import com.talnoza.mjbmallclient.activity.my.AddressManage;
import com.talnoza.mjbmallclient.activity.my.EditUserInfo;
import com.talnoza.mjbmallclient.activity.my.MyCollect;
import com.talnoza.mjbmallclient.activity.my.MyErWeiMa;
import com.talnoza.mjbmallclient.activity.my.MyOrderList;
import com.talnoza.mjbmallclient.activity.my.MySetting;
import com.talnoza.mjbmallclient.activity.my.RecentlyLook;
import com.talnoza.mjbmallclient.activity.my.setting.YiJianFanKui;
import com.talnoza.mjbmallclient.activity.user.ForgotPwd;
import com.talnoza.mjbmallclient.activity.user.UserLogin;
import com.talnoza.mjbmallclient.activity.user.UserRegister;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.utils.ConfigUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Me tab, login, register, forgot password, edit profile, photo view, settings + feedback, QR card. */
public class AccountJobsTest extends MallTestBase {
    /**
     * Matches log text such as "SMS to 13900000001: 您的验证码是123456"; group 1 is the mobile and group
     * 2 the six-digit code.
     */
    private static final Pattern SMS = Pattern.compile("SMS to (\\d+): 您的验证码是(\\d{6})");
    /**
     * Latest code per mobile. The map is concurrent because the handler may write from whichever
     * thread logs while the test thread reads and removes entries.
     */
    private final Map<String, String> sms = new ConcurrentHashMap<>();
    private final Handler smsLog = new Handler() {
        @Override
        public void publish(LogRecord r) {
            // String.valueOf keeps a null message from throwing, and find matches anywhere in the
            // text.
            Matcher m = SMS.matcher(String.valueOf(r.getMessage()));
            if (m.find()) {
                // A later SMS to the same mobile overwrites the earlier code.
                sms.put(m.group(1), m.group(2));
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void readSms() {
        // The logger is global, so each test adds its own handler; logging out makes every test
        // start with no stored user.
        Logger.getLogger("mallserver").addHandler(smsLog);
        AppApplication.getApp().logoutUser();
    }

    @After
    public void stopReadingSms() {
        // Removing the handler stops handlers from finished tests piling up on the shared logger.
        Logger.getLogger("mallserver").removeHandler(smsLog);
    }

    /** Logged in, Me shows name and sex icon, every tile opens its screen, 客服 asks first (and for the call permission), 退出 logs out. */
    @Test
    public void meTabShowsTheUserOpensItsTilesAndLogsOut() throws Exception {
        loginSeedUser();
        MainActivity main = meTab().get();
        assertEquals("张三", text(main, R.id.tv_username));
        ImageView sex = (ImageView) main.findViewById(R.id.iv_user_sex);
        assertEquals(View.VISIBLE, sex.getVisibility());
        // getCreatedFromResId tells which drawable resource set the icon; the seeded user shows as
        // male.
        assertEquals(R.drawable.userinfo_icon_male, shadowOf(sex.getDrawable()).getCreatedFromResId());
        Object[][] tiles = {{R.id.rl_orderlist, MyOrderList.class}, {R.id.rl_shopaddress, AddressManage.class},
                {R.id.rl_mycollect, MyCollect.class}, {R.id.rl_recentlook, RecentlyLook.class},
                {R.id.rl_setting, MySetting.class}, {R.id.ll_btn4, RebateActivity.class},
                {R.id.rl_user_info, EditUserInfo.class}};
        // getNextStartedActivity removes the intent it returns, so each pass checks only the
        // activity its own tile started.
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The service tile first asks in a dialog, and nothing starts before the user confirms.
        main.findViewById(R.id.rl_customservice).performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认拨打电话:400-0000000？", ((TextView) ask.findViewById(R.id.alert_message)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Without CALL_PHONE granted, confirming requests that permission; the one activity
        // started is not an ACTION_CALL, and nothing follows it.
        ask.findViewById(R.id.btn_ok).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(main).getNextStartedActivity().getAction()));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Once the permission is granted, the same steps start ACTION_CALL with the number as a
        // tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.rl_customservice).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-0000000", call.getData().toString());

        // Logout clears the stored user, resets the label to 点击登录 and hides the logout button.
        main.findViewById(R.id.logout).performClick();
        assertNull(AppApplication.getApp().readUser());
        assertEquals("点击登录", text(main, R.id.tv_username));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.logout).getVisibility());
    }

    /** Logged-out states: Me asks to log in, the wallet tile refuses, profile / feedback / settings / QR card know nobody. */
    @Test
    public void loggedOutScreensAskForLogin() throws Exception {
        MainActivity main = meTab().get();
        assertEquals("点击登录", text(main, R.id.tv_username));
        // With no user, the wallet tile shows a toast instead of opening, the QR icon starts
        // nothing, and the header opens the login screen.
        main.findViewById(R.id.ll_btn4).performClick();
        assertTrue(ShadowToast.showedToast("请先登录~~"));
        main.findViewById(R.id.iv_scan_code).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.rl_user_info).performClick();
        assertEquals(UserLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // EditUserInfo shows a toast on create; reset clears the recorded toasts, so the next
        // check proves that tapping save showed one again.
        EditUserInfo edit = Robolectric.buildActivity(EditUserInfo.class).setup().get();
        assertTrue(ShadowToast.showedToast("请登录"));
        ShadowToast.reset();
        type(edit, R.id.et_nickname, "李四");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(ShadowToast.showedToast("请登录"));
        ShadowToast.reset();
        YiJianFanKui feedback = Robolectric.buildActivity(YiJianFanKui.class).setup().get();
        type(feedback, R.id.et_content, "很好用");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.showedToast("请登录"));
        // Neither screen closes after refusing.
        assertFalse(edit.isFinishing() || feedback.isFinishing());
        MySetting setting = Robolectric.buildActivity(MySetting.class).setup().get();
        assertEquals(View.GONE, setting.findViewById(R.id.btn_logout).getVisibility());
    }

    /** Me → 点击登录, seed phone and password: the user is stored, push tags set, the screen closes, Me shows 张三. */
    @Test
    public void loginFromMeStoresTheUserAndCloses() throws Exception {
        ActivityController<MainActivity> mainCtl = meTab();
        MainActivity main = mainCtl.get();
        main.findViewById(R.id.rl_user_info).performClick();
        final UserLogin login = next(main, UserLogin.class);
        type(login, R.id.et_phone, SEED_MOBILE);
        type(login, R.id.et_password, SEED_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // Login completes asynchronously, so the test waits for the screen to finish before
        // reading the stored user.
        waitUntil(() -> login.isFinishing());
        User user = AppApplication.getApp().readUser();
        assertEquals("u1", user.getId());
        assertEquals(SEED_MOBILE, user.getMobile());
        // The first TagResult log entry is expected to read "0/null".
        waitUntil(() -> !ShadowLog.getLogsForTag("TagResult").isEmpty());
        assertEquals("0/null", ShadowLog.getLogsForTag("TagResult").get(0).msg);
        // Pausing and resuming the activity lets the Me tab show the newly stored user.
        mainCtl.pause().resume();
        assertEquals("张三", text(main, R.id.tv_username));
    }

    /** Login rules: bad phone and short password stop before the server; a wrong password shows the server's msg; links open register / forgot. */
    @Test
    public void loginRefusesBadInputAndWrongPassword() throws Exception {
        final UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        // 1380000000 has 10 digits and 12345 has five characters, so both are refused with toasts
        // before any request. 654321 passes the local check but is not the seed password, so that
        // refusal comes from the server.
        type(login, R.id.et_phone, "1380000000");
        type(login, R.id.et_password, SEED_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(ShadowToast.showedToast("请输入正确的手机号！"));
        type(login, R.id.et_phone, SEED_MOBILE);
        type(login, R.id.et_password, "12345");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(ShadowToast.showedToast("请输入6-12位的密码,开头两位应为英文字母！"));
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertNull(AppApplication.getApp().readUser());

        // The two links open registration and password reset.
        login.findViewById(R.id.tv_register).performClick();
        assertEquals(UserRegister.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.tv_forgot).performClick();
        assertEquals(ForgotPwd.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Login → 快速注册, get the SMS code, register: the user is stored and the screen closes; the same mobile again is refused. */
    @Test
    public void registerWithTheSmsCodeStoresTheUser() throws Exception {
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        final UserRegister register = next(login, UserRegister.class);
        // After a code is sent, the button is disabled and shows a 60-second countdown.
        String code = requestCode(register, "13900000001");
        TextView button = (TextView) register.findViewById(R.id.btn_get_code);
        assertFalse(button.isEnabled());
        assertEquals("60秒后重新获取", button.getText().toString());
        type(register, R.id.et_code, code);
        type(register, R.id.et_password, "abc123");
        register.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> register.isFinishing());
        assertTrue(ShadowToast.showedToast("注册成功 "));
        assertEquals("13900000001", AppApplication.getApp().readUser().getMobile());

        // Same mobile again: requestCode drops the first code so it waits for the new one, and the
        // server refuses the already registered mobile.
        final UserRegister again = Robolectric.buildActivity(UserRegister.class).setup().get();
        type(again, R.id.et_code, requestCode(again, "13900000001"));
        type(again, R.id.et_password, "abc123");
        again.findViewById(R.id.btn_submit).performClick();
        waitForToast("该手机号已注册");
        assertFalse(again.isFinishing());
    }

    /** Register rules: bad phone gets no code, no server says so, a 13-character password and a wrong code are refused. */
    @Test
    public void registerRefusesBadPhoneLongPasswordAndWrongCode() throws Exception {
        UserRegister register = Robolectric.buildActivity(UserRegister.class).setup().get();
        // 2390000000 fails the phone check locally, so no request is made and the button stays
        // enabled.
        type(register, R.id.et_phone, "2390000000");
        register.findViewById(R.id.btn_get_code).performClick();
        assertTrue(ShadowToast.showedToast("请输入正确的手机号"));
        assertTrue(register.findViewById(R.id.btn_get_code).isEnabled());
        // With the server stopped, the code request fails, a toast says so and the button is
        // enabled again; startServer brings the server back before a real code is requested.
        server.stop();
        type(register, R.id.et_phone, "13900000002");
        register.findViewById(R.id.btn_get_code).performClick();
        waitForToast("获取验证码失败，请重试");
        assertTrue(register.findViewById(R.id.btn_get_code).isEnabled());
        startServer();
        String code = requestCode(register, "13900000002");
        type(register, R.id.et_code, code);
        // The password has 13 characters, one more than the 12 allowed.
        type(register, R.id.et_password, "abcdef1234567");
        register.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.showedToast("请输入6-12位的密码！"));
        type(register, R.id.et_password, "abc123");
        // Picks a code that surely differs from the real one: a real 000000 gets 111111, and any
        // other code gets 000000.
        type(register, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.btn_submit).performClick();
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());
        assertNull(AppApplication.getApp().readUser());
    }

    /** Login → 忘记密码, code + new password; then the old password fails and the new one logs in. */
    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        login.findViewById(R.id.tv_forgot).performClick();
        final ForgotPwd forgot = next(login, ForgotPwd.class);
        assertEquals("找回密码", text(forgot, R.id.tv_title));
        // ForgotPwd is passed to requestCode, which takes a UserRegister, so ForgotPwd must be
        // one; 654321 becomes the new password.
        type(forgot, R.id.et_code, requestCode(forgot, SEED_MOBILE));
        type(forgot, R.id.et_password, "654321");
        forgot.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> forgot.isFinishing());
        assertTrue(ShadowToast.showedToast("密码修改成功，请用新密码登录"));

        // Back on the same login screen, the seed password is now refused and 654321 logs in as
        // u1.
        type(login, R.id.et_phone, SEED_MOBILE);
        type(login, R.id.et_password, SEED_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("用户名或密码错误");
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> login.isFinishing());
        assertEquals("u1", AppApplication.getApp().readUser().getId());
    }

    /** Images decoded for real: Me header → 编辑资料, new nickname, sex and photo saved; Me shows them; tapping the photo opens PhotoView. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileSavesNameSexAndPhotoAndMeShowsThem() throws Exception {
        loginSeedUser();
        ActivityController<MainActivity> mainCtl = meTab();
        final MainActivity main = mainCtl.get();
        main.findViewById(R.id.rl_user_info).performClick();
        final EditUserInfo edit = next(main, EditUserInfo.class);
        assertEquals("张三", text(edit, R.id.et_nickname));
        assertEquals(R.id.rb_male, ((RadioGroup) edit.findViewById(R.id.rg_sex)).getCheckedRadioButtonId());
        type(edit, R.id.et_nickname, "李四");
        ((RadioGroup) edit.findViewById(R.id.rg_sex)).check(R.id.rb_female);
        edit.findViewById(R.id.iv_photo).performClick();
        // Tapping the photo starts ACTION_GET_CONTENT for a result; receiveResult answers with a
        // file URI to a PNG from the app's resources.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File("src/main/res/mipmap-hdpi/jiadian.png");
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertFalse(ShadowToast.showedToast("读取图片失败"));
        // The shown bitmap has the PNG's decoded width, which shows the picked file was loaded.
        assertEquals(BitmapFactory.decodeFile(png.getPath()).getWidth(),
                ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.iv_photo)).getDrawable()).getBitmap().getWidth());
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> edit.isFinishing());
        User user = AppApplication.getApp().readUser();
        assertEquals("李四", user.getName());
        // After rb_female is chosen, "20" is expected as the stored sex, and the photo URL must
        // lie under /upload/u1-; the URL doubles as the failure message.
        assertEquals("20", user.getSex());
        assertTrue(user.getPhotoUrl(), user.getPhotoUrl().contains("/upload/u1-"));

        mainCtl.pause().resume();
        assertEquals("李四", text(main, R.id.tv_username));
        ImageView sex = (ImageView) main.findViewById(R.id.iv_user_sex);
        assertEquals(R.drawable.userinfo_icon_female, shadowOf(sex.getDrawable()).getCreatedFromResId());
        final ImageView bg = (ImageView) main.findViewById(R.id.iv_bg);
        // The background image loads asynchronously, so the test waits for a drawable.
        waitUntil(() -> bg.getDrawable() != null);
        main.findViewById(R.id.iv_user_icon).performClick();
        PhotoView photo = next(main, PhotoView.class);
        // PhotoView receives the stored photo URL as its url extra and is waited on until it shows
        // an image.
        assertEquals(user.getPhotoUrl(), photo.getIntent().getStringExtra("url"));
        final ImageView big = (ImageView) photo.findViewById(R.id.iv_photo);
        waitUntil(() -> big.getDrawable() != null);
    }

    /** Me → 设置 → 意见反馈: empty text refused, a text is thanked and held by the server; 退出登录 logs out. */
    @Test
    public void feedbackFromSettingsIsThankedAndLogoutWorks() throws Exception {
        loginSeedUser();
        MainActivity main = meTab().get();
        main.findViewById(R.id.rl_setting).performClick();
        final MySetting setting = next(main, MySetting.class);
        setting.findViewById(R.id.tv_feedback).performClick();
        final YiJianFanKui feedback = next(setting, YiJianFanKui.class);
        // Empty text is refused and the screen stays open.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.showedToast("请输入反馈内容"));
        assertFalse(feedback.isFinishing());
        type(feedback, R.id.et_content, "送货很快");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitForToast("感谢您的反馈，祝您生活愉快");
        assertTrue(feedback.isFinishing());
        // The server's suggestions table, read as text, must hold both the message and u1 as
        // userId.
        String held = serverTable("suggestions").toString();
        assertTrue(held, held.contains("送货很快") && held.contains("\"userId\":\"u1\""));

        // Logout from settings shows a toast, closes the screen and clears the stored user.
        setting.findViewById(R.id.btn_logout).performClick();
        assertTrue(ShadowToast.showedToast("已退出登录"));
        assertTrue(setting.isFinishing());
        assertNull(AppApplication.getApp().readUser());
    }

    /** Me's QR icon opens the card with the user's name, mobile and the QR image (the more-menu path is in HomeJobsTest). */
    @Test
    public void qrCardShowsTheUser() throws Exception {
        loginSeedUser();
        MainActivity main = meTab().get();
        // The QR card shows the seeded name and mobile and has a drawable in iv_qr.
        main.findViewById(R.id.iv_scan_code).performClick();
        MyErWeiMa card = next(main, MyErWeiMa.class);
        assertEquals("张三", text(card, R.id.tv_username));
        assertEquals(SEED_MOBILE, text(card, R.id.tv_phone));
        assertNotNull(((ImageView) card.findViewById(R.id.iv_qr)).getDrawable());
    }

    /** MainActivity (not the first run) with the 我的 tab tapped. */
    private static ActivityController<MainActivity> meTab() {
        // isFirstRun is written as "0" before MainActivity is built; setup carries it through
        // create and resume, and then the 我的 tab is clicked.
        ConfigUtils.putString(RuntimeEnvironment.getApplication(), "isFirstRun", "0");
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        ctl.get().findViewById(R.id.tab_me).performClick();
        return ctl;
    }

    /** Types the mobile, taps 获取验证码 and returns the code the server sent by SMS. */
    private String requestCode(UserRegister screen, final String mobile) throws Exception {
        // Removing the previous code first makes the wait see only this request's SMS; the
        // register test asks for the same mobile twice.
        sms.remove(mobile);
        type(screen, R.id.et_phone, mobile);
        screen.findViewById(R.id.btn_get_code).performClick();
        // Waits for both the logged SMS and the app's toast confirming the code was sent.
        waitUntil(() -> sms.containsKey(mobile) && ShadowToast.showedToast("验证码已发送，请注意查收"));
        return sms.get(mobile);
    }

    /** A table of the server stand-in's data (reflection: the stand-in keeps it package-private). */
    private List<?> serverTable(String name) throws Exception {
        // Looks up the field data and its method table(String) by name, so renaming either breaks
        // this helper at run time, not at compile time.
        java.lang.reflect.Field f = server.getClass().getDeclaredField("data");
        f.setAccessible(true);
        Object data = f.get(server);
        java.lang.reflect.Method table = data.getClass().getDeclaredMethod("table", String.class);
        table.setAccessible(true);
        return (List<?>) table.invoke(data, name);
    }

    /**
     * setText on the EditText, so any text watchers run just as they would when typing.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the current text of a TextView, EditText included.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
