package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.nextStarted;
import static server.AppSession.settle;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.FriendPositionActivity;
import com.fentadex.logistics.consignor.common.ui.ViewAuthStatusActivity;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.consignor.api.GoodsManager;
import app.model.Goods2;
import app.util3.AppConstants;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.CargoArea;
import server.CommentArea;
import server.DriverArea;
import server.MarketArea;

/** A driver's profile opened from the truck park: his truck, deals, ratings and quotes, and his position, which membership gates. */
@RunWith(RobolectricTestRunner.class)
public class FriendInfoActivityTest {

    private BackendServer server;
    private Accounts.User me;
    private Accounts.User wang;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        DriverArea drivers = DriverArea.of(server);
        wang = drivers.addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);
        drivers.follow(me, wang);
        drivers.locate(wang, 440100, 23.13, 113.26);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheDriverAndHisPositionOnceHeAgrees() throws Exception {
        // a deal with me, a rating of each level and a quote on my cargo
        Goods2 goods = new Goods2();
        goods.setStart(440100);
        goods.setEnd(440300);
        GoodsManager.getInstance().publishAssignGoods(RuntimeEnvironment.getApplication(), goods, wang.phone);
        for (int level : new int[]{CommentArea.GOOD, CommentArea.NORMAL, CommentArea.BAD}) {
            CommentArea.of(server).receive(wang, level);
        }
        long cargoId = MarketArea.of(server).addCargo(me, 440100, 440300, 1, 9.6, "钢材").get("messageId").getAsLong();
        CargoArea.of(server).called(cargoId, wang, 440100, 0, 0);
        CargoArea.of(server).call(cargoId, wang.id).addProperty("quoted", 1);
        member(1);
        me.memberLocateCount = 3;
        FriendInfoActivity profile = open(0);
        assertEquals("粤A12345", ((TextView) profile.findViewById(R.id.tv_truck_number)).getText().toString());
        assertEquals("13700000001", ((TextView) profile.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("1", ((TextView) profile.findViewById(R.id.tv_deal_count)).getText().toString());

        // his checks, once seen, show his ratings and quotes
        profile.findViewById(R.id.ll_auth_status).performClick();
        Robolectric.buildActivity(ViewAuthStatusActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        TextView bad = (TextView) profile.findViewById(R.id.tv_bad_comment_count);
        for (int i = 0; i < 300 && !"1".equals(bad.getText().toString()); i++) {
            settle();
        }
        for (int id : new int[]{R.id.tv_good_comment_count, R.id.tv_normal_comment_count, R.id.tv_bad_comment_count, R.id.tv_price_count}) {
            assertEquals("1", ((TextView) profile.findViewById(id)).getText().toString());
        }

        // not asked yet: the app offers the SMS; sending it shows the "sent" page
        profile.findViewById(R.id.ll_view_location).performClick();
        Dialog ask = waitForDialog();
        ask.findViewById(R.id.btn_confirm).performClick();
        assertEquals(SendSmsResultActivity.class.getName(), nextStarted(profile, 300).getComponent().getClassName());
        assertEquals(1, server.calls("/logistics/pos/sendpossms"));

        // the driver agreed: his position on the map screen, one locate used
        DriverArea.of(server).agree(me, wang);
        profile.findViewById(R.id.ll_view_location).performClick();
        Intent map = nextStarted(profile, 300);
        assertEquals(FriendPositionActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(23.13, map.getDoubleExtra(AppConstants.positionLatitudeKey, 0), 1e-9);
        assertEquals(113.26, map.getDoubleExtra(AppConstants.positionLongitudeKey, 0), 1e-9);
        assertEquals(2, me.memberLocateCount);
    }

    @Test
    public void thePositionWaitsForMembershipAndLocatesLeft() {
        // not a member: the upgrade page
        member(0);
        me.memberLocateCount = 3;
        FriendInfoActivity profile = open(0);
        profile.findViewById(R.id.ll_view_location).performClick();
        assertEquals(VIPUpgradeActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // a member with no locates left (as the server told the app): the no-times page, no call
        member(1);
        me.memberLocateCount = 0;
        profile = open(0);
        profile.findViewById(R.id.ll_view_location).performClick();
        assertEquals(VIPNoTimesActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.calls("/logistics/pos/getsmspos"));

        // the locates ran out since the app last asked: the server's -18 opens the no-times page
        me.memberLocateCount = 1;
        profile = open(0);
        me.memberLocateCount = 0;
        profile.findViewById(R.id.ll_view_location).performClick();
        assertEquals(VIPNoTimesActivity.class.getName(), nextStarted(profile, 300).getComponent().getClassName());

        // a driver the server cannot locate (-17): "not available"
        me.memberLocateCount = 1;
        JsonObject stranger = me.friends.get(0).deepCopy();
        stranger.addProperty("userId", 99999);
        stranger.addProperty("userName", "陌生司机");
        me.friends.add(stranger);
        profile = open(1);
        ShadowAlertDialog.reset();
        ShadowDialog.reset();
        profile.findViewById(R.id.ll_view_location).performClick();
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
            settle();
        }
        assertEquals(2, server.calls("/logistics/pos/getsmspos"));
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertTrue(holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "此功能暂时不可用！"));
    }

    private static boolean holds(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (holds(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void member(int vipLevel) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putInt("userType", Accounts.CONSIGNOR).putInt("vip_level_" + me.id, vipLevel).commit();
    }

    /** Opens the truck park and taps the driver in that row: his profile. */
    private FriendInfoActivity open(int row) {
        MyTruckParkActivity park = Robolectric.buildActivity(MyTruckParkActivity.class, new Intent()).setup().get();
        LoadableListView list = (LoadableListView) park.findViewById(R.id.list);
        Adapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 300 && rows.getCount() <= row; i++) {
            settle();
        }
        list.performItemClick(rows.getView(row, null, list), list.getHeaderViewsCount() + row, 0);
        Intent intent = shadowOf(park).getNextStartedActivity();
        FriendInfoActivity profile = Robolectric.buildActivity(FriendInfoActivity.class, intent).setup().get();
        TextView plate = (TextView) profile.findViewById(R.id.tv_truck_number);
        for (int i = 0; i < 300 && !"粤A12345".equals(plate.getText().toString()); i++) {
            settle();
        }
        for (int i = 0; i < 10; i++) {
            settle();
        }
        return profile;
    }


    private static Dialog waitForDialog() {
        for (int i = 0; i < 300; i++) {
            settle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.btn_confirm) != null) {
                    return d;
                }
            }
        }
        throw new AssertionError("no dialog");
    }
}
