package com.fentadex.logistics.consignor.truckdepot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.driverprofile.DriverProfileActivity;
import com.fentadex.logistics.consignor.model.PriceRecord;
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

/** A driver's quotes on the user's cargo, as his profile opens them: newest first, ten a page. */
@RunWith(RobolectricTestRunner.class)
public class PriceRecordListActivityTest {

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
    public void pagesTheDriversQuotes() throws Exception {
        DriverArea drivers = DriverArea.of(server);
        Accounts.User wang = drivers.addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);
        drivers.follow(me, wang);
        for (int i = 1; i <= 11; i++) {
            quote(MarketArea.of(server).addCargo(me, 440100, 440300, 1, 9.6, "钢材" + i), wang, 1000 + i);
            Thread.sleep(3);
        }

        DriverProfileActivity profile = Robolectric.buildActivity(DriverProfileActivity.class,
                DriverProfileActivity.createIntentForFriend(RuntimeEnvironment.getApplication(), wang.id, true)).setup().get();
        View row = profile.findViewById(R.id.div_price_record);
        TextView title = (TextView) row.findViewById(R.id.tv_div_title);
        // the row shows at once for a friend; it opens the quotes once the driver's data came
        for (int i = 0; i < 300 && !title.getText().toString().equals("价格记录(11)"); i++) {
            settle();
        }
        assertEquals("价格记录(11)", title.getText().toString());
        row.performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(PriceRecordListActivity.class.getName(), intent.getComponent().getClassName());

        PriceRecordListActivity screen = Robolectric.buildActivity(PriceRecordListActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.price_list);
        Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 300 && rows.getCount() < 10; i++) {
            settle();
        }
        assertEquals(10, rows.getCount());
        assertEquals(1011, ((PriceRecord) rows.getItem(0)).getPrice(), 0);
        assertEquals(1002, ((PriceRecord) rows.getItem(9)).getPrice(), 0);

        // a full page: the list's foot asks for the quotes before the oldest shown
        screen.onLoadMore();
        for (int i = 0; i < 300 && rows.getCount() < 11; i++) {
            settle();
        }
        for (int i = 0; i < 5; i++) {
            settle();
        }
        assertEquals(11, rows.getCount());
        assertEquals(1001, ((PriceRecord) rows.getItem(10)).getPrice(), 0);
    }

    @Test
    public void aDriverWithoutQuotesShowsNoMorePages() throws Exception {
        Accounts.User wang = DriverArea.of(server).addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriceRecordListActivity.class);
        intent.putExtra("driver_id", wang.id);
        PriceRecordListActivity screen = Robolectric.buildActivity(PriceRecordListActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.price_list);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // the header shows its last update time once the refresh has its answer
        View updated = adapter.getView(0, null, list).findViewById(R.id.head_lastUpdatedTextView);
        for (int i = 0; i < 300 && updated.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        assertEquals(View.VISIBLE, updated.getVisibility());
        assertEquals(0, adapter.getWrappedAdapter().getCount());
        assertEquals(View.GONE, adapter.getView(adapter.getCount() - 1, null, list).getVisibility());
        screen.finish();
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
