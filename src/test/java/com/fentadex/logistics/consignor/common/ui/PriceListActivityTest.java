package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static server.AppSession.settle;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.model.Offer;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.CargoArea;
import server.DriverArea;
import server.MarketArea;

/** A driver's quotes on the user's cargo (the price history of his profile), newest first. */
@RunWith(RobolectricTestRunner.class)
public class PriceListActivityTest {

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
    public void listsTheDriversQuotes() throws Exception {
        Accounts.User wang = DriverArea.of(server).addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);
        Accounts.User other = server.accounts.addUser("13912345678", Accounts.CONSIGNOR, "李四");
        quote(MarketArea.of(server).addCargo(me, 440100, 440300, 1, 9.6, "钢材"), wang, 2800);
        Thread.sleep(5);
        quote(MarketArea.of(server).addCargo(me, 440300, 440100, 1, 9.6, "水果"), wang, 1500);
        quote(MarketArea.of(server).addCargo(other, 440100, 440300, 1, 9.6, "别人的货"), wang, 900);
        MarketArea.of(server).addCargo(me, 440100, 440100, 1, 9.6, "没报价的货");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceListActivity.class);
        intent.putExtra("driver_id", wang.id);
        PriceListActivity screen = Robolectric.buildActivity(PriceListActivity.class, intent).setup().get();
        LoadableListView list = (LoadableListView) screen.findViewById(R.id.price_list);
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 300 && rows.getCount() < 2; i++) {
            settle();
        }
        for (int i = 0; i < 10; i++) {
            settle();
        }
        assertEquals(2, rows.getCount());
        assertEquals(1500, ((Offer) rows.getItem(0)).getPrice(), 0);
        assertEquals(2800, ((Offer) rows.getItem(1)).getPrice(), 0);
        // the refresh has ended: the header shows its last update time
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.head_lastUpdatedTextView).getVisibility());
        // two quotes are the last page: no more to load
        assertEquals(View.GONE, list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).getVisibility());
    }

    @Test
    public void aDriverWithoutQuotesShowsNoMorePages() throws Exception {
        Accounts.User wang = DriverArea.of(server).addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);
        PriceListActivity screen = openUntilRefreshed(wang);
        LoadableListView list = (LoadableListView) screen.findViewById(R.id.price_list);
        assertEquals(View.GONE, list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).getVisibility());
        screen.finish();
    }

    @Test
    public void aFailedRefreshEndsWithItsMessage() throws Exception {
        Accounts.User wang = DriverArea.of(server).addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);
        server.stop(); // the network is gone
        PriceListActivity screen = openUntilRefreshed(wang);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        screen.finish();
    }

    /** Opens the driver's price history and waits until the refresh has ended: the header shows its last update time. */
    private static PriceListActivity openUntilRefreshed(Accounts.User driver) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceListActivity.class);
        intent.putExtra("driver_id", driver.id);
        PriceListActivity screen = Robolectric.buildActivity(PriceListActivity.class, intent).setup().get();
        LoadableListView list = (LoadableListView) screen.findViewById(R.id.price_list);
        View updated = list.getAdapter().getView(0, null, list).findViewById(R.id.head_lastUpdatedTextView);
        for (int i = 0; i < 300 && updated.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        assertEquals(View.VISIBLE, updated.getVisibility());
        return screen;
    }

    /** The driver called about the cargo and quoted a price. */
    private void quote(JsonObject cargo, Accounts.User driver, double price) {
        long id = cargo.get("messageId").getAsLong();
        CargoArea.of(server).called(id, driver, 2, 0, 0);
        JsonObject record = CargoArea.of(server).call(id, driver.id);
        record.addProperty("quoted", 1);
        record.addProperty("price", price);
    }
}
