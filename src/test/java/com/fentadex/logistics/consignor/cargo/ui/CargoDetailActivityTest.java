package com.fentadex.logistics.consignor.cargo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.MarketArea;

/** The cargo detail: my own cargo with its actions, someone else's with the call button. */
@RunWith(RobolectricTestRunner.class)
public class CargoDetailActivityTest {

    /** Rows of src/main/res/raw/place.db. */
    private static final int GUANGZHOU = 440100;
    private static final int SHENZHEN = 440300;

    private BackendServer server;
    private MarketArea market;
    private Accounts.User me;
    private Accounts.User other;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        market = MarketArea.of(server);
        me = AppSession.logIn(server, "13800138000", "张三");
        other = server.accounts.addUser("13912345678", Accounts.CONSIGNOR, "李四");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void myCargoShowsAndIsDeleted() {
        JsonObject cargo = market.addCargo(me, GUANGZHOU, SHENZHEN, 1, 9.6, "钢材");
        cargo.addProperty("weight", 12);
        long id = cargo.get("messageId").getAsLong();
        CargoDetailActivity detail = open(id);
        Fragment shown = detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(MyCargoFragment.class, shown.getClass());
        View page = shown.getView();
        assertEquals("广州市 - 深圳市", text(page, R.id.tv_route));
        assertTrue(text(page, R.id.tv_cargo_info), text(page, R.id.tv_cargo_info).startsWith("9.6米 "));
        assertTrue(text(page, R.id.tv_cargo_info), text(page, R.id.tv_cargo_info).endsWith(" 12吨"));
        assertEquals("钢材", text(page, R.id.tv_cargo_desc));
        assertEquals(View.GONE, page.findViewById(R.id.btn_call).getVisibility());

        // delete after the confirmation: the cargo leaves the market and the screen closes for a reload
        page.findViewById(R.id.btn_delete_cargo).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && !detail.isFinishing(); i++) {
            settle();
        }
        assertTrue(detail.isFinishing());
        assertFalse(market.onMarket(id));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("is_need_refresh", false));
    }

    @Test
    public void othersCargoOffersTheCall() {
        long id = market.addCargo(other, SHENZHEN, GUANGZHOU, 2, 6.8, "水果").get("messageId").getAsLong();
        CargoDetailActivity detail = open(id);
        Fragment shown = detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(OthersCargoFragment.class, shown.getClass());
        View page = shown.getView();
        assertEquals("深圳市 - 广州市", text(page, R.id.tv_route));
        assertEquals("李四 13912345678", text(page, R.id.tv_contact));
        assertEquals(View.GONE, page.findViewById(R.id.btn_delete_cargo).getVisibility());
        page.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals("tel:13912345678", call.getData().toString());
    }

    @Test
    public void turnedWhileLoadingStillShowsTheCargo() {
        long id = market.addCargo(other, SHENZHEN, GUANGZHOU, 2, 6.8, "水果").get("messageId").getAsLong();
        ActivityController<CargoDetailActivity> controller = Robolectric.buildActivity(CargoDetailActivity.class,
                CargoDetailActivity.newIntent(RuntimeEnvironment.getApplication(), id)).create();
        // turned before the detail came: the old screen cancels its request
        CargoDetailActivity detail = controller.recreate().get();
        for (int i = 0; i < 100 && detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null; i++) {
            settle();
        }
        assertEquals(OthersCargoFragment.class, detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
    }

    private static CargoDetailActivity open(long id) {
        CargoDetailActivity detail = Robolectric.buildActivity(CargoDetailActivity.class,
                CargoDetailActivity.newIntent(RuntimeEnvironment.getApplication(), id)).setup().get();
        for (int i = 0; i < 100 && detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null; i++) {
            settle();
        }
        settle();
        return detail;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Runs the main looper and gives background calls real time. */
}
