package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.uis.VIPUpgradeActivity;
import com.fentadex.logistics.consignor.uis.VipPrivilegeActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.AlertDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.auth.AuthSettings;
import app.model.AppPrefs;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.UserCenterArea;

/** Settings: log out, the VIP row, FAQ, about and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private BackendServer server;
    private Accounts.User me;
    private Application app;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putInt("userType", 2).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void logOutReturnsToTheLoginScreenWithTheSessionCleared() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.btn_unregister).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginVerifyActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
        assertFalse(AppPrefs.isLoggedIn());
        assertEquals(0, AppPrefs.getUserId());
        assertEquals("", app.getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("password", null));
    }

    @Test
    public void entriesOpenTheirScreens() {
        SettingsActivity settings = open();
        // the VIP row: the upgrade page for a plain account, the privileges for a member
        settings.findViewById(R.id.layout_vip_own).performClick();
        assertEquals(VIPUpgradeActivity.class.getName(), next());
        AuthSettings.getInstance().setAuthStatus(1);
        settings.findViewById(R.id.layout_vip_own).performClick();
        assertEquals(VipPrivilegeActivity.class.getName(), next());

        // FAQ from the bundled questions
        settings.findViewById(R.id.layout_normal_question).performClick();
        Intent faq = shadowOf(app).getNextStartedActivity();
        QuestionAnswerActivity answers = Robolectric.buildActivity(QuestionAnswerActivity.class, faq).setup().get();
        ListFragment list = (ListFragment) answers.getSupportFragmentManager().findFragmentById(R.id.fragment_questions_answers);
        assertEquals(3, list.getListView().getAdapter().getCount());

        // about from the bundled text
        settings.findViewById(R.id.layout_about_us).performClick();
        Intent about = shadowOf(app).getNextStartedActivity();
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(((TextView) aboutScreen.findViewById(R.id.tv_about)).getText().toString().contains("货主"));
    }

    @Test
    public void feedbackReachesTheServer() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.layout_feedback).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        SuggestionActivity feedback = Robolectric.buildActivity(SuggestionActivity.class, intent).setup().get();
        // nothing typed: the server's refusal is shown
        feedback.findViewById(R.id.btn_submit).performClick();
        TextView refusal = null;
        for (int i = 0; i < 50 && refusal == null; i++) {
            settle();
            if (ShadowDialog.getLatestDialog() != null) {
                refusal = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg);
            }
        }
        assertTrue(refusal.getText().toString().startsWith("请输入您的意见或建议"));

        ((EditText) feedback.findViewById(R.id.et_suggestion)).setText("希望增加冷链车型");
        feedback.findViewById(R.id.btn_submit).performClick();
        AlertDialog done = null;
        for (int i = 0; i < 50 && done == null; i++) {
            settle();
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                done = (AlertDialog) ShadowDialog.getLatestDialog();
            }
        }
        assertEquals(app.getString(R.string.suggestion_submit_successful), shadowOf(done).getMessage().toString());
        assertEquals("希望增加冷链车型", UserCenterArea.of(server).suggestions(me).get(0));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void updateCheckOffersANewReleaseForDownload() {
        SettingsActivity settings = open();
        // none published: up to date
        settings.findViewById(R.id.layout_check_version).performClick();
        // the check runs on its own thread: allow it the wall-clock time of a first request
        for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
            settle();
        }
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        UserCenterArea.of(server).publishRelease(2, "3.4.0", "修复了已知问题", server.url() + "/download/consignor-3.4.0.apk");
        settings.findViewById(R.id.layout_check_version).performClick();
        Intent offer = null;
        for (int i = 0; i < 300 && offer == null; i++) {
            settle();
            offer = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(AlertDialogActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("修复了已知问题", offer.getStringExtra("msg"));
        assertEquals(2, AppPrefs.getVersionInfo().getPriority());
        AlertDialogActivity dialog = Robolectric.buildActivity(AlertDialogActivity.class, offer).setup().get();
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent download = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".action.download_service").equals(sent.getAction())) {
                download = sent;
            }
        }
        assertEquals(server.url() + "/download/consignor-3.4.0.apk", download.getStringExtra("url"));
        // the settings now show the new-version tip
        SettingsActivity again = open();
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.tv_new_version_tip).getVisibility());
    }

    private SettingsActivity open() {
        // as the user centre's "more" entry opens it
        return Robolectric.buildActivity(SettingsActivity.class, new Intent().setClass(app, SettingsActivity.class)).setup().get();
    }

    private String next() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
