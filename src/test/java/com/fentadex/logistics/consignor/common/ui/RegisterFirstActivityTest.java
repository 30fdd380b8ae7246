package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.start.AppStart;
import com.fentadex.logistics.consignor.verify.VerifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Accounts;
import server.BackendServer;

/**
 * The new register job: opened by its Intent (nothing in the app starts it), phone and SMS code,
 * confirm, then the verification screen; against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFirstActivityTest {

    private static final String PHONE = "13012345678";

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
    public void registersAndOpensTheVerifyScreen() {
        RegisterFirstActivity first = open();
        type(first, R.id.et_tel, PHONE);
        first.findViewById(R.id.btn_send_verify_code).performClick();
        String code = waitForCode(PHONE);
        assertNotNull("the server sent a register code", code);
        type(first, R.id.et_verify_code, code);
        first.findViewById(R.id.btn_register).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown(first), shown(first).contains(first.getString(R.string.confirm_register)));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextScreen();
        assertNotNull(shown(first), next);
        assertEquals(VerifyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
        Accounts.User user = server.accounts.byPhone(PHONE);
        assertNotNull("the server keeps the new user", user);
        assertEquals(Accounts.CONSIGNOR, user.userType);
        // the verification screen opens
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, next).setup().get();
        assertNotNull(verify.getWindow().getDecorView());
    }

    // ---- the rules that the job rests on ----

    @Test
    public void licenceMustBeAgreedTo() {
        RegisterFirstActivity first = open();
        type(first, R.id.et_tel, PHONE);
        type(first, R.id.et_verify_code, "123456");
        ((CheckBox) first.findViewById(R.id.cb_agree_license)).setChecked(false);
        first.findViewById(R.id.btn_register).performClick();
        assertTrue(shown(first), shown(first).contains(first.getString(R.string.please_agree_license)));
    }

    @Test
    public void invalidPhoneOrCodeIsRefused() {
        RegisterFirstActivity first = open();
        type(first, R.id.et_tel, "2345678901");
        type(first, R.id.et_verify_code, "123456");
        first.findViewById(R.id.btn_register).performClick();
        assertTrue(shown(first), shown(first).contains(first.getString(R.string.alert_phone_invalidate)));
        type(first, R.id.et_tel, PHONE);
        type(first, R.id.et_verify_code, "12a");
        first.findViewById(R.id.btn_register).performClick();
        assertTrue(shown(first), shown(first).contains(first.getString(R.string.alert_verify_code_invalidate)));
        first.findViewById(R.id.btn_send_verify_code).performClick();
        settle(10);
        assertEquals(0, server.calls("/logistics/user/registerverify"));
    }

    @Test
    public void wrongCodeIsRefusedByTheServer() {
        RegisterFirstActivity first = open();
        type(first, R.id.et_tel, PHONE);
        first.findViewById(R.id.btn_send_verify_code).performClick();
        String code = waitForCode(PHONE);
        type(first, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
        first.findViewById(R.id.btn_register).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(nextScreen());
        assertNull(server.accounts.byPhone(PHONE));
        assertEquals(1, server.calls("/logistics/user/registerverify"));
    }

    // ---- helpers ----

    /** The Intent that Android builds for the screen (nothing in the app starts it). */
    private RegisterFirstActivity open() {
        return Robolectric.buildActivity(RegisterFirstActivity.class,
                new Intent(app, RegisterFirstActivity.class)).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String shown(Activity activity) {
        return AppStart.describe(activity);
    }

    private String waitForCode(String phone) {
        for (int i = 0; i < 300 && server.lastCode(phone) == null; i++) {
            settle(1);
        }
        settle(2);
        return server.lastCode(phone);
    }

    private Intent nextScreen() {
        for (int i = 0; i < 150; i++) {
            settle(1);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }
}
