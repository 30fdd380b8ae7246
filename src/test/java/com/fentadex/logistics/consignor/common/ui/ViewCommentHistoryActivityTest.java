package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static server.AppSession.settle;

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
import org.robolectric.android.controller.ActivityController;

import app.consignor.api.GoodsManager;
import app.consignor.api.MemberService;
import app.model.Goods2;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.DriverArea;
import server.OrderArea;

/** A driver's comment history, as his info screen opens it: his deals with the consignors' ratings. */
@RunWith(RobolectricTestRunner.class)
public class ViewCommentHistoryActivityTest {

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
    public void listsTheDriversRatedDeals() throws Exception {
        Accounts.User wang = DriverArea.of(server).addDriver("13700000001", "王师傅", "粤A12345", 1, 9.6, 15);
        Goods2 goods = new Goods2();
        goods.setStart(440100);
        goods.setEnd(440300);
        goods.setDescription("钢材");
        goods.setWeight(15);
        Long[] ids = GoodsManager.getInstance().publishAssignGoods(RuntimeEnvironment.getApplication(), goods, wang.phone);
        // the consignor rated the delivery
        OrderArea.Order order = OrderArea.of(server).find(ids[0]);
        order.state = OrderArea.DELIVERED;
        order.deliverTime = System.currentTimeMillis();
        order.commentScore = 5;
        order.commentText = "准时送达";
        // his info screen looked up his checks first (ViewAuthStatusTask)
        MemberService.getInstance().refreshInfo(RuntimeEnvironment.getApplication(), 0, wang.id);

        // as FriendInfoActivity opens it (CommentHistoryClickListener)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewCommentHistoryActivity.class);
        intent.putExtra("userId", wang.id);
        ActivityController<ViewCommentHistoryActivity> controller = Robolectric.buildActivity(ViewCommentHistoryActivity.class, intent).setup();
        ViewCommentHistoryActivity screen = controller.get();
        assertEquals("历史评价", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        ListView list = null;
        for (int i = 0; i < 300 && (list == null || list.getAdapter() == null || list.getAdapter().getCount() < 1); i++) {
            settle();
            list = find(screen.findViewById(R.id.container));
        }
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("钢材", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("准时送达", ((TextView) row.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("好评", ((TextView) row.findViewById(R.id.tv_evaluate)).getText().toString());

        // another user's history opened over it, then back: still the driver's deals
        Intent other = new Intent(RuntimeEnvironment.getApplication(), ViewCommentHistoryActivity.class);
        other.putExtra("userId", wang.id + 1);
        Robolectric.buildActivity(ViewCommentHistoryActivity.class, other).setup();
        controller.pause().stop().restart().start().resume();
        settle(20);
        assertEquals(1, list.getAdapter().getCount());
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
