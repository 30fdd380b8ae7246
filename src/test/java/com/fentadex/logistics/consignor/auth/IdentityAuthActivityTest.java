package com.fentadex.logistics.consignor.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppSession;
import server.Accounts;
import server.BackendServer;

/**
 * Identity verification (real name and ID number) as the withdraw banner opens it, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityAuthActivityTest {

    /** A valid number (check digit 'X') of someone born in 1990. */
    static final String ID = "11010519900307005X";

    private BackendServer server;
    private Accounts.User me;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13900001111", "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void submitsNameAndIdNumber() {
        IdentityAuthActivity screen = open();
        type(screen, R.id.real_name_edit, "张三");
        type(screen, R.id.identity_number_edit, ID);
        screen.findViewById(R.id.identity_sure_btn).performClick();
        waitUntil(screen, true);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, me.isAuthenticate);
        assertEquals("张三", me.name);
    }

    @Test
    public void refusedNumbersStayOnTheScreen() {
        IdentityAuthActivity screen = open();
        // empty fields never reach the server
        screen.findViewById(R.id.identity_sure_btn).performClick();
        type(screen, R.id.real_name_edit, "张三");
        screen.findViewById(R.id.identity_sure_btn).performClick();
        settle(5);
        assertEquals(0, server.calls("/ymm-info-app/authenticate/identityAuthenticate"));
        // a wrong check digit: the server's message shows in the tip
        type(screen, R.id.identity_number_edit, "110105199003070011");
        screen.findViewById(R.id.identity_sure_btn).performClick();
        TextView tip = (TextView) screen.findViewById(R.id.identity_error_tip_txt);
        for (int i = 0; i < 100 && tip.getVisibility() != View.VISIBLE; i++) {
            settle(1);
        }
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("身份证号码与姓名不符，请核对后重新提交", tip.getText().toString());
        assertFalse(screen.isFinishing());
        assertEquals(0, me.isAuthenticate);
    }

    /** As WithdrawPermAlertHolder opens it. */
    private IdentityAuthActivity open() {
        return Robolectric.buildActivity(IdentityAuthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IdentityAuthActivity.class)).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void waitUntil(Activity activity, boolean finishing) {
        for (int i = 0; i < 150 && activity.isFinishing() != finishing; i++) {
            settle(1);
        }
    }
}
