package com.fentadex.commonbusiness.complain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.AppSession.settle;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.fentadex.logistics.consignor.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmInputItemLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.ComplainArea;

/** Complaining about a driver by phone: his name comes from the stand-in; the complaint reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ComplainUserActivityTest {

    private BackendServer server;
    private Accounts.User me;
    private Application app;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void complaintAboutADriverReachesTheServer() {
        server.accounts.addUser("13912345678", Accounts.DRIVER, "李四");
        ComplainUserActivity screen = Robolectric.buildActivity(ComplainUserActivity.class,
                new Intent(app, ComplainUserActivity.class)).setup().get();
        YmmInputItemLayout name = (YmmInputItemLayout) screen.findViewById(R.id.item_name);
        ((YmmInputItemLayout) screen.findViewById(R.id.item_telephone)).setInputValue("13912345678");
        for (int i = 0; i < 100 && !"李四".equals(name.getInput()); i++) {
            settle();
        }
        assertEquals("李四", name.getInput());

        // a plate that is no plate is refused on the screen
        ListView choices = (ListView) screen.findViewById(R.id.list_complain_choice);
        for (int i = 0; i < 100 && choices.getAdapter().getCount() == 0; i++) {
            settle();
        }
        choices.getAdapter().getView(0, null, choices).performClick();
        ((YmmInputItemLayout) screen.findViewById(R.id.item_info)).setInputValue("ABC");
        ((YmmInputItemLayout) screen.findViewById(R.id.item_freight)).setInputValue("500");
        screen.submitComplain(null); // the 提交 button (android:onClick)
        assertEquals("车牌号格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ComplainArea.of(server).complaints(me).size());

        ((YmmInputItemLayout) screen.findViewById(R.id.item_info)).setInputValue("粤A12345");
        screen.submitComplain(null); // the 提交 button (android:onClick)
        android.support.v7.app.AlertDialog done = null;
        for (int i = 0; i < 100 && done == null; i++) {
            settle();
            if (ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog) {
                done = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            }
        }
        assertEquals("投诉提交成功", ((android.widget.TextView) done.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, ComplainArea.of(server).complaints(me).size());
        assertEquals(13912345678L, ComplainArea.of(server).complaints(me).get(0).request.get("respondentMobile").getAsLong());
        assertEquals(50000, ComplainArea.of(server).complaints(me).get(0).request.get("freight").getAsLong());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(screen.isFinishing());
    }
}
