package com.fentadex.logistics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.share.qqapi.QQShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.ShareArea;

/** Share to get verified: the prompt opens the share worker, the server's channels are offered, each channel's outcome is recorded. */
@RunWith(RobolectricTestRunner.class)
public class VerifyShareActivityTest {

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
    public void sharesBySmsWeChatAndQQ() {
        Intent prompt = new Intent(RuntimeEnvironment.getApplication(), VerifyShareActivity.class)
                .putExtra(VerifyShareActivity.EXTRA_TYPE, VerifyShareActivity.TYPE_FIRST);
        VerifyShareActivity verify = Robolectric.buildActivity(VerifyShareActivity.class, prompt).setup().get();
        verify.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(verify).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getIntExtra(ShareActivity.EXTRA_SCENE, -1));

        // SMS: the text with the invitation page goes to the SMS app
        ShareActivity sms = pick(share, 2);
        Intent sent = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("smsto:", sent.getDataString());
        assertTrue(sent.getStringExtra("sms_body").endsWith(server.url() + "/h5/invite.html?uid=" + me.id));
        assertTrue(sms.isFinishing());
        waitForRecords(1);
        assertRecord(0, 3, 1);

        // WeChat (not on this device): the user is told, the failure is recorded
        ShareActivity weChat = pick(share, 0);
        waitForRecords(2);
        assertEquals("微信没有回应，请检查微信版本。", ShadowToast.getTextOfLatestToast());
        assertRecord(1, 1, 0);
        assertTrue(weChat.isFinishing());

        // QQ: the QQ screen takes the share; QQ (not on this device) fails it
        ShareActivity qq = pick(share, 3);
        Intent qqIntent = shadowOf(qq).getNextStartedActivity();
        assertEquals(QQShareActivity.class.getName(), qqIntent.getComponent().getClassName());
        QQShareActivity qqScreen = Robolectric.buildActivity(QQShareActivity.class, qqIntent).setup().get();
        waitForRecords(3);
        assertRecord(2, 4, 0);
        // the same share can't be taken twice
        assertTrue(Robolectric.buildActivity(QQShareActivity.class, qqIntent).setup().get().isFinishing());
    }

    @Test
    public void noPickCancelsAndAnUnknownSceneEnds() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra(ShareActivity.EXTRA_SCENE, 1)).setup().get();
        AlertDialog dialog = waitForDialog();
        dialog.dismiss();
        settle();
        assertTrue(share.isFinishing());
        ShareActivity none = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra(ShareActivity.EXTRA_SCENE, 5)).setup().get();
        for (int i = 0; i < 100 && !none.isFinishing(); i++) {
            settle();
        }
        assertTrue(none.isFinishing());
        assertEquals("暂无分享内容", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the share worker and picks the channel at `index` of the offered ones. */
    private ShareActivity pick(Intent share, int index) {
        ShadowAlertDialog.reset();
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        AlertDialog dialog = waitForDialog();
        ListView items = dialog.getListView();
        assertEquals(4, items.getAdapter().getCount());
        assertEquals("微信好友", items.getAdapter().getItem(0));
        shadowOf(dialog).clickOnItem(index);
        settle();
        return activity;
    }

    private static AlertDialog waitForDialog() {
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            settle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void waitForRecords(int n) {
        for (int i = 0; i < 100 && ShareArea.of(server).records.size() < n; i++) {
            settle();
        }
        assertEquals(n, ShareArea.of(server).records.size());
    }

    private void assertRecord(int index, int channel, int status) {
        ShareArea.Record record = ShareArea.of(server).records.get(index);
        assertEquals(me.id, record.userId);
        assertEquals(1, record.type);
        assertEquals(channel, record.channel);
        assertEquals(status, record.status);
    }
}
