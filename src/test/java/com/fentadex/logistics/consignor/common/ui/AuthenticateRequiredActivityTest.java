package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.start.AppStart;
import com.fentadex.logistics.consignor.uis.ConsignorMainTabsActivity;
import com.lorvonix.lib_config_center.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.model.AppPrefs;
import app.model.UserProfile;
import app.provider.AccountStore;
import server.AppSession;
import server.Accounts;
import server.BackendServer;

/**
 * The real-name check of the home prompts: name typed, ID number on the app's own keypad, sent to
 * /logistics/authenticate/avatarauth of the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticateRequiredActivityTest {

    private BackendServer server;
    private Accounts.User me;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13900003333", "");
        // the profile that the login keeps on the phone
        UserProfile profile = new UserProfile();
        profile.setUserId(me.id);
        profile.setTelephone(me.phone);
        AccountStore.getInstance().insertAccount(RuntimeEnvironment.getApplication(), profile);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void submitsNameAndNumberTypedOnTheKeypad() {
        AuthenticateRequiredActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_name)).setText("王五");
        screen.findViewById(R.id.et_personal_id).performClick();
        keypad(screen, "11010519900307005X");
        assertEquals("11010519900307005X", ((EditText) screen.findViewById(R.id.et_personal_id)).getText().toString());
        screen.findViewById(R.id.btn_authenticate).performClick();
        for (int i = 0; i < 150 && !screen.isFinishing(); i++) {
            settle();
        }
        assertTrue(AppStart.describe(screen), screen.isFinishing());
        assertEquals(1, me.isAuthenticate);
        assertEquals("王五", me.name);
        assertEquals(1, AppPrefs.getAuthenticateFlag(me.id));
        // home now prompts for the avatar, no longer for the ID
        ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
        ConsignorMainTabsActivity home = Robolectric.buildActivity(ConsignorMainTabsActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            settle();
        }
        String shown = AppStart.describe(home);
        String prompt = shown.substring(shown.indexOf("[dialog]"));
        assertTrue(shown, prompt.contains(home.getString(R.string.alert_avatar_not_authenticated)));
        assertFalse(shown, prompt.contains(home.getString(R.string.alert_not_authenticated)));
    }

    @Test
    public void numbersThatTheCheckRefusesAreNotSent() {
        AuthenticateRequiredActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_name)).setText("王五");
        screen.findViewById(R.id.et_personal_id).performClick();
        keypad(screen, "1101051990");
        screen.findViewById(R.id.btn_authenticate).performClick();
        settle();
        assertTrue(AppStart.describe(screen), AppStart.describe(screen).contains(screen.getString(R.string.alert_pid_invalidate)));
        assertEquals(0, server.calls("/logistics/authenticate/avatarauth"));
        assertFalse(screen.isFinishing());
    }

    /** As the home prompt's "submit" opens it. */
    private AuthenticateRequiredActivity open() {
        return Robolectric.buildActivity(AuthenticateRequiredActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthenticateRequiredActivity.class)).setup().get();
    }

    /** Presses the keys of the keypad window that the ID field opened. */
    private static void keypad(AuthenticateRequiredActivity screen, String keys) {
        settle();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) screen.getSystemService(Context.WINDOW_SERVICE));
        View pad = null;
        for (View root : windows.getViews()) {
            if (root.findViewWithTag("DEL") != null) {
                pad = root;
            }
        }
        assertNotNull("the keypad shows", pad);
        for (char c : keys.toCharArray()) {
            View key = pad.findViewWithTag(String.valueOf(c));
            assertNotNull("key " + c, key);
            key.performClick();
        }
    }
}
