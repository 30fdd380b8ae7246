package com.fentadex.logistics.consignor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.uis.ConsignorMainTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

    @Test
    public void limitedAccountCallsServiceOrQuitsEveryScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // a screen already open under the error screen (with a session, so its calls don't wait for one)
        app.getSharedPreferences("server_info", Context.MODE_PRIVATE).edit()
                .putString("server_web_url", "http://127.0.0.1:1").commit();
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putString("cookie_token", "0f3a9c2e7b1d4e8f9a6c5b2d1e0f7a3c").commit();
        Activity home = Robolectric.buildActivity(ConsignorMainTabsActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();

        ErrorActivity.start("账户受限");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorActivity.class.getName(), opened.getComponent().getClassName());
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, opened).setup().get();
        assertEquals("账户受限", ((TextView) error.findViewById(R.id.message)).getText().toString());

        // call customer service: the dialer gets the service number
        error.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(error).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:"));
        assertTrue(dial.getData().getSchemeSpecificPart().length() > 0);

        // quit: every screen is finished, then the process exits
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            error.findViewById(R.id.btn_quit).performClick();
            fail("quit did not end the process");
        } catch (ExitCalled e) {
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(error.isFinishing());
        assertTrue(home.isFinishing());
    }

    private static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    /** Lets everything through but the process exit, which it reports instead. */
    private static class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            throw new ExitCalled(status);
        }
    }
}
