package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.ViewAuthStatusNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.DriverArea;

/** Checking a phone number (a member's lookup, opened by its Intent): a driver, an unknown number to invite, refusals. */
@RunWith(RobolectricTestRunner.class)
public class CheckAuthenticationActivityTest {

    private BackendServer server;
    private Accounts.User me;
    private CheckAuthenticationActivity screen;

    @Before
    public void open() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", android.content.Context.MODE_PRIVATE).edit()
                .putInt("userType", Accounts.CONSIGNOR).commit();
        screen = Robolectric.buildActivity(CheckAuthenticationActivity.class, new Intent()).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void findsTheDriverOrInvitesTheNumber() {
        me.memberLevel = 1;
        Accounts.User wang = DriverArea.of(server).addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);
        check("13700000001");
        Intent profile = null;
        for (int i = 0; i < 300 && profile == null; i++) {
            settle();
            profile = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(ViewAuthStatusNewActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(wang.id, profile.getLongExtra("userId", 0));
        assertTrue(profile.getBooleanExtra("isRegister", false));

        // a number without an account: the invite panel, whose button texts the number
        check("13900000009");
        View invite = screen.findViewById(R.id.ll_invite_register);
        for (int i = 0; i < 300 && invite.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        assertEquals(View.GONE, screen.findViewById(R.id.ll_check).getVisibility());
        screen.findViewById(R.id.btn_invite_contact).performClick();
        assertEquals("13900000009", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(screen.getString(R.string.share_sms_for_seller), shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void refusesAnEmptyOrWrongNumberOrANonMember() {
        check("");
        assertEquals(screen.getString(R.string.alert_telephone_null), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        check("12345");
        assertEquals(screen.getString(R.string.alert_phone_invalidate), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, server.calls("/logistics/authenticate/getauthenticatebytel"));

        // not a member: the server's -13
        DriverArea.of(server).addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);
        check("13700000001");
        String refused = screen.getString(R.string.check_fail_auth_fail_for_check_auth);
        for (int i = 0; i < 300 && !shows(refused); i++) {
            settle();
        }
        assertTrue(shows(refused));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    private void check(String phone) {
        ((EditText) screen.findViewById(R.id.et_tel)).setText(phone);
        screen.findViewById(R.id.check).performClick();
        settle();
    }

    private static boolean shows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && holds(dialog.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
