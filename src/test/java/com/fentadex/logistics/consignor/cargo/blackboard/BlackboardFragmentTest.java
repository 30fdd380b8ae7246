package com.fentadex.logistics.consignor.cargo.blackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.cargo.offshelve.OffShelveFragment;
import com.fentadex.logistics.consignor.cargo.ui.CargoDetailActivity;
import com.fentadex.logistics.consignor.model.MyGoods;
import com.fentadex.logistics.consignor.uis.SendGoodsActivity;
import com.google.gson.JsonObject;
import com.lorvonix.lib_config_center.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.DriverArea;
import server.LocationArea;
import server.MarketArea;
import server.UserCenterArea;

/** My cargo on the home board: listed from the stand-in, re-posted, deleted (then taken off), opened. */
@RunWith(RobolectricTestRunner.class)
public class BlackboardFragmentTest {

    /** Rows of src/main/res/raw/place.db. */
    private static final int GUANGZHOU = 440100;
    private static final int SHENZHEN = 440300;
    private static final int FUTIAN = 440304;

    private BackendServer server;
    private MarketArea market;
    private Accounts.User me;
    private FragmentActivity activity;
    private BlackboardFragment board;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        market = MarketArea.of(server);
        me = AppSession.logIn(server, "13800138000", "张三");
        Application app = RuntimeEnvironment.getApplication();
        // ID and avatar checked: the board's actions need both
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putInt("AuthenticateFlag" + me.id, 1)
                .putInt("AvatarAuthenticateFlag" + me.id, 1)
                .commit();
        ConfigManager.getInstance().init(app);
        Accounts.User other = server.accounts.addUser("13912345678", Accounts.CONSIGNOR, "李四");
        market.addCargo(me, GUANGZHOU, SHENZHEN, 1, 9.6, "钢材");
        market.addCargo(me, SHENZHEN, GUANGZHOU, 1, 6.8, "水果");
        market.addCargo(other, GUANGZHOU, SHENZHEN, 1, 9.6, "别人的货");
        // a deposit paid; I am in Guangzhou, one driver near me, one in Beijing
        UserCenterArea.of(server).payDeposit(me, 50000);
        JsonObject here = new JsonObject();
        here.addProperty("lat", 23.13);
        here.addProperty("lon", 113.26);
        LocationArea.of(server).positions.put(me.id, here);
        DriverArea drivers = DriverArea.of(server);
        drivers.locate(drivers.addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15), GUANGZHOU, 23.10, 113.30);
        drivers.locate(drivers.addDriver("13700000002", "李师傅", "京A12345", 1, 9.6, 15), 110100, 39.90, 116.40);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        board = new BlackboardFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, board).commitNow();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsRepostsDeletesAndOpensMyCargo() {
        MyCargoListFragment list = myCargo();
        waitForRows(list, 2);
        assertEquals("水果", list.getGoodsList().get(0).getDescription());
        assertEquals("钢材", list.getGoodsList().get(1).getDescription());

        // re-post the older one: it comes to the top of my list and of the market
        long steel = list.getGoodsList().get(1).getId();
        tap(list, 1, R.id.btn_refresh);
        for (int i = 0; i < 100 && list.getGoodsList().get(0).getId() != steel; i++) {
            settle();
        }
        assertEquals(steel, list.getGoodsList().get(0).getId());
        assertEquals("刷新重发成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.calls("/ymm-cargo-app/cargo/refresh"));
        // again at once: refused by the app's interval, no call
        tap(list, 0, R.id.btn_refresh);
        settle();
        assertEquals(activity.getString(R.string.operate_too_frequently), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.calls("/ymm-cargo-app/cargo/refresh"));

        // delete after the confirmation: it leaves my list and the market, and is taken off
        tap(list, 0, R.id.btn_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        ((android.app.AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(list, 1);
        assertEquals("水果", list.getGoodsList().get(0).getDescription());
        assertFalse(market.onMarket(steel));
        List<JsonObject> off = market.own(me, true);
        assertEquals(1, off.size());
        assertEquals(steel, off.get(0).get("messageId").getAsLong());

        // the off-shelf tab lists the deleted cargo, and one from a county taken off before
        market.takeOff(market.addCargo(me, FUTIAN, GUANGZHOU, 1, 9.6, "福田的货").get("messageId").getAsLong());
        ((android.widget.RadioButton) board.getView().findViewById(R.id.rb_offshelve)).setChecked(true);
        android.support.v7.widget.RecyclerView offList = null;
        for (int i = 0; i < 100 && (offList == null || offList.getAdapter() == null || offList.getAdapter().getItemCount() < 3); i++) {
            settle();
            offList = (android.support.v7.widget.RecyclerView) board.getView().findViewById(R.id.listview);
        }
        settle();
        // two rows and the load-more footer
        assertEquals(3, offList.getAdapter().getItemCount());
        // the county picked as the start narrows the list to the cargo that leaves it
        board.getView().findViewById(R.id.tab_start).performClick();
        View places = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapPlace(places, R.id.province_picker, "广东");
        tapPlace(places, R.id.city_picker, "深圳");
        tapPlace(places, R.id.county_picker, "福田");
        for (int i = 0; i < 100 && offList.getAdapter().getItemCount() != 2; i++) {
            settle();
        }
        assertEquals(2, offList.getAdapter().getItemCount());
        ((android.widget.RadioButton) board.getView().findViewById(R.id.rb_mycargos)).setChecked(true);
        settle();

        // a row opens the cargo detail of that cargo
        ListView rows = list.getXListView();
        rows.performItemClick(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows),
                rows.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CargoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(list.getGoodsList().get(0).getId(), detail.getLongExtra("cargo_id", 0));

        // a row's share shows my cargo's card with the deposit mark
        tap(list, 0, R.id.btn_share);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareCargoActivity.class.getName(), card.getComponent().getClassName());
        ShareCargoActivity shareCard = Robolectric.buildActivity(ShareCargoActivity.class, card).setup().get();
        assertEquals(View.VISIBLE, shareCard.findViewById(R.id.is_bond_img).getVisibility());

        // the share button opens the pick of my cargo to share
        board.getView().findViewById(R.id.btn_share_cargo).performClick();
        settle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getParcelableArrayListExtra("myCargoList").size());

        // the publish button opens the publish form
        board.getView().findViewById(R.id.img_goods_distribution).performClick();
        assertEquals(SendGoodsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // my last cargo deleted: the empty board counts the drivers near me
        tap(list, 0, R.id.btn_delete);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        android.widget.TextView empty = (android.widget.TextView) list.getEmptyLayout().findViewById(R.id.tv_empty_line2);
        for (int i = 0; i < 100 && !empty.getText().toString().startsWith("您周围有"); i++) {
            settle();
        }
        assertEquals("您周围有1司机等着您发货", empty.getText().toString());
    }

    private MyCargoListFragment myCargo() {
        for (int i = 0; i < 20; i++) {
            settle();
            for (Fragment f : board.getChildFragmentManager().getFragments()) {
                if (f instanceof MyCargoListFragment) {
                    return (MyCargoListFragment) f;
                }
            }
        }
        throw new AssertionError("no my-cargo page");
    }

    /** Taps a button of a row as the row's view wires it. */
    private static void tap(MyCargoListFragment list, int row, int buttonId) {
        ListView rows = list.getXListView();
        View view = list.getDataAdapter().getView(row, null, rows);
        view.findViewById(buttonId).performClick();
        settle();
    }

    /** Taps the place of a picker's column whose name starts so. */
    private static void tapPlace(View picker, int column, String name) {
        android.support.v7.widget.RecyclerView places = (android.support.v7.widget.RecyclerView) picker.findViewById(column);
        android.support.v7.widget.RecyclerView.Adapter adapter = places.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(places, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (((android.widget.TextView) row.itemView.findViewById(R.id.place_name)).getText().toString().startsWith(name)) {
                row.itemView.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError(name + " not in the picker");
    }

    private static void waitForRows(MyCargoListFragment list, int count) {
        for (int i = 0; i < 100 && (list.getGoodsList() == null || list.getGoodsList().size() != count); i++) {
            settle();
        }
        settle();
        assertEquals(count, list.getGoodsList().size());
    }

    /** Runs the main looper and gives background calls real time. */
}
