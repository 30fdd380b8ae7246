package com.fentadex.commonbusiness.complain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.order.OrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.DriverArea;
import server.ComplainArea;
import server.MarketArea;
import server.OrderArea;

/** Complaining about an order from its detail: a reason, the freight, submitted and kept. */
@RunWith(RobolectricTestRunner.class)
public class ComplainTradeActivityTest {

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
    public void complainAboutAnOrder() {
        Accounts.User driver = DriverArea.of(server).addDriver("13912345678", "王师傅", "粤B12345", 1, 9.6, 20);
        OrderArea.Order order = OrderArea.of(server).create(9001, me, MarketArea.of(server).addCargo(me, 440100, 440300, 1, 9.6, "钢材"), driver.id, "");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.buildIntent(app, order.id)).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            settle();
            detail.findViewById(R.id.xwtitle).findViewById(R.id.rl_right).performClick();
            next = shadowOf(detail).getNextStartedActivity();
        }
        assertEquals(ComplainTradeActivity.class.getName(), next.getComponent().getClassName());

        ComplainTradeActivity screen = Robolectric.buildActivity(ComplainTradeActivity.class, next).setup().get();
        ListView choices = (ListView) screen.findViewById(R.id.list_complain_choice);
        for (int i = 0; i < 100 && choices.getAdapter().getCount() == 0; i++) {
            settle();
        }
        assertEquals(4, choices.getAdapter().getCount());
        View submit = findByText((ViewGroup) screen.getWindow().getDecorView(), "提交");
        // no reason picked
        submit.performClick();
        assertEquals("至少选择一个选项", ShadowToast.getTextOfLatestToast());

        choices.getAdapter().getView(1, null, choices).performClick();
        ((EditText) findEditText((ViewGroup) screen.findViewById(R.id.input_fee))).setText("500");
        submit.performClick();
        AlertDialog done = null;
        for (int i = 0; i < 100 && done == null; i++) {
            settle();
            done = ShadowAlertDialog.getLatestAlertDialog();
            if (done != null && !"投诉提交成功".equals(String.valueOf(shadowOf(done).getMessage()))) {
                done = null;
            }
        }
        assertEquals(1, ComplainArea.of(server).complaints(me).size());
        ComplainArea.Complaint complaint = ComplainArea.of(server).complaints(me).get(0);
        assertEquals(order.id, complaint.request.get("orderId").getAsLong());
        assertEquals(2, complaint.request.get("complReason").getAsInt());
        assertEquals(50000, complaint.request.get("freight").getAsInt());
        assertEquals(13912345678L, complaint.request.get("respondentMobile").getAsLong());
        assertEquals("粤B12345", complaint.request.get("respondentInfo").getAsString());
    }

    private static View findByText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.Button && text.equals(((android.widget.Button) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findByText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper and gives background calls real time. */
}
