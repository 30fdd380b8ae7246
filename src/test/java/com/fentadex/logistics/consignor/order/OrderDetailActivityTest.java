package com.fentadex.logistics.consignor.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.nextStarted;
import static server.AppSession.settle;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.comment.CommentActivity;
import com.fentadex.logistics.consignor.uis.VIPNoTimesActivity;
import com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivity;
import com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivityTest;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NumberFormatUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.consignor.api.UserService;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.CargoArea;
import server.DriverArea;
import server.MarketArea;
import server.OrderArea;
import server.UserCenterArea;

/**
 * One order: its state and protocol page, cancel with a reason, refund of the fee, mark delivered (to the rating),
 * locating, a node order's waybill, a witnessed order's pages, inviting an unregistered driver (no chat).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    private BackendServer server;
    private Accounts.User me;
    private Application app;
    private OrderArea.Order order;
    /** The screens that the test opened; finished after it, so that their late answers post no event to the next test's. */
    private final List<OrderDetailActivity> opened = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
        Accounts.User driver = DriverArea.of(server).addDriver("13912345678", "王师傅", "粤B12345", 1, 9.6, 20);
        driver.memberLevel = 1;
        order = OrderArea.of(server).create(9001, me, MarketArea.of(server).addCargo(me, 440100, 440300, 1, 9.6, "钢材"), driver.id, "");
        order.cargo.addProperty("cargoName", "钢卷");
        order.cargo.addProperty("loadingMethod", 2);
        order.cargo.addProperty("loadingTime", System.currentTimeMillis());
    }

    @After
    public void stopServer() {
        for (OrderDetailActivity screen : opened) {
            screen.finish();
        }
        server.stop();
    }

    @Test
    public void cancelWithAReason() throws Exception {
        OrderDetailActivity screen = open();
        assertEquals("王师傅 运输中", status(screen));
        // his plate, his member mark and the cargo's rows
        assertTrue(((TextView) screen.findViewById(R.id.tv_status_hint)).getText().toString().endsWith(" / 粤B12345"));
        assertTrue(((TextView) screen.findViewById(R.id.tv_status_title)).getCompoundDrawables()[2] != null);
        assertEquals("钢卷 / 一装两卸", ((TextView) screen.findViewById(R.id.tv_other_info)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_load_time).getVisibility());
        // the distance between 广州 and 深圳 from their positions
        waitFor((TextView) screen.findViewById(R.id.tv_distance), "105km");
        // not paid: no pay block
        assertEquals(View.GONE, screen.findViewById(R.id.block_pay_info).getVisibility());
        // not witnessed: the protocol page of the order's fields and the profile that the app keeps
        UserService.getInstance().restoreSession(app);
        screen.findViewById(R.id.tv_check_protocol).performClick();
        Intent protocol = null;
        for (int i = 0; i < 100 && protocol == null; i++) {
            settle();
            protocol = shadowOf(screen).getNextStartedActivity();
        }
        assertTrue(XWWebContentActivityTest.fetch(protocol.getStringExtra("url")).contains("承运人：王师傅 13912345678 粤B12345"));

        screen.findViewById(R.id.tv_cancel_order).performClick();
        Dialog dialog = waitForReasons();
        RadioGroup reasons = (RadioGroup) dialog.findViewById(R.id.group);
        // the stand-in's reasons and the dialog's own "other"
        assertEquals(4, reasons.getChildCount());
        // "other" needs a text
        ((RadioButton) reasons.getChildAt(3)).setChecked(true);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(OrderArea.ONGOING, order.state);
        // a second tap counts after the throttle's second
        for (int i = 0; i < 6; i++) {
            settle();
        }
        ((RadioButton) reasons.getChildAt(1)).setChecked(true);
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitForStatus(screen, "已取消");
        assertEquals(OrderArea.CANCELED, order.state);
        assertEquals("原因: 货物已由其他车主承运", ((TextView) screen.findViewById(R.id.tv_status_hint)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.block_btn_group).getVisibility());
    }

    @Test
    public void refundGivesTheFeeBackAndDeliveredOpensTheRating() {
        OrderArea.of(server).paid(order, 20000, "余额支付");
        OrderDetailActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.block_pay_info).getVisibility());

        screen.findViewById(R.id.tv_drawback).performClick();
        Dialog dialog = waitForReasons();
        assertEquals(NumberFormatUtil.format(200f), ((TextView) dialog.findViewById(R.id.refun_money)).getText().toString());
        RadioGroup reasons = (RadioGroup) dialog.findViewById(R.id.group);
        ((RadioButton) reasons.getChildAt(reasons.getChildCount() - 1)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.et_des)).setText("运费已当面结清");
        dialog.findViewById(R.id.tv_confirm).performClick();
        for (int i = 0; i < 100 && order.payState != OrderArea.REFUNDED; i++) {
            settle();
        }
        assertEquals(OrderArea.REFUNDED, order.payState);
        assertEquals("运费已当面结清", order.refundReason);
        assertEquals(20000, me.balance);
        assertEquals(OrderArea.ONGOING, order.state);
        TextView drawback = (TextView) screen.findViewById(R.id.tv_drawback);
        for (int i = 0; i < 100 && !"已退款".equals(drawback.getText().toString()); i++) {
            settle();
        }
        assertEquals("已退款", drawback.getText().toString());

        // delivered: the rating screen of this order
        screen.findViewById(R.id.tv_delivered).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.id, next.getLongExtra(CommentActivity.EXTRA_ORDER_ID, 0));
    }

    @Test
    public void locatesTheTruckAskingToEnableAndRenewing() {
        me.memberLocateCount = 2;
        OrderDetailActivity screen = open();
        TextView locate = (TextView) screen.findViewById(R.id.tv_loc_accurate);
        assertEquals("精准定位(2次)", locate.getText().toString());
        TextView action = (TextView) screen.findViewById(R.id.tv_invite);

        // no position from the driver yet: the screen offers to ask him to enable locating
        locate.performClick();
        waitFor(action, "邀请开通");
        action.performClick();
        for (int i = 0; i < 100 && !order.locateInvited; i++) {
            settle();
        }
        assertTrue(order.locateInvited);
        assertEquals(2, me.memberLocateCount);

        // his position: one locate used
        OrderArea.of(server).locate(order, 22.54, 114.06);
        locate.performClick();
        waitFor(locate, "精准定位(1次)");
        assertEquals(1, me.memberLocateCount);

        // the locating period is over: the screen's own check offers renewing, as a locate does
        order.locateUntil = 0;
        waitFor((TextView) open().findViewById(R.id.tv_invite), "续约");
        locate.performClick();
        waitFor(action, "续约");
        action.performClick();
        for (int i = 0; i < 100 && order.locateUntil == 0; i++) {
            settle();
        }
        assertTrue(order.locateUntil > System.currentTimeMillis());

        // no locates left: the page that says so
        me.memberLocateCount = 0;
        locate.performClick();
        assertEquals(VIPNoTimesActivity.class.getName(), nextStarted(screen, 100).getComponent().getClassName());
    }

    @Test
    public void nodeOrderShowsItsStatusReceiptHistoryAndRoute() throws Exception {
        OrderArea orders = OrderArea.of(server);
        orders.locate(order, 23.13, 113.26);
        orders.node(order, 1, "已装货");
        orders.locate(order, 22.9, 113.7);
        orders.node(order, 2, "已到达卸货地");
        orders.locate(order, 22.54, 114.06);
        orders.receipt(order, "收货人李四已签收");
        OrderDetailActivity screen = open();
        assertEquals("王师傅", status(screen));
        assertEquals("已到达卸货地", ((TextView) screen.findViewById(R.id.tv_node_status)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.receipt_holder).getVisibility());
        // the route: its start, the two nodes and the truck with its plate
        ViewGroup map = (ViewGroup) screen.findViewById(R.id.map);
        for (int i = 0; i < 100 && map.getChildCount() < 6; i++) {
            settle();
        }
        assertEquals(1, server.calls("/ymm-cargoorder-app/position/query"));
        assertEquals(6, map.getChildCount());
        assertEquals("粤B12345", ((TextView) map.getChildAt(5)).getText().toString());

        // 回单 and 历史: the waybill page with its receipt and its nodes
        screen.findViewById(R.id.tv_view_receipt).performClick();
        String receipt = shadowOf(screen).getNextStartedActivity().getStringExtra("url");
        assertEquals(server.url() + "/dealWaybill/index.html?orderId=" + order.id + "#!/receipt", receipt);
        assertTrue(XWWebContentActivityTest.fetch(receipt).contains("收货人李四已签收"));
        screen.findViewById(R.id.tv_view_history).performClick();
        String history = shadowOf(screen).getNextStartedActivity().getStringExtra("url");
        assertEquals(server.url() + "/dealWaybill/index.html?orderId=" + order.id, history);
        assertTrue(XWWebContentActivityTest.fetch(history).contains("已装货"));
    }

    @Test
    public void witnessedOrderShowsItsSealProtocolAndComplaint() throws Exception {
        order.witnessed = true;
        OrderArea.of(server).paid(order, 20000, "余额支付");
        OrderDetailActivity screen = open();
        ImageView seal = (ImageView) screen.findViewById(R.id.iv_witness);
        for (int i = 0; i < 100 && seal.getDrawable() == null; i++) {
            settle();
        }
        assertEquals(View.VISIBLE, seal.getVisibility());
        assertTrue(seal.getDrawable() != null);

        screen.findViewById(R.id.tv_check_protocol).performClick();
        String protocol = shadowOf(screen).getNextStartedActivity().getStringExtra("url");
        assertTrue(XWWebContentActivityTest.fetch(protocol).contains("承运人：王师傅 13912345678 粤B12345"));
        screen.findViewById(R.id.xwtitle).findViewById(R.id.rl_right).performClick();
        Intent complaint = shadowOf(screen).getNextStartedActivity();
        assertEquals(XWWebContentActivity.class.getName(), complaint.getComponent().getClassName());
        assertTrue(XWWebContentActivityTest.fetch(complaint.getStringExtra("url")).contains("托运人：张三 13800138000"));
    }

    @Test
    public void invitesAnUnregisteredDriver() {
        order = OrderArea.of(server).create(9002, me, order.cargo, 0, "13700001111");
        OrderDetailActivity screen = open();
        assertEquals("未注册司机 运输中", status(screen));
        // no chat without his account
        View chat = screen.findViewById(R.id.block_order_status).findViewById(R.id.iv_im);
        for (int i = 0; i < 100 && chat.getVisibility() != View.GONE; i++) {
            settle();
        }
        assertEquals(View.GONE, chat.getVisibility());
        TextView invite = (TextView) screen.findViewById(R.id.tv_invite);
        assertEquals("邀请注册", invite.getText().toString());
        invite.performClick();
        for (int i = 0; i < 100 && !"邀请成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle();
        }
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CargoArea.of(server).invites.contains("13700001111"));
    }

    private static void waitFor(TextView view, String text) {
        for (int i = 0; i < 100 && !text.equals(view.getText().toString()); i++) {
            settle();
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void insuranceOpensItsPage() {
        UserCenterArea.of(server).publishInnerApp("insurance", "货物保险", server.url() + "/insurance/index.html");
        OrderDetailActivity screen = open();
        screen.findViewById(R.id.tv_buy_insurance).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(XWWebContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("购买保险", next.getStringExtra("title"));
        assertEquals(server.url() + "/insurance/index.html#!/create?cargoId=" + order.cargo.get("messageId").getAsLong()
                + "&orderId=" + order.id, next.getStringExtra("url"));
    }

    private OrderDetailActivity open() {
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class,
                OrderDetailActivity.buildIntent(app, order.id)).setup().get();
        opened.add(screen);
        waitForStatus(screen, null);
        return screen;
    }

    private static String status(OrderDetailActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_status_title)).getText().toString();
    }

    /** Waits for the status title (any text when null). */
    private static void waitForStatus(OrderDetailActivity screen, String text) {
        for (int i = 0; i < 100 && (text == null ? status(screen).isEmpty() : !text.equals(status(screen))); i++) {
            settle();
        }
        for (int i = 0; i < 5; i++) {
            settle();
        }
    }

    /** Waits for the dialog with the reasons (the cancel or the refund dialog). */
    private static Dialog waitForReasons() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.group) == null); i++) {
            settle();
            dialog = ShadowDialog.getLatestDialog();
        }
        return dialog;
    }

    /** Runs the main looper and gives background calls real time. */
}
