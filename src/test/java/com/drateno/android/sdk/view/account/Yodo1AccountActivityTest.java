/*
 * End-to-end Robolectric tests of the account screen against the stub backend. Each test puts
 * users or online config on the stub, then opens the screen through Yodo1AccountHelper.login from
 * a plain host activity. It types into fields and clicks buttons found by resource name, and waits
 * for server replies by spinning the main looper. The listener's results go into logins and
 * regists as "code message" strings. The assertions check those strings, toasts, error texts and
 * whether the screen is finishing. Static state shared across tests is reset around every test:
 * the login fields, the helper's yid, the WeChat instance and the online config.
 */
package com.drateno.android.sdk.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.hanglinerescue.wxapi.WXEntryActivity;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.sdk.wechat.SdkCoreWechat;
import com.drateno.stub.backend.Backend;
import com.drateno.stub.backend.OnlineConfigService;
import com.drateno.stub.backend.UserCenterService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jaldedor.wxapi.WXPayEntryActivity;

/** The account screen from its start (Yodo1AccountHelper.login) to the result its caller gets. */
@RunWith(RobolectricTestRunner.class)
public class Yodo1AccountActivityTest {
    /**
     * Both the SDK init and the stub's online config use this key, so params given to
     * setOnlineConfig belong to the app the screen runs under.
     */
    private static final String APP_KEY = "account-test";
    private static final String PHONE = "13800138000";

