package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.uis.EvaluateActivity;
import com.fentadex.logistics.consignor.uis.ViewOrderFullInfoActivity;
import com.fentadex.logistics.consignor.uis.ViewOrderTimeOutInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.MarketArea;
import server.OrderArea;

/** The older order screen: a paid order in progress, its refund, the delivery confirmed by a rating. */
@RunWith(RobolectricTestRunner.class)
public class ViewOrderInfoActivityTest {

    private BackendServer server;
    private Accounts.User me;
    private Accounts.User driver;
    private Application app;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putInt("userType", Accounts.CONSIGNOR).commit();
        driver = server.accounts.addUser("13912345678", Accounts.DRIVER, "王师傅");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void refundAndRating() {
        OrderArea.Order paid = newOrder(9001);
        OrderArea.of(server).paid(paid, 20000, "余额支付");
        ViewOrderInfoActivity screen = open(paid);
        assertEquals("配货中", title(screen));

        // refund: the fee goes back to the balance
        screen.findViewById(R.id.btn_title_right_text).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RefundActivity.class.getName(), next.getComponent().getClassName());
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, next).setup().get();
        assertEquals("王师傅", ((TextView) refund.findViewById(R.id.tv_receiver_name)).getText().toString());
        assertEquals("200", ((TextView) refund.findViewById(R.id.tv_refund_fee)).getText().toString());
        refund.findViewById(R.id.btn_refund).performClick();
        for (int i = 0; i < 100 && paid.payState != OrderArea.REFUNDED; i++) {
            settle();
        }
        assertEquals(20000, me.balance);
        ViewOrderInfoActivity again = open(paid);
        assertEquals("已退款", title(again));

        // delivered: the rating screen keeps the rating
        OrderArea.Order other = newOrder(9002);
        screen = open(other);
        screen.findViewById(R.id.btn_confirm).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), next.getComponent().getClassName());
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, next).setup().get();
        ((RadioButton) evaluate.findViewById(R.id.rb_two)).setChecked(true);
        evaluate.findViewById(R.id.btn_commit).performClick();
        settle();
        // a comment is needed
        assertEquals(0, other.commentScore);
        ((EditText) evaluate.findViewById(R.id.et_evalute)).setText("按时送到");
        evaluate.findViewById(R.id.btn_commit).performClick();
        for (int i = 0; i < 100 && other.commentScore == 0; i++) {
            settle();
        }
        assertEquals(3, other.commentScore);
        assertEquals("按时送到", other.commentText);
        assertEquals(OrderArea.DELIVERED, other.state);
        ViewOrderInfoActivity rated = open(other);
        assertEquals("已评价", title(rated));
        // its complain button opens the complaint page
        rated.findViewById(R.id.btn_title_right_text).performClick();
        next = shadowOf(rated).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ComplainActivity.class, next).setup();

        // the full order view of the rated order (as the deal records open a finished one)
        ViewOrderFullInfoActivity full = Robolectric.buildActivity(ViewOrderFullInfoActivity.class,
                new Intent(app, ViewOrderFullInfoActivity.class).putExtra("orderId", other.id)).setup().get();
        TextView evaluation = (TextView) full.findViewById(R.id.tv_evaluate);
        for (int i = 0; i < 100 && evaluation.getText().length() == 0; i++) {
            settle();
        }
        assertEquals("中评", evaluation.getText().toString());
        assertEquals("按时送到", ((TextView) full.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("王师傅", ((TextView) full.findViewById(R.id.tv_truck_name)).getText().toString());
    }

    @Test
    public void overdueLocatingIsRenewed() {
        OrderArea.Order order = newOrder(9003);
        order.locateUntil = System.currentTimeMillis() - 1;
        // opened as the deal records open an order in progress: with its driver's id
        Intent intent = new Intent(app, ViewOrderInfoActivity.class).putExtra("orderId", order.id).putExtra("userId", driver.id);
        ActivityController<ViewOrderInfoActivity> controller = Robolectric.buildActivity(ViewOrderInfoActivity.class, intent).setup();
        ViewOrderInfoActivity screen = controller.get();
        ShadowActivity.IntentForResult timeout = null;
        for (int i = 0; i < 100 && timeout == null; i++) {
            settle();
            timeout = shadowOf(screen).getNextStartedActivityForResult();
        }
        assertNotNull(timeout);
        assertEquals(ViewOrderTimeOutInfoActivity.class.getName(), timeout.intent.getComponent().getClassName());
        assertEquals("超过定位期限，定位失败!", ((TextView) screen.findViewById(R.id.tv_fail_get_location_detail_message)).getText().toString());
        // once only: back on the screen the order reloads, and is not located again
        controller.pause().resume();
        for (int i = 0; i < 10; i++) {
            settle();
        }
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // the overdue order's screen renews the locating
        ViewOrderTimeOutInfoActivity overdue = Robolectric.buildActivity(ViewOrderTimeOutInfoActivity.class, timeout.intent).setup().get();
        for (int i = 0; i < 100 && !title(overdue).equals("定位逾期"); i++) {
            settle();
        }
        assertEquals("王师傅", ((TextView) overdue.findViewById(R.id.tv_truck_name)).getText().toString());
        overdue.findViewById(R.id.btn_delay).performClick();
        for (int i = 0; i < 100 && !overdue.isFinishing(); i++) {
            settle();
        }
        assertEquals("续约成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(overdue).getResultCode());
        assertTrue(order.locateUntil > System.currentTimeMillis());

        // back on the order, the truck is located again
        OrderArea.of(server).locate(order, 31.23, 121.47);
        int calls = server.calls("/logistics/pos/getsmsposbyorderid");
        shadowOf(screen).receiveResult(timeout.intent, Activity.RESULT_OK, null);
        View carrier = screen.findViewById(R.id.layout_carrier_location);
        for (int i = 0; i < 100 && carrier.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        assertTrue(server.calls("/logistics/pos/getsmsposbyorderid") > calls);
        assertEquals(View.VISIBLE, carrier.getVisibility());
        // the map centres on the truck's position
        assertEquals(31.23, screen.baiduMap.getMapStatus().target.latitude, 1e-6);
        assertEquals(121.47, screen.baiduMap.getMapStatus().target.longitude, 1e-6);
    }

    private OrderArea.Order newOrder(long id) {
        return OrderArea.of(server).create(id, me, MarketArea.of(server).addCargo(me, 440100, 440300, 1, 9.6, "钢材"), driver.id, "");
    }

    /** Opens the order as the deal records open it. */
    private ViewOrderInfoActivity open(OrderArea.Order order) {
        Intent intent = new Intent(app, ViewOrderInfoActivity.class).putExtra("orderId", order.id);
        ViewOrderInfoActivity screen = Robolectric.buildActivity(ViewOrderInfoActivity.class, intent).setup().get();
        String before = title(screen);
        for (int i = 0; i < 100 && title(screen).equals(before); i++) {
            settle();
        }
        settle();
        return screen;
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Runs the main looper and gives background calls real time. */
}
