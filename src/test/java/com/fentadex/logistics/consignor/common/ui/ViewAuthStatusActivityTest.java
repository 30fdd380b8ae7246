package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.consignor.api.GoodsManager;
import app.model.Goods2;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.DriverArea;

/** A friend's checks, as his info screen opens them: name, plate, deals; the deals open his comments. */
@RunWith(RobolectricTestRunner.class)
public class ViewAuthStatusActivityTest {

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
    public void showsTheDriversChecksAndDeals() throws Exception {
        Accounts.User wang = DriverArea.of(server).addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);
        Goods2 goods = new Goods2();
        goods.setStart(440100);
        goods.setEnd(440300);
        goods.setDescription("钢材");
        GoodsManager.getInstance().publishAssignGoods(RuntimeEnvironment.getApplication(), goods, wang.phone);

        // as FriendInfoActivity opens it (ViewAuthStatusClickListener)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewAuthStatusActivity.class);
        intent.putExtra("userId", wang.id);
        intent.putExtra("is_carrier", true);
        ViewAuthStatusActivity screen = Robolectric.buildActivity(ViewAuthStatusActivity.class, intent).setup().get();
        TextView name = (TextView) screen.findViewById(R.id.tv_name);
        for (int i = 0; i < 300 && !"王师傅".equals(name.getText().toString()); i++) {
            settle();
        }
        assertEquals("王师傅", name.getText().toString());
        assertEquals("粤A12345", ((TextView) screen.findViewById(R.id.tv_truck_number)).getText().toString());
        assertEquals("历史成交1单", ((TextView) screen.findViewById(R.id.tv_order_count)).getText().toString());
        // neither his identity nor his truck is checked yet
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_check_ok_not_authen).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_id_auth).getVisibility());

        // with a deal, his rating opens his comment history
        screen.findViewById(R.id.layout_rating).performClick();
        Intent comments = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewCommentHistoryActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(wang.id, comments.getLongExtra("userId", 0));
    }
}
