package com.fentadex.logistics.consignor.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.uis.AddBankInfoActivity;
import com.fentadex.logistics.consignor.uis.ViewBankInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.model.UserProfile;
import app.provider.AccountStore;
import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.BalanceArea;

/** The older balance screen: add the payout account, withdraw, the result page; edit the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountBalanceActivityTest {

    private BackendServer server;
    private Accounts.User me;
    private Application app;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
        // a consignor (type 1 is a driver, who recharges instead)
        app.getSharedPreferences("login_info", android.content.Context.MODE_PRIVATE).edit().putInt("userType", 2).commit();
        UserProfile profile = new UserProfile();
        profile.setUserId(me.id);
        profile.setUserName("张三");
        AccountStore.getInstance().insertAccount(app, profile);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void addAccountThenWithdrawTheBalance() {
        me.balance = 30000;
        AccountBalanceActivity balance = open();
        TextView shown = (TextView) balance.findViewById(R.id.tv_account_balance);
        for (int i = 0; i < 100 && !shown.getText().toString().startsWith("300"); i++) {
            settle();
        }
        assertTrue(shown.getText().toString().startsWith("300"));
        // no payout account yet: withdraw asks for one
        balance.findViewById(R.id.btn_withdrew).performClick();
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(AddBankInfoActivity.class.getName(), add.getComponent().getClassName());

        AddBankInfoActivity form = Robolectric.buildActivity(AddBankInfoActivity.class, add).setup().get();
        assertEquals("张三", ((EditText) form.findViewById(R.id.et_account_name)).getText().toString());
        ((EditText) form.findViewById(R.id.et_account_number)).setText("6222020200112233445");
        form.findViewById(R.id.btn_save).performClick();
        AlertDialog saved = waitForDialog("保存收款账户信息成功！");
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("6222020200112233445", BalanceArea.of(server).card(me).number);
        assertEquals("张三", BalanceArea.of(server).card(me).holder);

        // back on the balance screen: the account is on file, the whole balance is withdrawn
        balance = open();
        balance.findViewById(R.id.btn_withdrew).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent result = null;
        for (int i = 0; i < 50 && result == null; i++) {
            settle();
            result = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(WithdrewActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("result", false));
        WithdrewActivity page = Robolectric.buildActivity(WithdrewActivity.class, result).setup().get();
        assertEquals(app.getString(R.string.withdraw_success), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, me.balance);
        assertEquals(30000, BalanceArea.of(server).withdrawals(me).get(0).amount);
    }

    @Test
    public void accountInfoEditsTheCardAndTooLittleIsRefused() {
        me.balance = 50;
        BalanceArea.of(server).bindCard(me, "6222020200112233445", "张三", "中国工商银行");
        AccountBalanceActivity balance = open();
        // below the smallest withdrawal: the screen says so and nothing is withdrawn
        balance.findViewById(R.id.btn_withdrew).performClick();
        settle();
        assertEquals(app.getString(R.string.alert_withdraw_to_little_format, BalanceArea.MIN_WITHDRAW / 100),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(50, me.balance);

        balance.findViewById(R.id.btn_title_right_text).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewBankInfoActivity.class.getName(), view.getComponent().getClassName());
        ViewBankInfoActivity edit = Robolectric.buildActivity(ViewBankInfoActivity.class, view).setup().get();
        EditText number = (EditText) edit.findViewById(R.id.et_account_number);
        assertEquals("6222020200112233445", number.getText().toString());
        number.setText("");
        ((EditText) edit.findViewById(R.id.et_alipay_number)).setText("zhangsan@example.com");
        edit.findViewById(R.id.btn_title_right_text).performClick();
        waitForDialog("保存银行账户信息成功！");
        assertEquals("zhangsan@example.com", BalanceArea.of(server).card(me).alipay);
        assertEquals("", BalanceArea.of(server).card(me).number);
    }

    private AccountBalanceActivity open() {
        Intent intent = new Intent(app, AccountBalanceActivity.class);
        int before = server.calls("/logistics/pai/getbalance");
        ActivityController<AccountBalanceActivity> c = Robolectric.buildActivity(AccountBalanceActivity.class, intent).setup();
        // loaded once the smallest withdrawal, which the stand-in always sends, has arrived
        for (int i = 0; i < 100 && (server.calls("/logistics/pai/getbalance") == before || c.get().minWithdrawFen == 0); i++) {
            settle();
        }
        return c.get();
    }

    private static AlertDialog waitForDialog(String message) {
        for (int i = 0; i < 50; i++) {
            settle();
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
                if (message.equals(String.valueOf(shadowOf(d).getMessage()))) {
                    return d;
                }
            }
        }
        throw new AssertionError("no dialog: " + message);
    }
}
