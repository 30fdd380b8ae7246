package com.fentadex.logistics.consignor.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.AppSession.settle;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.model.UserProfile;
import app.provider.AccountStore;
import server.AppSession;
import server.Accounts;
import server.BackendServer;

/** Editing the company data: the stand-in's profile fills the form, a save changes it there. */
@RunWith(RobolectricTestRunner.class)
public class PersonalBaseInfoActivityTest {

    private static final String SAVE = "/logistics/authenticate/updatecargoprofile";

    private BackendServer server;
    private Accounts.User me;
    private Application app;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
        me.company = "旧公司";
        me.address = "旧地址";
        UserProfile profile = new UserProfile();
        profile.setUserId(me.id);
        profile.setUserName("张三");
        profile.setTelephone(me.phone);
        AccountStore.getInstance().insertAccount(app, profile);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void savesTheEditedCompany() {
        PersonalBaseInfoActivity screen = open();
        EditText company = (EditText) screen.findViewById(R.id.et_company_name);
        for (int i = 0; i < 50 && !"旧公司".equals(company.getText().toString()); i++) {
            settle();
        }
        assertEquals("旧公司", company.getText().toString());
        assertEquals("张三", ((TextView) screen.findViewById(R.id.tv_my_name)).getText().toString());

        company.setText("张三物流有限公司");
        ((EditText) screen.findViewById(R.id.et_company_address)).setText("广州市天河区");
        screen.findViewById(R.id.btn_title_right_text).performClick();
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            settle();
        }
        assertTrue(screen.isFinishing());
        assertEquals("张三物流有限公司", me.company);
        assertEquals("广州市天河区", me.address);
    }

    @Test
    public void companyNameAndAddressAreRequired() {
        PersonalBaseInfoActivity screen = open();
        for (int i = 0; i < 50 && server.calls("/logistics/user/getprofile") == 0; i++) {
            settle();
        }
        settle();
        ((EditText) screen.findViewById(R.id.et_company_name)).setText("");
        screen.findViewById(R.id.btn_title_right_text).performClick();
        settle();
        assertEquals(app.getString(R.string.alert_company_name_invalidate),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(0, server.calls(SAVE));
        assertEquals("旧公司", me.company);
    }

    private PersonalBaseInfoActivity open() {
        // as the user centre opens it
        Intent intent = new Intent().setClass(app, PersonalBaseInfoActivity.class);
        return Robolectric.buildActivity(PersonalBaseInfoActivity.class, intent).setup().get();
    }
}
