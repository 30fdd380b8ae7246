package com.fentadex.logistics.consignor.usercenter.comment;

import static org.junit.Assert.assertEquals;
import static server.AppSession.settle;

import android.app.Application;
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

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.CommentArea;

/** The ratings I received: counts, rate and the verdict that the rate gives. */
@RunWith(RobolectricTestRunner.class)
public class CargoCommentActivityTest {

    private BackendServer server;
    private Accounts.User me;
    private Application app;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheReceivedRatings() {
        CommentArea comments = CommentArea.of(server);
        for (int i = 0; i < 9; i++) {
            comments.receive(me, CommentArea.GOOD, "付款及时");
        }
        comments.receive(me, CommentArea.BAD, "态度差");
        // as the user centre's entry starts it
        CargoCommentActivity screen = Robolectric.buildActivity(CargoCommentActivity.class,
                new Intent(app, CargoCommentActivity.class)).setup().get();
        View div = screen.findViewById(R.id.div_comment_info);
        TextView verdict = (TextView) screen.findViewById(R.id.tv_comment);
        for (int i = 0; i < 100 && verdict.getText().length() == 0; i++) {
            settle();
        }
        assertEquals(View.VISIBLE, div.getVisibility());
        assertEquals(app.getString(R.string.cargo_comment_good), ((TextView) screen.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("9", ((TextView) screen.findViewById(R.id.tv_good_comment_count)).getText().toString().replaceAll("\\D", ""));
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_bad_comment_count)).getText().toString().replaceAll("\\D", ""));
    }
}
