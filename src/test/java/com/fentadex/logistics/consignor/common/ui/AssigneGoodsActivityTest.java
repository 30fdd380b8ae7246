package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.model.Goods2;
import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.CargoArea;
import server.MarketArea;

/** Giving a posted cargo to a driver by phone: a registered driver, a number with no account, twice. */
@RunWith(RobolectricTestRunner.class)
public class AssigneGoodsActivityTest {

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
    public void assignsToARegisteredDriverAndInvitesAnUnknownNumber() {
        Accounts.User driver = server.accounts.addUser("13700000001", Accounts.DRIVER, "王师傅");
        JsonObject steel = MarketArea.of(server).addCargo(me, GUANGZHOU, SHENZHEN, 1, 9.6, "钢材");
        JsonObject fruit = MarketArea.of(server).addCargo(me, SHENZHEN, GUANGZHOU, 1, 6.8, "水果");

        // a registered driver: found by the number, then given the cargo; the order opens
        AssigneGoodsActivity assign = openAssign(steel, "13700000001");
        assertEquals("王师傅", ((TextView) assign.findViewById(R.id.tv_truck_name)).getText().toString());
        assertEquals("广州市", ((TextView) assign.findViewById(R.id.tv_start)).getText().toString());
        assign.findViewById(R.id.ll_confirm_deliver).performClick();
        AlertDialog done = waitForAlert();
        assertEquals("指定车主成功！", shadowOf(done).getMessage().toString());
        List<CargoArea.Assignment> given = CargoArea.of(server).assignments(me);
        assertEquals(1, given.size());
        assertEquals(driver.id, given.get(0).driverId);
        assertEquals(steel.get("messageId").getAsLong(), given.get(0).cargoId);
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent order = shadowOf(assign).getNextStartedActivity();
        while (order != null && order.getComponent().getClassName().equals(AssigneGoodsActivity.class.getName())) {
            // the add-friend screen's start of this screen, still in the app's queue
            order = shadowOf(assign).getNextStartedActivity();
        }
        assertEquals(ViewOrderInfoActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(given.get(0).orderId, order.getLongExtra("orderId", 0));

        // the same cargo again: refused by the server (-9) with the code's own message
        AssigneGoodsActivity again = openAssign(steel, "13700000001");
        again.findViewById(R.id.ll_confirm_deliver).performClick();
        assertEquals("该货物已经指定车主，请勿重复指定！", waitForDialogText());
        assertEquals(1, CargoArea.of(server).assignments(me).size());

        // a number with no account: shown as unregistered; the assignment invites the number
        AssigneGoodsActivity unknown = openAssign(fruit, "13600000009");
        assertEquals("用户未注册", ((TextView) unknown.findViewById(R.id.tv_truck_name)).getText().toString());
        unknown.findViewById(R.id.ll_confirm_deliver).performClick();
        assertEquals("指定车主成功！", shadowOf(waitForAlert()).getMessage().toString());
        assertEquals("13600000009", CargoArea.of(server).assignments(me).get(1).driverTelephone);
        assertEquals(1, CargoArea.of(server).invites.size());
    }

    /** The add-friend screen in assign mode, as the board opens it: a number, then the assign screen. */
    private AssigneGoodsActivity openAssign(JsonObject cargo, String phone) {
        Goods2 goods = new Goods2();
        goods.setGoodsId(cargo.get("messageId").getAsLong());
        goods.setStart(cargo.get("start").getAsInt());
        goods.setEnd(cargo.get("end").getAsInt());
        goods.setTruckLengthSet(cargo.get("truckLengthSet").getAsString());
        // the old my-goods list, which opens this screen, keeps its cargo in the local store
        app.provider.GoodsDao.getInstance().insertGoods(RuntimeEnvironment.getApplication(), goods);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class)
                .putExtra("requestForAddFriend", false)
                .putExtra("message_id", goods.getGoodsId())
                .putExtra("goods", goods);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, intent).setup().get();
        assertEquals("指定给车主", ((TextView) add.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) add.findViewById(R.id.et_tel)).setText("12345");
        add.findViewById(R.id.btn_next_step).performClick();
        assertEquals(add.getString(R.string.alert_phone_invalidate), waitForDialogText());
        ((EditText) add.findViewById(R.id.et_tel)).setText(phone);
        add.findViewById(R.id.btn_next_step).performClick();
        Intent next = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(AssigneGoodsActivity.class.getName(), next.getComponent().getClassName());
        AssigneGoodsActivity assign = Robolectric.buildActivity(AssigneGoodsActivity.class, next).setup().get();
        TextView name = (TextView) assign.findViewById(R.id.tv_truck_name);
        for (int i = 0; i < 100 && name.getText().length() == 0; i++) {
            settle();
        }
        return assign;
    }

    /** The next alert that shows (not a progress dialog). */
    private static AlertDialog waitForAlert() {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        AlertDialog dialog = before;
        for (int i = 0; i < 100 && (dialog == null || dialog == before
                || dialog instanceof android.app.ProgressDialog || !dialog.isShowing()); i++) {
            settle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        return dialog;
    }

    /** The message of the app's own alert dialog (AlertDialog2) that shows next. */
    private static String waitForDialogText() {
        Dialog before = ShadowDialog.getLatestDialog();
        Dialog dialog = before;
        for (int i = 0; i < 100 && (dialog == null || dialog == before || dialog.findViewById(R.id.tv_msg) == null); i++) {
            settle();
            dialog = ShadowDialog.getLatestDialog();
        }
        String text = ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
        dialog.dismiss();
        return text;
    }
}
