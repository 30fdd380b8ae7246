package com.fentadex.logistics.consignor.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fentadex.commonbusiness.auth.AuthManager;
import com.fentadex.commonbusiness.auth.AuthResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.VerifyArea;

/**
 * The audit result service: what the stand-in's audit says is kept in AuthManager (the auth store)
 * and handed to its listeners; no result yet leaves the store as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class GetAuthResultServiceTest {

    private BackendServer server;
    private Accounts.User me;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13900002222", "李四");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void keepsTheAuditResultAndTellsTheListeners() {
        final AtomicReference<AuthResult> heard = new AtomicReference<>();
        AuthManager.AuthListener listener = new AuthManager.AuthListener() {
            @Override
            public void onAuthResult(AuthResult authResult) {
                heard.set(authResult);
            }
        };
        AuthManager.getInstance().addAuthListener(listener);
        try {
            // nothing submitted: status 0 is not kept
            run();
            assertNull(heard.get());
            assertEquals(1, server.calls("/ymm-info-app/authenticate/getShipperAuthenticateResult"));

            // submitted: under review
            VerifyArea.of(server).submission(me).auditStatus = VerifyArea.REVIEWING;
            run();
            assertEquals(3, heard.get().getAuditStatus());
            assertFalse(AuthManager.getInstance().isAuthPassed());

            VerifyArea.of(server).review(me, false, "营业执照不清晰");
            run();
            assertEquals(-1, heard.get().getAuditStatus());
            assertEquals(1, heard.get().getStep());
            assertEquals("营业执照不清晰", heard.get().getFailureMsg());
            assertFalse(AuthManager.getInstance().isAuthPassed());
            // an account from before company verification passes whatever the audit says
            me.oldUser = 1;
            run();
            assertTrue(AuthManager.getInstance().isAuthPassed());
            me.oldUser = 0;

            VerifyArea.of(server).review(me, true, "");
            run();
            assertEquals(2, heard.get().getAuditStatus());
            assertTrue(AuthManager.getInstance().isAuthPassed());
        } finally {
            AuthManager.getInstance().removeAuthListener(listener);
        }
    }

    /** As launch() starts it: the service handles its intent, then the main looper runs. */
    private void run() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetAuthResultService.class);
        GetAuthResultService service = Robolectric.buildIntentService(GetAuthResultService.class, intent).create().get();
        service.onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
