package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.cargo.blackboard.BlackboardFragment;
import com.fentadex.logistics.consignor.cargo.blackboard.MyCargoListFragment;
import com.fentadex.logistics.consignor.cargo.choosecity.SelectPlaceActivity;
import com.fentadex.logistics.consignor.cargo.ui.PublishSuccessDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.CargoArea;
import server.MarketArea;

/** Publishing cargo on the newest form: the form's own checks, then a cargo that the stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
public class SendGoodsActivityTest {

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
    public void publishesCargoAfterTheFormIsComplete() {
        SendGoodsActivity form = Robolectric.buildActivity(SendGoodsActivity.class,
                SendGoodsActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup().get();

        // nothing chosen: the form's own check refuses it
        form.findViewById(R.id.btn_send_goods).performClick();
        assertEquals(form.getString(R.string.info_not_complete_v18), message());

        // start and end come back from the place picker
        pickPlace(form, R.id.tv_start_place, GUANGZHOU);
        pickPlace(form, R.id.tv_end_place, SHENZHEN);
        assertEquals("深圳市", ((TextView) form.findViewById(R.id.tv_end_place)).getText().toString());

        // still no truck: refused
        form.findViewById(R.id.btn_send_goods).performClick();
        assertEquals(form.getString(R.string.alert_select_truck_property_empty), message());

        // truck lengths and type from the truck picker: two lengths, the first type
        form.findViewById(R.id.truck_property).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(SelectTruckPropertyActivity.class.getName(), pick.getComponent().getClassName());
        SelectTruckPropertyActivity truck = Robolectric.buildActivity(SelectTruckPropertyActivity.class, pick).setup().get();
        GridView lengths = (GridView) truck.findViewById(R.id.grid_truck_length);
        lengths.performItemClick(null, 0, 0);
        lengths.performItemClick(null, 2, 2);
        truck.findViewById(R.id.btn_confirm).performClick();
        assertTrue(truck.isFinishing());
        String chosen = shadowOf(truck).getResultIntent().getStringExtra("data_truck_lengths");
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(truck).getResultIntent());

        // neither weight nor volume: refused
        form.findViewById(R.id.btn_send_goods).performClick();
        assertEquals(form.getString(R.string.alert_select_truck_weight_and_capacity_empty), message());
        // too heavy: refused
        ((EditText) form.findViewById(R.id.truck_weight)).setText("120");
        form.findViewById(R.id.btn_send_goods).performClick();
        assertEquals("重量不能超过100吨", message());
        assertEquals(0, server.calls("/logistics/cargo/newcargo"));

        ((EditText) form.findViewById(R.id.truck_weight)).setText("12");
        form.findViewById(R.id.btn_send_goods).performClick();
        // the day's first cargo earns points: the success dialog shows them
        assertEquals("获得2积分", ((TextView) successDialog().findViewById(R.id.tv_points)).getText().toString());
        assertEquals(2, me.points);
        for (int i = 0; i < 100 && !form.isFinishing(); i++) {
            settle();
        }
        assertTrue("the form closes after the success dialog", form.isFinishing());

        List<JsonObject> mine = MarketArea.of(server).own(me, false);
        assertEquals(1, mine.size());
        JsonObject cargo = mine.get(0);
        assertEquals(GUANGZHOU, cargo.get("start").getAsInt());
        assertEquals(SHENZHEN, cargo.get("end").getAsInt());
        assertEquals(chosen, cargo.get("truckLengthSet").getAsString());
        assertEquals(12.0, cargo.get("weight").getAsDouble(), 0.001);
        assertEquals("13800138000", cargo.get("telephone").getAsString());

        // my cargo on the home board lists it (the market search reads the same store)
        com.lorvonix.lib_config_center.ConfigManager.getInstance().init(org.robolectric.RuntimeEnvironment.getApplication());
        android.support.v4.app.FragmentActivity home = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        BlackboardFragment board = new BlackboardFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, board).commitNow();
        MyCargoListFragment list = null;
        for (int i = 0; i < 100 && (list == null || list.getGoodsList() == null || list.getGoodsList().isEmpty()); i++) {
            settle();
            for (android.support.v4.app.Fragment f : board.getChildFragmentManager().getFragments()) {
                if (f instanceof MyCargoListFragment) {
                    list = (MyCargoListFragment) f;
                }
            }
        }
        assertEquals(1, list.getGoodsList().size());
        assertEquals(cargo.get("messageId").getAsLong(), list.getGoodsList().get(0).getId());
    }

    @Test
    public void republishesATakenOffCargoFromItsId() {
        JsonObject old = MarketArea.of(server).addCargo(me, GUANGZHOU, SHENZHEN, 1, 9.6, "钢材");
        old.addProperty("weight", 8);
        long oldId = old.get("messageId").getAsLong();
        MarketArea.of(server).takeOff(oldId);

        // the off-shelf detail's republish opens the form for the cargo: prefilled from the server
        SendGoodsActivity form = Robolectric.buildActivity(SendGoodsActivity.class,
                SendGoodsActivity.createIntentForCargo(org.robolectric.RuntimeEnvironment.getApplication(), oldId)).setup().get();
        TextView end = (TextView) form.findViewById(R.id.tv_end_place);
        for (int i = 0; i < 100 && end.getText().length() == 0; i++) {
            settle();
        }
        assertEquals("广州市", ((TextView) form.findViewById(R.id.tv_start_place)).getText().toString());
        assertEquals("深圳市", end.getText().toString());
        assertEquals("8", ((EditText) form.findViewById(R.id.truck_weight)).getText().toString());

        form.findViewById(R.id.btn_send_goods).performClick();
        // not the day's first cargo: no points
        assertEquals(android.view.View.GONE, successDialog().findViewById(R.id.tv_points).getVisibility());
        assertEquals(0, me.points);
        for (int i = 0; i < 100 && !form.isFinishing(); i++) {
            settle();
        }
        List<JsonObject> onMarket = MarketArea.of(server).own(me, false);
        assertEquals(1, onMarket.size());
        assertTrue(onMarket.get(0).get("messageId").getAsLong() != oldId);
        assertEquals("9.6", onMarket.get(0).get("truckLengthSet").getAsString());
        assertEquals(8.0, onMarket.get(0).get("weight").getAsDouble(), 0.001);
    }

    @Test
    public void assignsTheNewCargoToADriverByPhone() {
        JsonObject old = MarketArea.of(server).addCargo(me, GUANGZHOU, SHENZHEN, 1, 9.6, "钢材");
        old.addProperty("weight", 8);
        long oldId = old.get("messageId").getAsLong();
        SendGoodsActivity form = Robolectric.buildActivity(SendGoodsActivity.class,
                SendGoodsActivity.createIntentForCargo(org.robolectric.RuntimeEnvironment.getApplication(), oldId)).setup().get();
        TextView end = (TextView) form.findViewById(R.id.tv_end_place);
        for (int i = 0; i < 100 && end.getText().length() == 0; i++) {
            settle();
        }
        // the driver picker hands back a number with no account: the cargo is published and given
        form.findViewById(R.id.btn_locate_driver).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(com.fentadex.logistics.consignor.driverchoose.DriverChooseActivity.class.getName(),
                pick.getComponent().getClassName());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("telephone", "13600000009"));
        AlertDialog done = null;
        for (int i = 0; i < 100 && (done == null || !"指定车主成功!".equals(String.valueOf(shadowOf(done).getMessage()))); i++) {
            settle();
            done = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals("指定车主成功!", shadowOf(done).getMessage().toString());
        List<CargoArea.Assignment> given = CargoArea.of(server).assignments(me);
        assertEquals(1, given.size());
        assertEquals("13600000009", given.get(0).driverTelephone);
        assertEquals(4, MarketArea.of(server).find(given.get(0).cargoId).get("type").getAsInt());
        assertEquals(1, CargoArea.of(server).invites.size());
    }

    private static void pickPlace(SendGoodsActivity form, int viewId, int code) {
        form.findViewById(viewId).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(SelectPlaceActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data_place", code));
    }

    /** The publish's success dialog, once it shows. */
    private static Dialog successDialog() {
        for (int i = 0; i < 100; i++) {
            settle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof PublishSuccessDialog) {
                    return dialog;
                }
            }
        }
        throw new AssertionError("no success dialog");
    }

    private static String message() {
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        return text;
    }

    /** Runs the main looper and gives background calls real time. */
}
