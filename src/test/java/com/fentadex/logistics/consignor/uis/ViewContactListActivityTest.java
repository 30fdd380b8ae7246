package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static server.AppSession.settle;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.uis.fragment.CallGoodsDriversFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.Goods2;
import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.CargoArea;
import server.MarketArea;

/** The drivers who called about one cargo: listed from the stand-in; a quote adds the driver to my trucks. */
@RunWith(RobolectricTestRunner.class)
public class ViewContactListActivityTest {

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
    public void listsTheCallersAndRecordsAQuote() {
        long cargoId = MarketArea.of(server).addCargo(me, GUANGZHOU, SHENZHEN, 1, 9.6, "钢材").get("messageId").getAsLong();
        Accounts.User driver = server.accounts.addUser("13700000001", Accounts.DRIVER, "王师傅");
        CargoArea.of(server).called(cargoId, driver, SHENZHEN, 0, 0);

        Goods2 goods = new Goods2();
        goods.setGoodsId(cargoId);
        goods.setStart(GUANGZHOU);
        goods.setEnd(SHENZHEN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewContactListActivity.class).putExtra("goods", goods);
        ViewContactListActivity screen = Robolectric.buildActivity(ViewContactListActivity.class, intent).setup().get();
        assertEquals("联系的司机", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        CallGoodsDriversFragment drivers = (CallGoodsDriversFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fl_view_contact_list);
        ListView rows = drivers.getListView();
        for (int i = 0; i < 100 && rows.getAdapter().getCount() == 0; i++) {
            settle();
        }
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("王师傅", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("(13700000001)", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("当前城市:深圳市", ((TextView) row.findViewById(R.id.tv_current_city)).getText().toString());
        assertEquals("暂无位置信息", ((TextView) row.findViewById(R.id.tv_distance)).getText().toString());

        // join: the quote dialog; an empty quote is refused, a quote is sent
        Button join = (Button) row.findViewById(R.id.btn_join);
        assertEquals("加入车库", join.getText().toString());
        join.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("广州市----深圳市", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("报价不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_input)).setText("3500");
        dialog.findViewById(R.id.btn_ok).performClick();
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            settle();
        }
        assertFalse(dialog.isShowing());
        assertEquals(3500, CargoArea.of(server).call(cargoId, driver.id).get("price").getAsInt());
        assertEquals(1, me.friends.size());
        View joined = rows.getAdapter().getView(0, null, rows);
        assertEquals("已加入", ((Button) joined.findViewById(R.id.btn_join)).getText().toString());
        assertFalse(joined.findViewById(R.id.btn_join).isEnabled());
        // my truck park lists him
        MyTruckParkActivity park = Robolectric.buildActivity(MyTruckParkActivity.class, new Intent()).setup().get();
        Adapter trucks = ((HeaderViewListAdapter) ((ListView) park.findViewById(R.id.list)).getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 100 && trucks.getCount() == 0; i++) {
            settle();
        }
        assertEquals(1, trucks.getCount());

        // closing
        screen.findViewById(R.id.btn_title_left_img).performClick();
        assertTrue(screen.isFinishing());
    }
}
