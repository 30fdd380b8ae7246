package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.start.AppStart;
import com.fentadex.logistics.consignor.uis.ConsignorMainTabsActivity;
import com.fentadex.logistics.consignor.uis.RegisterForthActivity;
import com.fentadex.logistics.consignor.uis.RegisterThirdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.util4.FileUtils;
import server.Accounts;
import server.BackendServer;

/**
 * The old register job: from the login screen's link, phone and SMS code, then name, ID number
 * and avatar, then company and address, then home; against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFirstActivtiyTest {

    /** Not a number that the app sends through the captcha first. */
    private static final String PHONE = "13012345678";
    /** A number that the app sends through the captcha first (ValidationUtil.isChinaMobileNumber). */
    private static final String CAPTCHA_PHONE = "13800138000";
    private static final String ID_NUMBER = "11010519491231002X";

    private BackendServer server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        app.getSharedPreferences("server_info", Context.MODE_PRIVATE).edit()
                .putString("server_web_url", server.url()).commit();
        // a device with a writable SD card, where the avatar's temp file goes
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registersFromTheLoginLinkThenLogsIn() throws Exception {
        LoginVerifyActivity login = Robolectric.buildActivity(LoginVerifyActivity.class,
                new Intent(app, LoginVerifyActivity.class)).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        Intent toRegister = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterFirstActivtiy.class.getName(), toRegister.getComponent().getClassName());
        RegisterFirstActivtiy first = Robolectric.buildActivity(RegisterFirstActivtiy.class, toRegister).setup().get();

        // step 1: phone, the SMS code that the server sent, the licence box
        type(first, R.id.et_tel, PHONE);
        first.findViewById(R.id.btn_send_verify_code).performClick();
        String code = waitForCode(PHONE);
        assertNotNull("the server sent a register code", code);
        assertTrue(shown(first), waitFor(first, "短信码获取成功"));
        type(first, R.id.et_verify_code, code);
        ((CheckBox) first.findViewById(R.id.cb_agree_license)).setChecked(true);
        first.findViewById(R.id.btn_register).performClick();
        Intent toThird = nextScreen();
        assertNotNull(shown(first), toThird);
        assertEquals(RegisterThirdActivity.class.getName(), toThird.getComponent().getClassName());
        Accounts.User user = server.accounts.byPhone(PHONE);
        assertNotNull("the server keeps the new user", user);

        // step 2: name, ID number, an avatar picked from the gallery and cropped
        RegisterThirdActivity third = Robolectric.buildActivity(RegisterThirdActivity.class, toThird).setup().get();
        type(third, R.id.et_name, "张三");
        type(third, R.id.et_personal_id, ID_NUMBER.toLowerCase());
        pickAvatar(third);
        third.findViewById(R.id.btn_auth).performClick();
        Intent toForth = nextScreen();
        assertNotNull(shown(third), toForth);
        assertEquals(RegisterForthActivity.class.getName(), toForth.getComponent().getClassName());
        assertEquals("张三", user.name);
        assertEquals(1, user.isAuthenticate);

        // step 3: company and address, then home
        RegisterForthActivity forth = Robolectric.buildActivity(RegisterForthActivity.class, toForth).setup().get();
        settle(10);
        forth.findViewById(R.id.btn_save).performClick();
        assertTrue(shown(forth), shown(forth).contains(forth.getString(R.string.alert_company_name_invalidate)));
        type(forth, R.id.et_company_name, "顺达物流");
        forth.findViewById(R.id.btn_save).performClick();
        assertTrue(shown(forth), shown(forth).contains(forth.getString(R.string.alert_company_address_invalidate)));
        type(forth, R.id.et_company_address, "北京市朝阳区建国路1号");
        type(forth, R.id.et_landlines, "12345");
        forth.findViewById(R.id.btn_save).performClick();
        assertTrue(shown(forth), shown(forth).contains(forth.getString(R.string.alert_land_line_invalidate)));
        type(forth, R.id.et_landlines, "");
        forth.findViewById(R.id.btn_save).performClick();
        Intent home = nextScreen();
        assertNotNull(shown(forth), home);
        assertEquals(ConsignorMainTabsActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("顺达物流", user.company);
        assertEquals("北京市朝阳区建国路1号", user.address);

        // the registered user can log in with a login code
        LoginVerifyActivity again = Robolectric.buildActivity(LoginVerifyActivity.class,
                new Intent(app, LoginVerifyActivity.class)).setup().get();
        type(again, R.id.et_account, PHONE);
        again.findViewById(R.id.btn_send_verify_code).performClick();
        String loginCode = waitForCode(PHONE);
        assertNotNull(loginCode);
        type(again, R.id.et_verify_code, loginCode);
        again.findViewById(R.id.btn_login).performClick();
        Intent afterLogin = nextScreen();
        assertNotNull(shown(again), afterLogin);
        assertEquals(ConsignorMainTabsActivity.class.getName(), afterLogin.getComponent().getClassName());
        // the personal data load that the login starts runs to its end (it waits for a session)
        for (int i = 0; i < 150 && server.calls("/logistics/user/getmemberlimit") == 0; i++) {
            settle(1);
        }
        assertEquals(1, server.calls("/logistics/user/getmemberlimit"));
    }

    // ---- the rules that the job rests on ----

    @Test
    public void emptyOrInvalidPhoneIsRefused() {
        RegisterFirstActivtiy first = open();
        first.findViewById(R.id.btn_send_verify_code).performClick();
        assertTrue(shown(first), shown(first).contains("请先输入手机号码，再点击获取验证码！"));
        type(first, R.id.et_tel, "2345678901");
        first.findViewById(R.id.btn_send_verify_code).performClick();
        assertTrue(shown(first), shown(first).contains("手机号码格式不正确！"));
        settle(5);
        assertNull("nothing was sent", server.lastCode("2345678901"));
        type(first, R.id.et_verify_code, "123456");
        ((CheckBox) first.findViewById(R.id.cb_agree_license)).setChecked(true);
        first.findViewById(R.id.btn_register).performClick();
        assertTrue(shown(first), shown(first).contains(first.getString(R.string.alert_phone_invalidate)));
    }

    @Test
    public void licenceMustBeAgreedTo() {
        RegisterFirstActivtiy first = open();
        type(first, R.id.et_tel, PHONE);
        type(first, R.id.et_verify_code, "123456");
        // the box comes checked; the user unchecks it
        ((CheckBox) first.findViewById(R.id.cb_agree_license)).setChecked(false);
        first.findViewById(R.id.btn_register).performClick();
        assertTrue(shown(first), shown(first).contains(first.getString(R.string.please_agree_license)));
        assertEquals(0, server.calls("/logistics/user/registerverify"));
    }

    @Test
    public void wrongCodeShowsTheCodesError() {
        RegisterFirstActivtiy first = open();
        type(first, R.id.et_tel, PHONE);
        first.findViewById(R.id.btn_send_verify_code).performClick();
        String code = waitForCode(PHONE);
        type(first, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
        ((CheckBox) first.findViewById(R.id.cb_agree_license)).setChecked(true);
        first.findViewById(R.id.btn_register).performClick();
        assertTrue(shown(first), waitFor(first, "验证码错误!"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(server.accounts.byPhone(PHONE));
    }

    @Test
    public void registeredPhoneIsRefused() {
        server.accounts.addUser(PHONE, Accounts.CONSIGNOR, "李四");
        RegisterFirstActivtiy first = open();
        type(first, R.id.et_tel, PHONE);
        first.findViewById(R.id.btn_send_verify_code).performClick();
        // the server refuses (-2); the task shows the code's own failure text
        assertTrue(shown(first), waitFor(first, first.getString(R.string.get_verify_code_fail)));
        assertEquals(1, server.calls("/logistics/user/verify"));
        assertNull(server.lastCode(PHONE));
    }

    @Test
    public void chinaMobileNumberPassesTheCaptchaFirst() {
        RegisterFirstActivtiy first = open();
        type(first, R.id.et_tel, CAPTCHA_PHONE);
        first.findViewById(R.id.btn_send_verify_code).performClick();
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
    public void idNumberThatTheCheckRefusesIsRefused() {
        RegisterThirdActivity third = Robolectric.buildActivity(RegisterThirdActivity.class,
                new Intent(app, RegisterThirdActivity.class).putExtra("fromRegister", true)).setup().get();
        third.findViewById(R.id.btn_auth).performClick();
        assertTrue(shown(third), shown(third).contains(third.getString(R.string.alert_user_name_null)));
        type(third, R.id.et_name, "张三");
        third.findViewById(R.id.btn_auth).performClick();
        assertTrue(shown(third), shown(third).contains(third.getString(R.string.alert_pid_null)));
        for (String id : new String[]{"110105194912310", "11010517491231002X", "110105194912320021", "11010519491231002Y"}) {
            type(third, R.id.et_personal_id, id);
            third.findViewById(R.id.btn_auth).performClick();
            assertTrue(id, shown(third).contains(third.getString(R.string.alert_pid_invalidate)));
        }
        type(third, R.id.et_personal_id, ID_NUMBER);
        third.findViewById(R.id.btn_auth).performClick();
        assertTrue(shown(third), shown(third).contains(third.getString(R.string.alert_user_avatar_null)));
        settle(5);
        assertEquals(0, server.calls("/logistics/authenticate/avatarauth"));
    }

    // ---- helpers ----

    private RegisterFirstActivtiy open() {
        return Robolectric.buildActivity(RegisterFirstActivtiy.class,
                new Intent(app, RegisterFirstActivtiy.class)).setup().get();
    }

    /** Taps the avatar, passes the tip, picks from the gallery, and answers the picker and the crop screen. */
    private void pickAvatar(RegisterThirdActivity third) throws Exception {
        third.findViewById(R.id.ll_avatar).performClick();
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btn_2).performClick();
        Intent pick = shadowOf(third).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        writePng(photo);
        shadowOf(third).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(third).getNextStartedActivityForResult().intent;
        assertEquals(CropImageUiName.NAME, crop.getComponent().getClassName());
        // the crop screen writes its output where the intent asks and returns extras
        File out = new File(FileUtils.getTempDir());
        out.getParentFile().mkdirs();
        writePng(out);
        shadowOf(third).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("outputX", 480));
        // the picker and the crop screen were answered above
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** The crop screen that the app's crop intent names. */
    private static class CropImageUiName {
        static final String NAME = "com.fentadex.logistics.consignor.common.ui.widget.compileImg.CropImageUI";
    }

    private static void writePng(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String shown(Activity activity) {
        return AppStart.describe(activity);
    }

    /** Runs the main looper and gives background calls real time, `steps` times. */

    private String waitForCode(String phone) {
        for (int i = 0; i < 300 && server.lastCode(phone) == null; i++) {
            settle(1);
        }
        settle(2);
        return server.lastCode(phone);
    }

    /** Runs the main looper, giving background calls real time, until the screen shows the text. */
    private static boolean waitFor(Activity activity, String text) {
        for (int i = 0; i < 300; i++) {
            settle(1);
            if (shown(activity).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper, giving background calls real time, until a screen is started. */
    private Intent nextScreen() {
        for (int i = 0; i < 300; i++) {
            settle(1);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }
}
