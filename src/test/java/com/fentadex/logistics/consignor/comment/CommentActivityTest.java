package com.fentadex.logistics.consignor.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.order.OrderDetailActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.MarketArea;
import server.OrderArea;

/** Rating the driver of an order: the score and text are kept, the order is delivered, points are earned. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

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
    public void ratingIsKeptAndDelivers() {
        Accounts.User driver = server.accounts.addUser("13912345678", Accounts.DRIVER, "王师傅");
        OrderArea.Order order = OrderArea.of(server).create(9001, me, MarketArea.of(server).addCargo(me, 440100, 440300, 1, 9.6, "钢材"), driver.id, "");
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class,
                CommentActivity.newIntent(app, order.id)).setup().get();
        settle();
        // no score: nothing is sent
        screen.findViewById(R.id.btn_comment_submit).performClick();
        settle();
        assertEquals(0, server.calls("/ymm-comment-app/comment/evaluate"));

        ((RadioButton) screen.findViewById(R.id.rb_comment_good)).setChecked(true);
        ((EditText) screen.findViewById(R.id.et_comment)).setText("准时送达，服务很好");
        screen.findViewById(R.id.btn_comment_submit).performClick();
        Dialog points = null;
        for (int i = 0; i < 100 && !(points instanceof CommonDialog && points.isShowing()); i++) {
            settle();
            points = ShadowDialog.getLatestDialog();
        }
        assertEquals(5, order.commentScore);
        assertEquals("准时送达，服务很好", order.commentText);
        assertEquals(OrderArea.DELIVERED, order.state);
        assertEquals(5, me.points);
        ((AlertDialog) points).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // the order's detail shows the delivery and the rating
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.buildIntent(app, order.id)).setup().get();
        TextView status = (TextView) detail.findViewById(R.id.tv_status_title);
        for (int i = 0; i < 100 && !"货已送达".equals(status.getText().toString()); i++) {
            settle();
        }
        assertEquals("货已送达", status.getText().toString());
        assertEquals("准时送达，服务很好", ((TextView) detail.findViewById(R.id.block_comment).findViewById(R.id.tv_comment)).getText().toString());

        // a second rating is refused
        CommentActivity again = Robolectric.buildActivity(CommentActivity.class,
                CommentActivity.newIntent(app, order.id)).setup().get();
        ((RadioButton) again.findViewById(R.id.rb_comment_bad)).setChecked(true);
        again.findViewById(R.id.btn_comment_submit).performClick();
        for (int i = 0; i < 20; i++) {
            settle();
        }
        assertEquals(5, order.commentScore);
        assertEquals(5, me.points);
    }

    /** Runs the main looper and gives background calls real time. */
}
