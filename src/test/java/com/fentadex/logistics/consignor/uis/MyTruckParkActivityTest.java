package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.BorderView;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.Friend;
import app.util3.AppConstants;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.CargoArea;
import server.DriverArea;
import server.MarketArea;

/** The truck park (from the user centre): the user's drivers with their quotes, a driver's profile, deleting a driver. */
@RunWith(RobolectricTestRunner.class)
public class MyTruckParkActivityTest {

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
    public void listsOpensAndDeletesTheUsersDrivers() {
        DriverArea drivers = DriverArea.of(server);
        Accounts.User wang = drivers.addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);
        Accounts.User li = drivers.addDriver("13700000002", "李师傅", "粤A54321", 2, 6.8, 8);
        drivers.addDriver("13700000003", "赵师傅", "粤B11111", 1, 9.6, 15);
        drivers.follow(me, wang);
        drivers.follow(me, li);
        // Wang quoted on my cargo
        long cargoId = MarketArea.of(server).addCargo(me, 440100, 440300, 1, 9.6, "钢材").get("messageId").getAsLong();
        CargoArea.of(server).called(cargoId, wang, 440100, 0, 0);
        CargoArea.of(server).call(cargoId, wang.id).addProperty("quoted", 1);

        MyTruckParkActivity park = Robolectric.buildActivity(MyTruckParkActivity.class, new Intent()).setup().get();
        assertEquals("我的车场", ((TextView) park.findViewById(R.id.tv_title)).getText().toString());
        LoadableListView list = (LoadableListView) park.findViewById(R.id.list);
        Adapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 300 && rows.getCount() < 2; i++) {
            settle();
        }
        assertEquals(2, rows.getCount());
        assertEquals("王师傅", ((Friend) rows.getItem(0)).getUserName());
        assertEquals("李师傅", ((Friend) rows.getItem(1)).getUserName());
        assertEquals("共1条线路报价", ((TextView) rows.getView(0, null, list).findViewById(R.id.tv_quoted_count)).getText().toString());

        // a row opens the driver's profile
        int first = list.getHeaderViewsCount();
        list.performItemClick(rows.getView(0, null, list), first, 0);
        Intent profile = shadowOf(park).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(wang.id, profile.getLongExtra(AppConstants.idKey, 0));

        // a long press on his row asks, then deletes him: he leaves the server's list and the park
        list.getOnItemLongClickListener().onItemLongClick(list, rows.getView(0, null, list), first, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 300 && rows.getCount() != 1; i++) {
            settle();
        }
        assertEquals(1, rows.getCount());
        assertEquals("李师傅", ((Friend) rows.getItem(0)).getUserName());
        assertNull(DriverArea.friend(me, wang.id));
        assertEquals(1, me.friends.size());
    }

    /** The truck type filter shows its bubble: the outline is drawn, and the arrow only under the anchor that it has now. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void filterBubbleDrawsItsOutlineAndOneArrow() {
        MyTruckParkActivity park = Robolectric.buildActivity(MyTruckParkActivity.class, new Intent()).setup().get();
        park.findViewById(R.id.tv_truck_type).performClick();
        settle();
        BorderView bubble = (BorderView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        bubble.setAnchorRect(new Rect(40, 0, 80, 0));
        Bitmap first = drawWindow(bubble);
        bubble.setAnchorRect(new Rect(180, 0, 220, 0));
        Bitmap second = drawWindow(bubble);
        assertNotEquals(0, Color.alpha(first.getPixel(15, bubble.getHeight() / 2)));
        assertNotEquals(0, Color.alpha(first.getPixel(60, 10)));
        assertNotEquals(0, Color.alpha(second.getPixel(200, 10)));
        assertEquals(0, Color.alpha(second.getPixel(60, 10)));
    }

    /** Draws the popup's window around the bubble, as the window draws it. */
    private static Bitmap drawWindow(View bubble) {
        View window = (View) bubble.getParent();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }
}
