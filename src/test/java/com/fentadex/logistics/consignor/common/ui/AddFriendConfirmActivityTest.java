package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.commonbusiness.citychooser.CityManager;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.order.OrderDetailActivity;
import com.fentadex.logistics.consignor.uis.AddFriendResultActivity;
import com.fentadex.logistics.consignor.uis.MyTruckParkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.CargoArea;
import server.DriverArea;
import server.MarketArea;

/**
 * The new confirm step (opened by its Intent, as nothing in the code starts it): a number is looked
 * up; a driver gets my cargo, or is asked for his position; a number with no account gets the
 * cargo, or is added with his truck and hubs and invited.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFriendConfirmActivityTest {

    /** Rows of src/main/res/raw/place.db. */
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
    public void givesMyCargoToTheDriverOfTheNumberOnce() {
        long cargoId = MarketArea.of(server).addCargo(me, GUANGZHOU, SHENZHEN, 1, 9.6, "钢材").get("messageId").getAsLong();
        Accounts.User driver = server.accounts.addUser("13700000001", Accounts.DRIVER, "王师傅");

        AddFriendConfirmActivity confirm = open("13700000001", cargoId, false);
        assertEquals("指定给车主", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("指定给他", ((Button) confirm.findViewById(R.id.btn_send)).getText().toString());
        waitForUser(confirm);
        assertEquals("王师傅(13700000001)", ((TextView) confirm.findViewById(R.id.tv_name_tel)).getText().toString());

        confirm.findViewById(R.id.btn_send).performClick();
        AlertDialog done = waitForDialog("指定车主成功！");
        List<CargoArea.Assignment> given = CargoArea.of(server).assignments(me);
        assertEquals(1, given.size());
        assertEquals(driver.id, given.get(0).driverId);
        assertEquals(cargoId, given.get(0).cargoId);
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirm.isFinishing());
        Intent order = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(given.get(0).orderId, order.getLongExtra("orderId", 0));

        // the same cargo again: the code's own toast for a cargo given already
        AddFriendConfirmActivity again = open("13700000001", cargoId, false);
        waitForUser(again);
        again.findViewById(R.id.btn_send).performClick();
        for (int i = 0; i < 100 && !"该货物已经指定车主，请勿重复指定！".equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle();
        }
        assertEquals("该货物已经指定车主，请勿重复指定！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, CargoArea.of(server).assignments(me).size());
    }

    @Test
    public void givesMyCargoToANumberWithNoAccount() {
        long cargoId = MarketArea.of(server).addCargo(me, GUANGZHOU, SHENZHEN, 1, 9.6, "钢材").get("messageId").getAsLong();
        AddFriendConfirmActivity confirm = open("13700000009", cargoId, false);
        View unregistered = confirm.findViewById(R.id.ll_assign_unregister);
        for (int i = 0; i < 100 && unregistered.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        assertEquals(View.VISIBLE, unregistered.getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.rl_user_info).getVisibility());

        confirm.findViewById(R.id.btn_assign_unregister).performClick();
        AlertDialog done = waitForDialog("指定车主成功！");
        CargoArea.Assignment given = CargoArea.of(server).assignments(me).get(0);
        assertEquals("13700000009", given.driverTelephone);
        assertEquals(0, given.driverId);
    }

    @Test
    public void addsADriverOrInvitesANumberWithHisHubs() {
        // a driver with an account, shown with his truck: asked for his position, he becomes my friend with it
        Accounts.User wang = DriverArea.of(server).addDriver("13700000001", "王师傅", "粤A12345", 1, 13, 20);
        DriverArea.of(server).locate(wang, GUANGZHOU, 23.13, 113.26);
        AddFriendConfirmActivity ask = open("13700000001", -1, true);
        assertEquals(ask.getString(R.string.add_friend), ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        waitForUser(ask);
        assertEquals("车牌号：粤A12345", ((TextView) ask.findViewById(R.id.tv_truck_number)).getText().toString());
        ask.findViewById(R.id.btn_send).performClick();
        Intent result = waitForResultScreen(ask);
        assertEquals(0, result.getIntExtra("smsLoate", -1));
        assertEquals("13700000001", me.friends.get(0).get("telephone").getAsString());

        // a number with no account: the invite form; hubs are required
        AddFriendConfirmActivity invite = open("13700000009", -1, true);
        View form = invite.findViewById(R.id.ll_invite_register);
        for (int i = 0; i < 100 && form.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        assertEquals("13700000009", ((TextView) invite.findViewById(R.id.tv_telephone)).getText().toString());
        ((EditText) invite.findViewById(R.id.et_name)).setText("赵师傅");
        ((EditText) invite.findViewById(R.id.et_truck_length)).setText("9.6");
        invite.findViewById(R.id.btn_invite_contact).performClick();
        assertEquals("常跑城市为空或格式不正确（常跑城市请填写城市级别，不包括区县级）！", ShadowToast.getTextOfLatestToast());

        // pick Guangzhou: its province, then the city, which becomes a hub chip
        CityManager cities = CityManager.getInstance(invite);
        CityInfo guangzhou = cities.getCity(GUANGZHOU);
        invite.findViewById(R.id.btn_add_hubs).performClick();
        ViewGroup hubs = (ViewGroup) invite.findViewById(R.id.ll_add_city_hubs);
        click(hubs, cities.getParent(guangzhou).getShortName());
        click(hubs, guangzhou.getShortName());
        ViewGroup chips = (ViewGroup) invite.findViewById(R.id.layout_city_hubs);
        assertEquals(1, chips.getChildCount());
        assertEquals(guangzhou.getShortName(),
                ((TextView) chips.getChildAt(0).findViewById(R.id.btn_add_city_hubs)).getText().toString());

        // a lone point in the load field is refused, not sent
        ((EditText) invite.findViewById(R.id.et_truck_load)).setText(".");
        invite.findViewById(R.id.btn_invite_contact).performClick();
        assertEquals("载重或车长格式不正确！", ShadowToast.getTextOfLatestToast());
        ((EditText) invite.findViewById(R.id.et_truck_load)).setText("");
        invite.findViewById(R.id.btn_invite_contact).performClick();
        Intent invited = waitForResultScreen(invite);
        assertEquals(0, invited.getIntExtra("smsLoate", -1));
        assertEquals(2, me.friends.size());
        assertEquals("赵师傅", me.friends.get(1).get("userName").getAsString());
        assertEquals(guangzhou.getCode(), me.friends.get(1).get("city").getAsString());
        assertEquals(9.6, me.friends.get(1).get("truckLength").getAsDouble(), 0.001);
        assertTrue(CargoArea.of(server).invites.contains("13700000009"));

        // my truck park lists both
        MyTruckParkActivity park = Robolectric.buildActivity(MyTruckParkActivity.class, new Intent()).setup().get();
        Adapter rows = ((HeaderViewListAdapter) ((ListView) park.findViewById(R.id.list)).getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 100 && rows.getCount() < 2; i++) {
            settle();
        }
        assertEquals(2, rows.getCount());
        String lengths = "";
        for (int i = 0; i < rows.getCount(); i++) {
            lengths += ((TextView) rows.getView(i, null, null).findViewById(R.id.tv_length)).getText() + " ";
        }
        assertTrue(lengths, lengths.contains(park.getString(R.string.car_length_format2, "13")));
        // the driver shows where he was today, and opens as a registered user
        ListView list = (ListView) park.findViewById(R.id.list);
        View row = rows.getView(0, null, list);
        assertEquals("当天位置:广东省广州市", ((TextView) row.findViewById(R.id.tv_tel)).getText().toString());
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent profile = shadowOf(park).getNextStartedActivity();
        assertEquals(wang.id, profile.getLongExtra(app.util3.AppConstants.idKey, 0));
        assertTrue(profile.getBooleanExtra("is_registered_user", false));
    }

    private AddFriendConfirmActivity open(String tel, long cargoId, boolean addFriend) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendConfirmActivity.class)
                .putExtra(AddFriendConfirmActivity.TEL_EXTRA, tel)
                .putExtra("message_id", cargoId)
                .putExtra("requestForAddFriend", addFriend);
        return Robolectric.buildActivity(AddFriendConfirmActivity.class, intent).setup().get();
    }

    private static void waitForUser(AddFriendConfirmActivity confirm) {
        View user = confirm.findViewById(R.id.rl_user_info);
        for (int i = 0; i < 100 && user.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        assertEquals(View.VISIBLE, user.getVisibility());
    }

    /** The success dialog (the loading dialog is an AlertDialog too). */
    private static AlertDialog waitForDialog(String message) {
        for (int i = 0; i < 100; i++) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && shadowOf(dialog).getMessage() != null && message.equals(shadowOf(dialog).getMessage().toString())) {
                return dialog;
            }
            settle();
        }
        throw new AssertionError("no dialog " + message);
    }

    private static Intent waitForResultScreen(AddFriendConfirmActivity confirm) {
        for (int i = 0; i < 100; i++) {
            settle();
            Intent next = shadowOf(confirm).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(AddFriendResultActivity.class.getName())) {
                return next;
            }
        }
        throw new AssertionError("no result screen");
    }

    /** Clicks the text view under the group that shows exactly this text. */
    private static void click(ViewGroup group, String text) {
        View found = find(group, text);
        assertNotNull(text, found);
        found.performClick();
    }

    private static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString()) && child.hasOnClickListeners()) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View inner = find((ViewGroup) child, text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