    private final List<String> logins = new ArrayList<>();
    private final List<String> regists = new ArrayList<>();
    private Activity game;
    private Yodo1AccountActivity screen;
    /**
     * Holds every screen a test opens so that tearDown can destroy each one; the guest-bind test
     * opens two.
     */
    private final List<ActivityController<Yodo1AccountActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        UserCenterService.reset();
        wechatUnused();
        // Static login results carry over from the previous test unless they are cleared here.
        Yodo1LoginFragment.LoginYid = "";
        Yodo1LoginFragment.LoginMsg = "";
        Yodo1AccountHelper.getInstance().setYid("");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Yodo1Builder.getInstance().init(game, APP_KEY, "CN");
    }

    @After
    public void tearDown() throws Exception {
        // destroyed screens stop their code-resend timers, which would otherwise post to the main looper in later tests
        for (ActivityController<Yodo1AccountActivity> opened : screens) {
            opened.destroy();
        }
        // Sets the stub's config for APP_KEY back to empty and fetches it again, which undoes the
        // real-name switch.
        setOnlineConfig(new JSONObject());
        wechatUnused();
        Yodo1HttpManage.getInstance().onDestroy();
        Backend.stop();
    }

    /** WeChat's API as before its first use: it keeps the activity it was made with, and each test has its own. */
    private static void wechatUnused() throws Exception {
        Field field = SdkCoreWechat.class.getDeclaredField("instance");
        field.setAccessible(true);
        // The target is null because the field is static.
        field.set(null, null);
    }

    private void setOnlineConfig(JSONObject params) throws Exception {
        OnlineConfigService.setParams(APP_KEY, params);
        Yodo1OnlineConfig.getInstance().init(game, APP_KEY);
        // A one-element array lets the lambda set a flag. Any reply, success or not, ends the
        // wait.
        final boolean[] done = {false};
        Yodo1OnlineConfig.getInstance().getOnlineConfig((code, data) -> done[0] = true);
        await(() -> done[0]);
    }

    /** Opens the screen as a game does and returns it. */
    private void open() {
        // The helper starts the screen with startActivity on the game, and Robolectric only
        // records that intent. The test therefore builds the activity from the recorded intent
        // itself, then idles so that work posted during setup runs.
        Yodo1AccountHelper.getInstance().login(game, new Yodo1AccountHelper.Yodo1AccountListener() {
            @Override
            public void onLogin(int code, String msg) {
                logins.add(code + " " + msg);
            }

            @Override
            public void onRegist(int code, String msg) {
                regists.add(code + " " + msg);
            }
        });
        Intent started = shadowOf(game).getNextStartedActivity();
        screens.add(Robolectric.buildActivity(Yodo1AccountActivity.class, started).setup());
        screen = screens.get(screens.size() - 1).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) {
        await(done, 20000);
    }

    private static void await(BooleanSupplier done, long ms) {
        // Polls until the condition holds or the time is up. Each round idles the main looper so
        // that replies posted to it are handled, then yields so that other threads can run. On
        // timeout it returns without error, and the assertion after it reports the failure.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private View view(String id) {
        return screen.findViewById(RR.id(screen, id));
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(String id) {
        view(id).performClick();
        // Idles after the click so that handlers posted by it run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void login(String user, String password) {
        type("drateno_login_et_username", user);
        type("drateno_login_et_password", password);
        click("drateno_account_login_btn");
    }

    private String sendCode(String button) {
        // Reads the code the stub recorded for PHONE. It waits up to 20 s and returns whatever
        // lastCode gives if no code arrived.
        click(button);
        await(() -> UserCenterService.lastCode(PHONE) != null);
        return UserCenterService.lastCode(PHONE);
    }

    @Test
    public void passwordLoginEndsTheScreenAndTheCallerGetsTheUser() {
        UserCenterService.addUser(PHONE, "secret1");
        open();
        login(PHONE, "secret1");
        await(() -> !logins.isEmpty());

        // The listener records the code followed by the message, so a "1 " prefix means code 1,
        // and the message must carry a yid.
        assertTrue(logins.get(0), logins.get(0).startsWith("1 ") && logins.get(0).contains("\"yid\""));
        assertTrue(screen.isFinishing());
        assertTrue(Yodo1UserCenter.isLogin());
    }

    @Test
    public void weChatLoginEndsTheScreenAndTheCallerGetsTheUser() {
        open();
        click("drateno_account_btn_third_wechat");
        // WeChat answers the sign-in by starting the app's entry activity, which hands it on, as Android would
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(entry).getNextStartedActivity()).setup();
        await(() -> !logins.isEmpty());

        assertTrue(logins.get(0), logins.get(0).startsWith("1 ") && logins.get(0).contains("\"yid\""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guestLoginEndsTheScreenAsAGuest() {
        open();
        click("drateno_account_guestlogin_btn");
        await(() -> !logins.isEmpty());

        assertTrue(logins.get(0), logins.get(0).startsWith("1 "));
        // Guest login fills the static device id that the bind view later sends.
        assertFalse(Yodo1AccountActivity.deviceId.isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aGuestBindsAPhoneNumberFromTheRegisterTab() {
        open();
        // The first session is a guest login, and the bound account must keep this guest's yid.
        click("drateno_account_guestlogin_btn");
        await(() -> !logins.isEmpty());
        String guestYid = Yodo1AccountHelper.getInstance().getYid();
        // Cleared so that the next wait is for the bind's result, not the guest login's.
        logins.clear();

        open();
        click("drateno_account_bar_regist");
        // For this guest, the register tab first shows a dialog, and confirming it leads to the
        // bind fields used below.
        ShadowDialog.getLatestDialog().findViewById(RR.id(screen, "drateno_dialog_guest_confirm")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type("drateno_convert_et_username", PHONE);
        String code = sendCode("drateno_convert_btn_sendcode");
        type("drateno_convert_et_code", code);
        type("drateno_convert_et_password", "secret1");
        click("drateno_convert_btn_bind");
        await(() -> !logins.isEmpty());

        // The reported message must contain the guest's yid, so binding continues the guest's
        // account and does not create a new one.
        assertTrue(logins.get(0), logins.get(0).startsWith("1 ") && logins.get(0).contains(guestYid));
        assertTrue(Yodo1AccountActivity.isGuestConvert);
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldKeepsTheScreenOpen() {
        UserCenterService.addUser(PHONE, "secret1");
        open();
        login(PHONE, "wrong-1");
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        login(PHONE, "");
        // An empty password must produce nothing. The 500 ms wait normally runs its full length,
        // and only then are the absence of toasts and logins and the open screen checked.
        await(() -> ShadowToast.shownToastCount() > 0 || !logins.isEmpty(), 500);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(logins.isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void registrationWithAPhoneCodeLeadsBackToLogin() {
        open();
        click("drateno_account_bar_regist");
        // Five digits is not a mobile number, so the error text shows and the stub holds no code
        // for it.
        type("drateno_regist_et_username", "12345");
        click("drateno_account_regist_btn_sendcode");
        assertEquals("请输入正确的手机号", text("drateno_regist_error_txt"));
        assertNull(UserCenterService.lastCode("12345"));

        type("drateno_regist_et_username", PHONE);
        String code = sendCode("drateno_account_regist_btn_sendcode");
        type("drateno_account_regist_et_code", code);
        type("drateno_regist_et_password", "secret1");
        click("drateno_account_regist_btn_reg");
        await(() -> !regists.isEmpty());

        // Registration reports through onRegist, not onLogin, and the screen stays open.
        assertTrue(regists.get(0).startsWith("1 "));
        // back on the login view, with the new account filled in
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PHONE, text("drateno_login_et_username"));
        assertFalse(screen.isFinishing());
        // the password is not kept on the device
        assertEquals("", Yodo1SharedPreferences.getString(screen, Yodo1AccountActivity.KEY_PASSWORD));
    }

    @Test
    public void passwordResetLetsTheNewPasswordIn() {
        UserCenterService.addUser(PHONE, "secret1");
        open();
        click("drateno_account_getback_btn");
        type("drateno_getback_et_username", PHONE);
        String code = sendCode("drateno_account_getback_btn_sendcode");
        type("drateno_account_getback_et_code", code);
        type("drateno_getback_et_password", "secret2");
        click("drateno_account_getback_btn_modify");
        // Waits for the success toast itself, then idles again so that work posted after the toast
        // runs.
        await(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", Yodo1SharedPreferences.getString(screen, Yodo1AccountActivity.KEY_PASSWORD));

        login(PHONE, "secret2");
        await(() -> !logins.isEmpty());
        assertTrue(logins.get(0), logins.get(0).startsWith("1 "));
    }

    @Test
    public void loginWithOnlineRealNameOnAsksForTheIdCardFirst() throws Exception {
        // With name verification switched on in the online config, a correct password no longer
        // ends the screen. The real-name view opens first and nothing is reported yet.
        setOnlineConfig(new JSONObject().put("TrunOnNameVerifiedOnline", "on"));
        UserCenterService.addUser(PHONE, "secret1");
        open();
        login(PHONE, "secret1");
        await(() -> view("drateno_layout_verified_confrim") != null);
        assertTrue(logins.isEmpty());

        type("drateno_layout_verified_username", "张三");
        type("drateno_layout_verified_idcard", "110105194912310021");
        click("drateno_layout_verified_confrim");
        // The first ID number is rejected with an error text. The second differs only in its last
        // character and is accepted.
        assertEquals("请输入正确的身份证号", text("drateno_layout_verified_errortxt"));

        type("drateno_layout_verified_idcard", "11010519491231002X");
        click("drateno_layout_verified_confrim");
        // The login reaches the caller only after verification, and by then the stub holds the
        // real-name record.
        await(() -> !logins.isEmpty());

        assertTrue(logins.get(0), logins.get(0).startsWith("1 ") && logins.get(0).contains("\"yid\""));
        assertTrue(UserCenterService.isRealName(PHONE));
        assertTrue(screen.isFinishing());
    }
}
