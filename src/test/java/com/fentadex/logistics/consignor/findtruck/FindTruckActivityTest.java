package com.fentadex.logistics.consignor.findtruck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fentadex.logistics.common.uis.widgets.ptr.PtrLayout;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.driverprofile.DriverProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import model.DriverListItem;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.TruckArea;
import server.VoipArea;

/** Trucks on a route: the drivers' trucks, a driver's profile, the free call and its daily limit (-12). */
@RunWith(RobolectricTestRunner.class)
public class FindTruckActivityTest {

    private static final int GUANGZHOU = 440100;
    private static final int SHENZHEN = 440300;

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
    public void listsTheRoutesTrucksOpensAProfileAndCallsForFreeUpToTheDailyLimit() {
        Accounts.User wang = server.accounts.addUser("13911110001", Accounts.DRIVER, "王师傅");
        Accounts.User zhao = server.accounts.addUser("13911110002", Accounts.DRIVER, "赵师傅");
        Accounts.User other = server.accounts.addUser("13911110003", Accounts.DRIVER, "钱师傅");
        TruckArea.of(server).postTruck(wang, SHENZHEN, GUANGZHOU, 1, 9.6, 15, "粤B12345");
        TruckArea.of(server).postTruck(zhao, SHENZHEN, GUANGZHOU, 3, 6.8, 8, "粤B67890");
        TruckArea.of(server).postTruck(other, GUANGZHOU, SHENZHEN, 1, 9.6, 15, "粤A00001");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindTruckActivity.class);
        intent.putExtra("start", SHENZHEN);
        intent.putExtra("end", GUANGZHOU);
        intent.putExtra("truckLength", "-1");
        intent.putExtra("truckType", -1);
        ActivityController<FindTruckActivity> controller = Robolectric.buildActivity(FindTruckActivity.class, intent).create();
        // laid out while the first page is on its way
        View root = controller.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        FindTruckActivity screen = controller.start().postCreate(null).resume().visible().get();
        ListView list = ((PtrLayout) screen.findViewById(R.id.ptr)).getXListView();
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 300 && adapter.getCount() < 2; i++) {
            settle();
        }
        assertEquals(2, adapter.getCount());
        assertEquals("赵师傅", ((DriverListItem) adapter.getItem(0)).getContact());
        assertEquals(View.GONE, screen.findViewById(R.id.img_empty).getVisibility());

        // a row opens the driver's profile
        list.performItemClick(adapter.getView(0, null, new FrameLayout(screen)), 0, zhao.id);
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(DriverProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(zhao.id, profile.getLongExtra("args.driverId", 0));

        // the free call: placed until the day's limit, then refused with -12
        View row = adapter.getView(1, null, new FrameLayout(screen));
        for (int i = 0; i < 3; i++) {
            row.findViewById(R.id.btn_free_call).performClick();
            waitForCalls(i + 1);
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(notice.isShowing());
            notice.dismiss();
        }
        assertEquals(Arrays.asList("13911110001", "13911110001", "13911110001"), VoipArea.of(server).called(me));
        row.findViewById(R.id.btn_free_call).performClick();
        for (int i = 0; i < 300 && !"今日VOIP拨号次数已超限制，请明日再拨!".equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle();
        }
        assertEquals("今日VOIP拨号次数已超限制，请明日再拨!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, VoipArea.of(server).called(me).size());
        // one page: the empty list asked for no next page
        assertEquals(0, server.calls("/logistics/truck/searchv2"));
    }

    private void waitForCalls(int count) {
        for (int i = 0; i < 300 && VoipArea.of(server).called(me).size() < count; i++) {
            settle();
        }
        for (int i = 0; i < 5; i++) {
            settle();
        }
        assertEquals(count, VoipArea.of(server).called(me).size());
    }
}
