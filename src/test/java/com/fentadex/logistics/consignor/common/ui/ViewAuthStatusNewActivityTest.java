package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static server.AppSession.settle;

import android.content.Intent;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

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
import server.DriverArea;

/** A truck owner's profile, as a row of the truck search opens it: his name, truck and checks. */
@RunWith(RobolectricTestRunner.class)
public class ViewAuthStatusNewActivityTest {

    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        AppSession.logIn(server, "13800138000", "张三");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheDriversTruck() {
        Accounts.User wang = DriverArea.of(server).addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewAuthStatusNewActivity.class);
        intent.putExtra("userId", wang.id);
        intent.putExtra("is_from_truck_info", true);
        ViewAuthStatusNewActivity screen = Robolectric.buildActivity(ViewAuthStatusNewActivity.class, intent).setup().get();
        TextView plate = (TextView) screen.findViewById(R.id.tv_truck_number);
        for (int i = 0; i < 300 && !"粤A12345".equals(plate.getText().toString()); i++) {
            settle();
        }
        assertEquals("粤A12345", plate.getText().toString());
        assertEquals("王师傅", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(1, server.calls("/logistics/authenticate/getauthenticate"));
    }
}
