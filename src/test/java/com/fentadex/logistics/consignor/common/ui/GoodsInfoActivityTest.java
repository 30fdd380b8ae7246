package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.Goods;
import app.provider.ReadStatusDao;
import app.util3.AppConstants;
import server.Accounts;
import server.BackendServer;
import server.CargoInfoArea;

/** The cargo detail job: a posted cargo opened from a push and from the market list. */
@RunWith(RobolectricTestRunner.class)
public class GoodsInfoActivityTest {

    private static final String PHONE = "13012345678";
    private static final String POSTER_PHONE = "13198765432";

    private BackendServer server;
    private Application app;
    private Accounts.User user;
    private Accounts.User poster;
    private long messageId;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        app.getSharedPreferences("server_info", Context.MODE_PRIVATE).edit()
                .putString("server_web_url", server.url()).commit();
        user = server.accounts.addUser(PHONE, Accounts.CONSIGNOR, "张三");
        user.token = "5d2c8e1f9a7b4c3d";
        // a stored session of a checked user (calling a poster needs the checks)
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putBoolean("login_flag", true)
                .putLong("userId", user.id)
                .putString("account", PHONE)
                .putString("password", user.token)
                .putString("cookie_token", "0f3a9c2e7b1d4e8f9a6c5b2d1e0f7a3c")
                .putInt("AuthenticateFlag" + user.id, 1)
                .putInt("AvatarAuthenticateFlag" + user.id, 1)
                .commit();
        poster = server.accounts.addUser(POSTER_PHONE, Accounts.CONSIGNOR, "李四");
        poster.company = "顺达物流";
        JsonObject fields = new JsonObject();
        fields.addProperty("weight", 12);
        fields.addProperty("charges", 150000);
        fields.addProperty("truckLengthSet", "9.6,0");
        fields.addProperty("description", "钢材");
        messageId = CargoInfoArea.of(server).post(poster, fields);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pushedCargoLoadsFromTheServerAndOpensThePostersPages() {
        // the Intent that JPushReceiver builds for a cargo push
        Intent intent = new Intent(app, GoodsInfoActivity.class);
        intent.putExtra(AppConstants.idKey, messageId);
        intent.putExtra("time", 0L);
        intent.putExtra("isFetchDataFromNet", true);
        intent.putExtra("isFromNotification", true);
        GoodsInfoActivity detail = Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !CargoInfoArea.of(server).isPushRead(user, messageId); i++) {
            settle(1);
        }
        assertEquals(1, server.calls("/logistics/user/messageinfo"));
        assertTrue("the push is marked read", CargoInfoArea.of(server).isPushRead(user, messageId));
        settle(2);
        assertEquals("李四", text(detail, R.id.tv_contact_people));
        assertEquals(POSTER_PHONE, text(detail, R.id.tv_contact_number));
        assertEquals("顺达物流", text(detail, R.id.tv_company_name));
        assertEquals("9.6米, 其他车长", text(detail, R.id.tv_length));
        assertTrue(text(detail, R.id.tv_convey_fee).startsWith("1500"));
        assertTrue(ReadStatusDao.getInstance().getReadMessageIds(app, user.id).contains(messageId));
        // the poster's checks: his name and company
        ViewAuthStatusActivity checks = Robolectric.buildActivity(ViewAuthStatusActivity.class, opensThePostersPages(detail)).setup().get();
        for (int i = 0; i < 100 && !"李四".equals(text(checks, R.id.tv_name)); i++) {
            settle(1);
        }
        assertEquals("李四", text(checks, R.id.tv_name));
        assertEquals("顺达物流", text(checks, R.id.tv_company_name));
    }

    @Test
    public void marketCargoShowsTheListItem() throws Exception {
        // the Intent that FindGoodsItemClickListener builds for a listed cargo
        JSONObject item = new JSONObject("{\"messageId\":" + messageId + ",\"weight\":12,\"capacity\":0,"
                + "\"truckType\":0,\"contact\":\"李四\",\"telephone\":\"" + POSTER_PHONE + "\",\"type\":1,"
                + "\"start\":0,\"end\":0,\"updateTime\":1,\"description\":\"钢材\",\"truckLength\":0,"
                + "\"companyAddress\":\"\",\"companyName\":\"顺达物流\",\"landlines\":\"\",\"userId\":" + poster.id + ","
                + "\"cargoType\":0,\"charges\":150000,\"orderCount\":0}");
        Intent intent = new Intent(app, GoodsInfoActivity.class);
        intent.putExtra(AppConstants.launchFromKey, 0);
        intent.putExtra(AppConstants.idKey, messageId);
        intent.putExtra("goods", new Goods(item));
        intent.putExtra("from_x_find_goods_fragment", true);
        GoodsInfoActivity detail = Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
        settle(2);
        assertEquals("李四", text(detail, R.id.tv_contact_people));
        assertEquals("钢材", text(detail, R.id.tv_instruction));
        assertTrue(ReadStatusDao.getInstance().getReadMessageIds(app, user.id).contains(messageId));
        opensThePostersPages(detail);
    }

    /** Call (the dialer), the poster's checks and the payment description page; answers the checks' Intent. */
    private Intent opensThePostersPages(GoodsInfoActivity detail) {
        shadowOf(app).clearNextStartedActivities();
        detail.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertNotNull(com.fentadex.logistics.consignor.start.AppStart.describe(detail), dial);
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:" + POSTER_PHONE, dial.getDataString());
        detail.findViewById(R.id.btn_title_right_text).performClick();
        Intent checks = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViewAuthStatusActivity.class.getName(), checks.getComponent().getClassName());
        assertEquals(poster.id, checks.getLongExtra("userId", 0));
        detail.findViewById(R.id.btn_get_more_info).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViewWebContentActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("url").endsWith("/logistics/pay/transactiondesc.html"));
        return checks;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper and gives background calls real time, `steps` times. */
}
