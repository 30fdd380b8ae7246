package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.start.AppStart;
import com.fentadex.logistics.consignor.uis.ConsignorMainTabsActivity;
import com.fentadex.logistics.consignor.uis.PersonalBaseInfoActivity;
import com.fentadex.logistics.consignor.uis.VipPrivilegeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.provider.AccountStore;
import server.Accounts;
import server.BackendServer;
import server.RegisterArea;

/** The login job: phone and SMS code against the backend stand-in, then home. */
@RunWith(RobolectricTestRunner.class)
public class LoginVerifyActivityTest {

    /** Not a number that the app sends through the captcha first. */
    private static final String PHONE = "13012345678";
    /** A number that the app sends through the captcha first (ValidationUtil.isChinaMobileNumber). */
    private static final String CAPTCHA_PHONE = "13800138000";

    private BackendServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        app.getSharedPreferences("server_info", Context.MODE_PRIVATE).edit()
                .putString("server_web_url", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void logsInWithTheSmsCodeAndGoesHome() {
        Accounts.User user = server.accounts.addUser(PHONE, Accounts.CONSIGNOR, "张三");
        user.memberLevel = 1;
        // the city and landline that he saved before
        RegisterArea.of(server).details(user).location = 440100;
        RegisterArea.of(server).details(user).landlines = "020-87654321";
        LoginVerifyActivity login = open();
        type(login, R.id.et_account, PHONE);
        login.findViewById(R.id.btn_send_verify_code).performClick();
        String code = waitForCode(PHONE);
        assertNotNull("the server sent a code", code);
        type(login, R.id.et_verify_code, code);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(ConsignorMainTabsActivity.class.getName(), nextScreen());
        assertTrue(login.isFinishing());
        // the personal data load that the login starts reaches the member's counts
        for (int i = 0; i < 100 && server.calls("/logistics/user/getmemberlimit") == 0; i++) {
            settle(1);
        }
        assertEquals(1, server.calls("/logistics/user/getmemberlimit"));
        // the app keeps the session that the server opened
        String session = app.getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("cookie_token", "");
        assertEquals(user, server.accounts.bySession(session));
        // the member's privileges are kept for this user: 会员特权 offers 推广
        VipPrivilegeActivity privileges = Robolectric.buildActivity(VipPrivilegeActivity.class).setup().get();
        assertEquals(View.VISIBLE, privileges.findViewById(R.id.layout_promote).getVisibility());
        // 我的资料 starts from the login's profile: the city is known, the saved landline fixed
        assertEquals(440100, AccountStore.getInstance().queryById(app, user.id).getLocation());
        PersonalBaseInfoActivity mine = Robolectric.buildActivity(PersonalBaseInfoActivity.class,
                new Intent(app, PersonalBaseInfoActivity.class)).setup().get();
        EditText landline = (EditText) mine.findViewById(R.id.et_landlines);
        assertEquals("020-87654321", landline.getText().toString());
        assertFalse(landline.isEnabled());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a real decode: a shape drawable gives no bitmap
    public void savedAccountShowsItsNumberAndPlaceholderAvatar() {
        // as after a session ends: the account and its avatar path stay saved
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putLong("userId", 7).putString("account", PHONE).putString("user_avatar", "avatar/7.png").commit();
        LoginVerifyActivity login = open();
        settle(5);
        assertEquals(PHONE, ((TextView) login.findViewById(R.id.tv_account)).getText().toString());
        // the placeholder shows while the avatar loads and after it fails
        Drawable avatar = ((ImageView) login.findViewById(R.id.img_avatar)).getDrawable();
        assertTrue(avatar instanceof BitmapDrawable && ((BitmapDrawable) avatar).getBitmap() != null);
    }

    // ---- the rules that the job rests on ----

    @Test
    public void emptyPhoneIsRefused() {
        LoginVerifyActivity login = open();
        login.findViewById(R.id.btn_send_verify_code).performClick();
        assertTrue(shown(login).contains("请输入手机号码，再点击获取验证码！"));
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(shown(login).contains(login.getString(R.string.alert_account_null)));
    }

    @Test
    public void invalidPhoneIsRefused() {
        server.accounts.addUser("2345678901", Accounts.CONSIGNOR, "李四");
        LoginVerifyActivity login = open();
        type(login, R.id.et_account, "2345678901");
        login.findViewById(R.id.btn_send_verify_code).performClick();
        settle(10);
        assertTrue(shown(login).contains("手机号码格式不正确！"));
        assertNull("nothing was sent", server.lastCode("2345678901"));
        type(login, R.id.et_verify_code, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(shown(login).contains(login.getString(R.string.alert_account_invalidate)));
    }

    @Test
    public void wrongCodeShowsTheCodesError() {
        server.accounts.addUser(PHONE, Accounts.CONSIGNOR, "张三");
        LoginVerifyActivity login = open();
        type(login, R.id.et_account, PHONE);
        login.findViewById(R.id.btn_send_verify_code).performClick();
        String code = waitForCode(PHONE);
        type(login, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        assertNull(nextScreen());
        assertTrue(shown(login), shown(login).contains("验证码错误!"));
    }

    @Test
    public void unregisteredPhoneIsToldToRegister() {
        LoginVerifyActivity login = open();
        type(login, R.id.et_account, PHONE);
        login.findViewById(R.id.btn_send_verify_code).performClick();
        settle(20);
        assertTrue(shown(login), shown(login).contains("此手机号码尚未注册畅行宝，请先注册再登录！"));
        assertNull(server.lastCode(PHONE));
    }

    @Test
    public void driverAccountGetsTheDriverAppDialog() {
        server.accounts.addUser(PHONE, Accounts.DRIVER, "王师傅");
        LoginVerifyActivity login = open();
        type(login, R.id.et_account, PHONE);
        login.findViewById(R.id.btn_send_verify_code).performClick();
        type(login, R.id.et_verify_code, waitForCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        assertNull(nextScreen());
        assertTrue(shown(login), shown(login).contains("本客户端为货主端"));
    }

    @Test
    public void chinaMobileNumberPassesTheCaptchaFirst() {
        server.accounts.addUser(CAPTCHA_PHONE, Accounts.CONSIGNOR, "赵五");
        LoginVerifyActivity login = open();
        type(login, R.id.et_account, CAPTCHA_PHONE);
        login.findViewById(R.id.btn_send_verify_code).performClick();
        Dialog captcha = null;
        for (int i = 0; i < 50 && captcha == null; i++) {
            settle(1);
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.img_verify_code) != null) {
                captcha = latest;
            }
        }
        assertNotNull("the captcha dialog shows", captcha);
        assertNull("no SMS before the captcha", server.lastCode(CAPTCHA_PHONE));
        ((EditText) captcha.findViewById(R.id.et_input)).setText(server.accounts.captcha(CAPTCHA_PHONE));
        captcha.findViewById(R.id.btn_ok).performClick();
        assertNotNull("the SMS code was sent", waitForCode(CAPTCHA_PHONE));
    }

    @Test
    public void voiceCodeRepeatsThePendingCode() {
        server.accounts.addUser(PHONE, Accounts.CONSIGNOR, "张三");
        LoginVerifyActivity login = open();
        type(login, R.id.et_account, PHONE);
        login.findViewById(R.id.btn_send_verify_code).performClick();
        String code = waitForCode(PHONE);
        settle(20);
        assertTrue(shown(login), shown(login).contains("秒后可重发"));
        login.findViewById(R.id.tv_voice_enter).performClick();
        settle(20);
        assertTrue(shown(login), shown(login).contains("语音验证码将以电话形式通知到您，请注意接听"));
        assertEquals(code, server.lastCode(PHONE));
    }

    @Test
    public void leavingAndComingBackKeepsTheCountdownsRunning() {
        server.accounts.addUser(PHONE, Accounts.CONSIGNOR, "张三");
        ActivityController<LoginVerifyActivity> screen = Robolectric.buildActivity(LoginVerifyActivity.class,
                new Intent(app, LoginVerifyActivity.class)).setup();
        LoginVerifyActivity login = screen.get();
        type(login, R.id.et_account, PHONE);
        login.findViewById(R.id.btn_send_verify_code).performClick();
        waitForCode(PHONE);
        login.findViewById(R.id.tv_voice_enter).performClick();
        settle(20);
        assertTrue(shown(login), shown(login).contains("语音验证码将以电话形式通知到您，请注意接听"));
        // the user leaves the screen and comes back
        screen.pause().stop().restart().start().resume();
        // the resend countdown goes on at a second a second: 3 seconds later it shows at most 3 less
        TextView send = (TextView) login.findViewById(R.id.btn_send_verify_code);
        int left = Integer.parseInt(send.getText().toString().replace("秒后可重发", ""));
        settle(15);
        int later = Integer.parseInt(send.getText().toString().replace("秒后可重发", ""));
        assertTrue(left + " then " + later, later >= left - 3 && later < left);
        // the seconds until the next voice code go on
        int voiceWait = login.voiceRetryCountdown;
        for (int i = 0; i < 200 && login.voiceRetryCountdown == voiceWait; i++) {
            settle(1);
        }
        assertTrue(login.voiceRetryCountdown > voiceWait);
    }

    // ---- helpers ----

    /** Opens the login screen with the Intent that the splash builds. */
    private LoginVerifyActivity open() {
        return Robolectric.buildActivity(LoginVerifyActivity.class,
                new Intent(app, LoginVerifyActivity.class)).setup().get();
    }

    private static void type(LoginVerifyActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String shown(LoginVerifyActivity activity) {
        return AppStart.describe(activity);
    }

    /** Runs the main looper and gives background calls real time, `steps` times. */

    private String waitForCode(String phone) {
        for (int i = 0; i < 100 && server.lastCode(phone) == null; i++) {
            settle(1);
        }
        settle(2);
        return server.lastCode(phone);
    }

    /** Runs the main looper, giving background calls real time, until a screen is started. */
    private String nextScreen() {
        for (int i = 0; i < 100; i++) {
            settle(1);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }
}
