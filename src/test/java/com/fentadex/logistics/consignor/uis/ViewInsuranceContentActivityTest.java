package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.XWWebShow;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.InsuranceInputFirstActivity;
import com.fentadex.logistics.consignor.common.ui.InsuranceInputSecondActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import app.model.InsurancePolicyItem;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.DownloadArea;
import server.PolicyArea;

/** Buying cargo insurance: the agreement, the two form pages, the confirmation; my policies and one policy. */
@RunWith(RobolectricTestRunner.class)
public class ViewInsuranceContentActivityTest {

    private BackendServer server;
    private Accounts.User me;
    private Application app;
    private long basicType;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
        // rate 0.3 per mille, from 1 yuan up to 3 million yuan (fen)
        basicType = PolicyArea.of(server).addType("基本险", 1, "0.0003", "无免赔", 300000000L).get("id").getAsLong();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void agreementThenFormThenConfirm() {
        String agreement = DownloadArea.of(server).publish("/insurance/agreement.html", "text/html; charset=UTF-8",
                "<p>货物运输保险条款</p>".getBytes(StandardCharsets.UTF_8));
        PolicyArea.of(server).agreementUrl(agreement);
        ViewInsuranceContentActivity content = Robolectric.buildActivity(ViewInsuranceContentActivity.class,
                new Intent(app, ViewInsuranceContentActivity.class)).setup().get();
        WebView page = ((XWWebShow) content.findViewById(R.id.webview)).getWebView();
        for (int i = 0; i < 50 && !agreement.equals(shadowOf(page).getLastLoadedUrl()); i++) {
            settle(1);
        }
        assertEquals(agreement, shadowOf(page).getLastLoadedUrl());
        // not agreed: stays
        content.findViewById(R.id.btn_ok).performClick();
        assertNull(shadowOf(content).getNextStartedActivity());
        ((CheckBox) content.findViewById(R.id.cb_agree_insurance)).setChecked(true);
        content.findViewById(R.id.btn_ok).performClick();
        Intent next = shadowOf(content).getNextStartedActivity();
        assertEquals(InsuranceInputFirstActivity.class.getName(), next.getComponent().getClassName());

        InsuranceInputFirstActivity first = Robolectric.buildActivity(InsuranceInputFirstActivity.class, next).setup().get();
        first.findViewById(R.id.tv_type).performClick();
        ListView types = (ListView) first.findViewById(R.id.list);
        shadowOf(types).populateItems();
        assertEquals(1, types.getAdapter().getCount());
        shadowOf(types).performItemClick(0);
        settle(2);
        assertEquals("基本险", ((TextView) first.findViewById(R.id.tv_type)).getText().toString());
        ((EditText) first.findViewById(R.id.et_insurance_money)).setText("10");
        ((EditText) first.findViewById(R.id.et_person_name)).setText("张三");
        ((EditText) first.findViewById(R.id.et_telephone)).setText("13800138000");
        first.findViewById(R.id.btn_next).performClick();
        next = shadowOf(first).getNextStartedActivity();
        assertEquals(InsuranceInputSecondActivity.class.getName(), next.getComponent().getClassName());
        InsurancePolicyItem item = (InsurancePolicyItem) next.getSerializableExtra("item");
        // 100,000 yuan at 0.3 per mille: 30 yuan
        assertEquals(3000, item.getPremium());
        assertEquals(10000000L, item.getAmountInsured());

        InsuranceInputSecondActivity second = Robolectric.buildActivity(InsuranceInputSecondActivity.class, next).setup().get();
        ((EditText) second.findViewById(R.id.et_car_number)).setText("粤A12345");
        ((EditText) second.findViewById(R.id.et_cargo_name)).setText("钢材");
        ((EditText) second.findViewById(R.id.et_packageAndQuantity)).setText("10件");
        ((EditText) second.findViewById(R.id.et_origin)).setText("广州");
        ((EditText) second.findViewById(R.id.et_destination)).setText("深圳");
        pickDay(second, R.id.tv_start_time, 5);
        pickDay(second, R.id.tv_end_time, 20);
        second.findViewById(R.id.btn_next).performClick();
        next = shadowOf(second).getNextStartedActivity();
        assertEquals(InsuranceInfoConfirmActivity.class.getName(), next.getComponent().getClassName());
        InsuranceInfoConfirmActivity confirm = Robolectric.buildActivity(InsuranceInfoConfirmActivity.class, next).setup().get();
        assertEquals("钢材", ((TextView) confirm.findViewById(R.id.tv_cargo_name)).getText().toString());
        assertEquals("基本险", ((TextView) confirm.findViewById(R.id.tv_insurance_type)).getText().toString());
        assertEquals("2030-03-05", ((TextView) confirm.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("2030-03-20", ((TextView) confirm.findViewById(R.id.tv_assigned_time)).getText().toString());
    }

    /** Picks a day of March 2030 in the date dialog of the given field. */
    private static void pickDay(Activity form, int field, int day) {
        form.findViewById(field).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2030, 2, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void myPoliciesAndOnePolicy() {
        me.balance = 10000;
        // a policy paid from the balance (as PayActivity pays it)
        InsurancePolicyItem item = new InsurancePolicyItem();
        item.setId(basicType);
        item.setInsuranceType("基本险");
        item.setAmountInsured(10000000L);
        item.setPremium(3000);
        item.setAssured("张三");
        item.setPlateNumber("粤A12345");
        item.setCargoName("钢材");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class,
                new Intent(app, PayActivity.class).putExtra("item", item)).setup().get();
        TextView balance = (TextView) pay.findViewById(R.id.tv_account_balance);
        for (int i = 0; i < 100 && !balance.getText().toString().contains("("); i++) {
            settle(1);
        }
        pay.findViewById(R.id.btn_pay).performClick();
        for (int i = 0; i < 100 && PolicyArea.of(server).policies(me).isEmpty(); i++) {
            settle(1);
        }
        settle(5);
        assertEquals(7000, me.balance);

        ViewMyInsuranceListActivity list = Robolectric.buildActivity(ViewMyInsuranceListActivity.class,
                new Intent(app, ViewMyInsuranceListActivity.class)).setup().get();
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        for (int i = 0; i < 100 && (rows.getAdapter() == null || rows.getAdapter().getCount() == 0); i++) {
            settle(1);
        }
        assertEquals(1, rows.getAdapter().getCount());
        shadowOf(rows).populateItems();
        shadowOf(rows).performItemClick(0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ViewInsurancePolicyInfoActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ViewInsurancePolicyInfoActivity> infoScreen = Robolectric.buildActivity(ViewInsurancePolicyInfoActivity.class, next).setup();
        Activity info = infoScreen.get();
        TextView number = (TextView) info.findViewById(R.id.tv_order_id);
        for (int i = 0; i < 100 && number.getText().length() == 0; i++) {
            settle(1);
        }
        assertEquals("P" + PolicyArea.of(server).policies(me).get(0).id, number.getText().toString());
        assertEquals("钢材", ((TextView) info.findViewById(R.id.tv_cargo_name)).getText().toString());
        assertEquals("基本险", ((TextView) info.findViewById(R.id.tv_insurance_type)).getText().toString());
        assertEquals("0.3‰", ((TextView) info.findViewById(R.id.tv_insurance_rate)).getText().toString());
        // the server changes the policy: back on the screen, its detail is asked for with the login
        PolicyArea.of(server).policies(me).get(0).fields.addProperty("cargoName", "钢管");
        infoScreen.pause().stop().restart().start().resume();
        TextView cargo = (TextView) info.findViewById(R.id.tv_cargo_name);
        for (int i = 0; i < 100 && !cargo.getText().toString().equals("钢管"); i++) {
            settle(1);
        }
        assertEquals("钢管", cargo.getText().toString());
    }

    /** Runs the main looper and gives background calls real time. */
}
