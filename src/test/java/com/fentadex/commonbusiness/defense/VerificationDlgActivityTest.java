package com.fentadex.commonbusiness.defense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fentadex.logistics.consignor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import api.AccountApi;
import server.AppSession;
import server.Accounts;
import server.BackendServer;

/**
 * VerificationDlgActivity.launch opens the dialog of each type; each sends what the user types
 * (the ID number, the captcha shown, the SMS code sent) and closes once the server accepts it.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationDlgActivityTest {

    private static final String ID = "110101199003071234";

    private BackendServer server;
    private Accounts.User me;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void idDialogChecksTheNumberAgainstTheUsers() throws Exception {
        // the user's name and ID number, as AuthenticateRequiredActivity sends them
        assertEquals(1, AccountApi.getInstance().uploadIdentity(null, "张三", ID).getInt("result"));
        Activity dialog = open(VerificationDlgActivity.TYPE_ID_VERIFY, IDVerifyDlgActivity.class);
        View submit = dialog.findViewById(R.id.submit);
        assertFalse(submit.isEnabled());
        ((EditText) dialog.findViewById(R.id.input)).setText("110101199003079999");
        assertTrue(submit.isEnabled());
        submit.performClick();
        View error = dialog.findViewById(R.id.error_commit);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(dialog.isFinishing());

        ((EditText) dialog.findViewById(R.id.input)).setText(ID);
        submit.performClick();
        waitUntil(dialog::isFinishing);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void captchaAndSmsDialogsTakeWhatTheServerSent() {
        Activity captcha = open(VerificationDlgActivity.TYPE_CAPTCHA, CAPTCHADlgActivity.class);
        ImageView image = (ImageView) captcha.findViewById(R.id.captcha);
        waitUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        ((EditText) captcha.findViewById(R.id.input)).setText(server.accounts.captcha(me.phone));
        captcha.findViewById(R.id.submit).performClick();
        waitUntil(captcha::isFinishing);
        assertTrue(captcha.isFinishing());

        Activity sms = open(VerificationDlgActivity.TYPE_SMS, SmsVerifyDlgActivity.class);
        View fetch = sms.findViewById(R.id.smsFetcher);
        fetch.performClick();
        assertFalse(fetch.isEnabled());
        waitUntil(() -> server.lastCode(me.phone) != null);
        ((EditText) sms.findViewById(R.id.input)).setText(server.lastCode(me.phone));
        sms.findViewById(R.id.submit).performClick();
        waitUntil(sms::isFinishing);
        assertTrue(sms.isFinishing());
    }

    private static Activity open(int type, Class<? extends Activity> dialog) {
        Application app = RuntimeEnvironment.getApplication();
        VerificationDlgActivity.launch(type, 5, "login");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(dialog.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(dialog, intent).setup().get();
    }

    /** Runs the main looper, giving the calls real time, until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
