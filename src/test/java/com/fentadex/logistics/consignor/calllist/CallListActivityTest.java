package com.fentadex.logistics.consignor.calllist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.Goods2;
import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.CargoArea;
import server.MarketArea;

/** The drivers who called about a cargo, listed from the stand-in (newest call first); a row's call dialog dials him. */
@RunWith(RobolectricTestRunner.class)
public class CallListActivityTest {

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
    public void listsTheCallersAndDialsOne() throws Exception {
        long cargoId = MarketArea.of(server).addCargo(me, GUANGZHOU, SHENZHEN, 1, 9.6, "钢材").get("messageId").getAsLong();
        Accounts.User first = server.accounts.addUser("13700000001", Accounts.DRIVER, "王师傅");
        Accounts.User second = server.accounts.addUser("13700000002", Accounts.DRIVER, "李师傅");
        CargoArea.of(server).called(cargoId, first, SHENZHEN, 0, 0);
        Thread.sleep(5);
        CargoArea.of(server).called(cargoId, second, 0, 0, 0);

        CallListActivity screen = Robolectric.buildActivity(CallListActivity.class, intent(cargoId)).setup().get();
        assertEquals("联系的司机", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        ListView rows = (ListView) screen.findViewById(R.id.list_contactlist);
        for (int i = 0; i < 100 && rows.getAdapter().getCount() == 0; i++) {
            settle();
        }
        assertEquals(2, rows.getAdapter().getCount());
        View top = rows.getAdapter().getView(0, null, rows);
        assertEquals("李师傅", ((TextView) top.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("当前城市:未知", ((TextView) top.findViewById(R.id.tv_current_city)).getText().toString());
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("王师傅", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("(13700000001)", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("当前城市:深圳市", ((TextView) row.findViewById(R.id.tv_current_city)).getText().toString());

        // the call dialog names the cargo's route and the driver; "拨打" dials him
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("广州市----深圳市\n王师傅 13700000001", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            settle();
        }
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals("tel:13700000001", dial.getData().toString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aCargoNobodyCalledOrThatIsGoneShowsTheEmptyView() {
        long cargoId = MarketArea.of(server).addCargo(me, GUANGZHOU, SHENZHEN, 1, 9.6, "钢材").get("messageId").getAsLong();
        CallListActivity screen = Robolectric.buildActivity(CallListActivity.class, intent(cargoId)).setup().get();
        ListView rows = (ListView) screen.findViewById(R.id.list_contactlist);
        for (int i = 0; i < 100 && rows.getEmptyView() == null; i++) {
            settle();
        }
        assertEquals(screen.findViewById(R.id.empty_contactlist), rows.getEmptyView());
        assertEquals(0, rows.getAdapter().getCount());

        // an unknown cargo: the stand-in refuses, the screen says so
        CallListActivity gone = Robolectric.buildActivity(CallListActivity.class, intent(cargoId + 1000)).setup().get();
        ListView none = (ListView) gone.findViewById(R.id.list_contactlist);
        for (int i = 0; i < 100 && none.getEmptyView() == null; i++) {
            settle();
        }
        assertEquals("获取联系司机列表失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(gone.findViewById(R.id.empty_contactlist), none.getEmptyView());
    }

    private static Intent intent(long cargoId) {
        Goods2 goods = new Goods2();
        goods.setGoodsId(cargoId);
        goods.setStart(GUANGZHOU);
        goods.setEnd(SHENZHEN);
        return new Intent(RuntimeEnvironment.getApplication(), CallListActivity.class).putExtra("goods", goods);
    }
}
