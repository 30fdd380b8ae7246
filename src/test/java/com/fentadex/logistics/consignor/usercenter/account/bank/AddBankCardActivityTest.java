package com.fentadex.logistics.consignor.usercenter.account.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.usercenter.account.UserAccountActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmInputItemLayout;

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
import server.BalanceArea;

/** Adding the withdrawal card: the bank from the card number or the chooser; numbers the check refuses. */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardActivityTest {

    private static final String BIND = "/ymm-userCenter-app/account/bindCard";

    private BackendServer server;
    private Accounts.User me;
    private Application app;

    @Before
    public void logIn() throws Exception {
        server = BackendServer.start();
        me = AppSession.logIn(server, "13800138000", "张三");
        app = AppSession.pointAt(server);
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
    public void addedCardBecomesTheAccountsCard() {
        AddBankCardActivity screen = open();
        assertEquals("张三", input(screen, R.id.card_owner).getInput());
        input(screen, R.id.card_number).setInputValue("6222020200112233445");
        // the bank follows from the card's first digits
        screen.findViewById(R.id.card_bank).performClick();
        assertEquals("中国工商银行", input(screen, R.id.card_bank).getInput());

        AlertDialog confirm = save(screen);
        AlertDialog done = null;
        for (int i = 0; i < 50 && done == null; i++) {
            settle();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            // not the confirmation, nor the loading indicator
            if (d != confirm && d.isShowing() && d.getButton(AlertDialog.BUTTON_POSITIVE) != null
                    && d.getButton(AlertDialog.BUTTON_POSITIVE).getText().length() > 0) {
                done = d;
            }
        }
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("6222020200112233445", shadowOf(screen).getResultIntent().getStringExtra(AddBankCardActivity.EXTRA_CARD_NUMBER));
        BalanceArea.Card card = BalanceArea.of(server).card(me);
        assertEquals("6222020200112233445", card.number);
        assertEquals("张三", card.holder);
        assertEquals("中国工商银行", card.bank);
    }

    @Test
    public void refusedNumbersAndTheBankChooser() {
        AddBankCardActivity screen = open();
        // neither 16 nor 19 digits: refused on the screen, nothing is sent
        input(screen, R.id.card_number).setInputValue("62220202001");
        save(screen);
        settle();
        assertEquals(0, server.calls(BIND));
        assertNull(BalanceArea.of(server).card(me));

        // an unknown bank: the chooser picks it
        input(screen, R.id.card_number).setInputValue("6000001234567890");
        screen.findViewById(R.id.card_bank).performClick();
        Intent choose = shadowOf(app).getNextStartedActivity();
        assertEquals(ChooseBankActivity.class.getName(), choose.getComponent().getClassName());
        ChooseBankActivity chooser = Robolectric.buildActivity(ChooseBankActivity.class, choose).setup().get();
        ListView banks = (ListView) chooser.findViewById(R.id.list_bank);
        banks.performItemClick(null, 1, 1);
        BankModel picked = shadowOf(chooser).getResultIntent().getParcelableExtra("data.bank");
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(picked.bankName, input(screen, R.id.card_bank).getInput());
        assertEquals(app.getResources().getStringArray(R.array.supported_banks)[0], picked.bankName);
    }

    private AddBankCardActivity open() {
        // as the balance screen opens it
        UserAccountActivity from = Robolectric.buildActivity(UserAccountActivity.class).get();
        return Robolectric.buildActivity(AddBankCardActivity.class, AddBankCardActivity.createAddIntent(from)).setup().get();
    }

    private static AlertDialog save(AddBankCardActivity screen) {
        screen.findViewById(R.id.bt_save).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        return confirm;
    }

    private static YmmInputItemLayout input(Activity screen, int id) {
        return (YmmInputItemLayout) screen.findViewById(id);
    }
}
