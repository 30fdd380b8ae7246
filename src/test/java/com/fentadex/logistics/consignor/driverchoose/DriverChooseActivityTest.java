package com.fentadex.logistics.consignor.driverchoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.CargoArea;
import server.DriverArea;
import server.MarketArea;

/** Choosing a driver for one's cargo: the drivers who called, a price offered to one, the choice handed back. */
@RunWith(RobolectricTestRunner.class)
public class DriverChooseActivityTest {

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
    public void offersAPriceAndHandsBackTheDriver() {
        JsonObject cargo = MarketArea.of(server).addCargo(me, 440100, 440300, 1, 9.6, "钢材");
        long cargoId = cargo.get("messageId").getAsLong();
        DriverArea drivers = DriverArea.of(server);
        Accounts.User wang = drivers.addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);
        Accounts.User li = drivers.addDriver("13700000002", "李师傅", "粤A54321", 2, 6.8, 8);
        CargoArea.of(server).called(cargoId, wang, 2, 0, 0);
        CargoArea.of(server).called(cargoId, li, 2, 0, 0);

        // as the cargo board opens it: the cargo and its fee
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverChooseActivity.class);
        intent.putExtra("messageId", cargoId);
        intent.putExtra("fee", 3000);
        DriverChooseActivity screen = Robolectric.buildActivity(DriverChooseActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_driver);
        for (int i = 0; i < 300 && list.getAdapter().getCount() < 2; i++) {
            settle();
        }
        assertEquals("已联系的司机(2)", ((TextView) screen.findViewById(R.id.tv_contact_count)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王师傅", ((TextView) row.findViewById(R.id.tv_driver_name)).getText().toString());

        // a price for 王师傅 (the fee is filled in; the user changes it)
        row.findViewById(R.id.bt_offer_price).performClick();
        AlertDialog offer = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        EditText price = findEdit(offer.getWindow().getDecorView());
        assertEquals("3000", price.getText().toString());
        price.setText("2800");
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject record = null;
        for (int i = 0; i < 300; i++) {
            settle();
            record = CargoArea.of(server).call(cargoId, wang.id);
            if (record.get("quoted").getAsInt() == 1) {
                break;
            }
        }
        assertEquals(2800, record.get("price").getAsDouble(), 0);
        assertTrue(DriverArea.friend(me, wang.id) != null);

        // choosing him hands him back with the price
        for (int i = 0; i < 300 && !"2800".equals(priceShown(list)); i++) {
            settle();
        }
        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_choose_driver).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent chosen = shadowOf(screen).getResultIntent();
        assertEquals(wang.id, chosen.getLongExtra("driverId", 0));
        assertEquals("13700000001", chosen.getStringExtra("telephone"));
        assertEquals(2800, chosen.getDoubleExtra("price", 0), 0);
    }

    @Test
    public void searchesADriverByPhoneOrTakesAnUnregisteredNumber() {
        Accounts.User wang = DriverArea.of(server).addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);

        // as the publish form opens it (search only): a driver's number finds him; choosing him hands him back
        DriverChooseActivity screen = search("13700000001");
        ListView results = (ListView) screen.findViewById(R.id.list_result);
        for (int i = 0; i < 300 && (results.getAdapter() == null || results.getAdapter().getCount() == 0); i++) {
            settle();
        }
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("王师傅", ((TextView) row.findViewById(R.id.tv_driver_name)).getText().toString());
        row.findViewById(R.id.bt_choose_driver).performClick();
        assertEquals(wang.id, shadowOf(screen).getResultIntent().getLongExtra("driverId", 0));

        // a number without a driver account: it is offered as it is, and comes back alone
        screen = search("13900000009");
        View entry = screen.findViewById(R.id.un_reg);
        TextView number = (TextView) entry.findViewById(R.id.tv_phone);
        for (int i = 0; i < 300 && number.getText().length() == 0; i++) {
            settle();
        }
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.findViewById(R.id.bt_choose).performClick();
        assertTrue(screen.isFinishing());
        Intent chosen = shadowOf(screen).getResultIntent();
        assertEquals("13900000009", chosen.getStringExtra("telephone"));
        assertEquals(false, chosen.hasExtra("driverId"));
    }

    private static DriverChooseActivity search(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverChooseActivity.class).putExtra("from", 1);
        DriverChooseActivity screen = Robolectric.buildActivity(DriverChooseActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_driver)).setText(phone);
        screen.findViewById(R.id.tv_action).performClick();
        return screen;
    }

    private static String priceShown(ListView list) {
        String text = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_driver_price)).getText().toString();
        return text.replaceAll("[^0-9]", "");
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) view).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
