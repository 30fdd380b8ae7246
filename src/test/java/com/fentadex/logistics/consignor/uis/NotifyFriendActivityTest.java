package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.AppSession.settle;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.uis.fragment.FriendFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.model.Friend;
import server.Accounts;
import server.AppSession;
import server.BackendServer;
import server.CargoArea;
import server.MarketArea;

/** Telling friends of a published cargo: the friends who run to its end city, all picked at first. */
@RunWith(RobolectricTestRunner.class)
public class NotifyFriendActivityTest {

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
    public void notifiesTheFriendsWhoRunToTheEndCity() throws Exception {
        long cargoId = MarketArea.of(server).addCargo(me, 440100, 440300, 1, 9.6, "钢材").get("messageId").getAsLong();
        // the app's store of my friends: two run to 440300, one elsewhere
        friend(2001, "王师傅", "440100-440300", 1);
        friend(2002, "李师傅", "440300", 1);
        friend(2003, "赵师傅", "310000", 1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyFriendActivity.class)
                .putExtra("goodId", cargoId)
                .putExtra("end_city", "440305")
                .putExtra("truck_length", "9.6");
        NotifyFriendActivity screen = Robolectric.buildActivity(NotifyFriendActivity.class, intent).setup().get();
        FriendFragment friends = (FriendFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_friends);
        ListView rows = friends.getListView();
        for (int i = 0; i < 50 && (rows.getAdapter() == null || rows.getAdapter().getCount() < 2); i++) {
            settle();
        }
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(((CheckBox) friends.getView().findViewById(R.id.cb_select_all)).isChecked());

        friends.getView().findViewById(R.id.btn_ok).performClick();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            settle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.notify_friend_success), ShadowToast.getTextOfLatestToast());
        List<Long> told = CargoArea.of(server).announced.get(cargoId);
        assertEquals(2, told.size());
        assertTrue(told.contains(2001L));
        assertTrue(told.contains(2002L));
    }

    private void friend(long id, String name, String cities, int requestType) throws Exception {
        JSONObject json = new JSONObject()
                .put("userId", id).put("userType", 1).put("userName", name).put("picture", "")
                .put("telephone", "137" + id).put("gender", 0).put("birthday", 0)
                .put("updateTime", System.currentTimeMillis()).put("requestType", requestType)
                .put("city", cities);
        Friend friend = new Friend(json);
        friend.setOwnerId(me.id);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Friend.CONTENT_URI, friend.toContentValues());
    }
}
