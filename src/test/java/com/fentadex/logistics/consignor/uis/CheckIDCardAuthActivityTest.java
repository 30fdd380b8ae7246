package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import server.MembershipArea;

/** A member checks a driver's ID card from the privileges menu; each check uses one of the member's checks. */
@RunWith(RobolectricTestRunner.class)
public class CheckIDCardAuthActivityTest {

    private static final String ID = "11010519491231002X";

    private BackendServer server;
    private Accounts.User me;
    private Application app;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
        me.memberLevel = 1;
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putInt("userType", 2).putInt("vip_level_" + me.id, 1).commit();
        MembershipArea.of(server).addIdentity("李四", ID);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void matchingAndMismatchingCardsCountDown() {
        me.memberAuthenticateCount = 2;
        VipPrivilegeActivity menu = Robolectric.buildActivity(VipPrivilegeActivity.class).setup().get();
        menu.findViewById(R.id.layout_check_idcard).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        CheckIDCardAuthActivity check = open(intent);
        TextView remain = (TextView) check.findViewById(R.id.tv_remain_time);
        assertEquals("剩余查询次数2次", remain.getText().toString());

        submit(check, "李四", ID);
        TextView result = (TextView) check.findViewById(R.id.tv_result_msg);
        assertEquals("身份证信息和公安部身份证系统信息一致", result.getText().toString());
        assertEquals("剩余查询次数1次", remain.getText().toString());

        check = open(intent);
        submit(check, "王五", ID);
        assertEquals("身份证信息和公安部身份证系统信息不一致",
                ((TextView) check.findViewById(R.id.tv_result_msg)).getText().toString());
        assertEquals(0, me.memberAuthenticateCount);

        // none left: the no-times panel, already on opening
        check = open(intent);
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_no_times).getVisibility());
    }

    private CheckIDCardAuthActivity open(Intent intent) {
        CheckIDCardAuthActivity check = Robolectric.buildActivity(CheckIDCardAuthActivity.class, intent).setup().get();
        TextView remain = (TextView) check.findViewById(R.id.tv_remain_time);
        for (int i = 0; i < 100 && remain.getText().length() == 0; i++) {
            settle();
        }
        return check;
    }

    private static void submit(CheckIDCardAuthActivity check, String name, String id) {
        ((EditText) check.findViewById(R.id.et_id_name)).setText(name);
        ((EditText) check.findViewById(R.id.et_id_number)).setText(id);
        check.findViewById(R.id.check).performClick();
        TextView result = (TextView) check.findViewById(R.id.tv_result_msg);
        for (int i = 0; i < 100 && result.getText().length() == 0; i++) {
            settle();
        }
        settle();
    }
}
