package com.fentadex.logistics.consignor.usercenter.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.AppSession.settle;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.commonbusiness.usercenter.accountlist.AccountListFragment;
import com.fentadex.commonbusiness.usercenter.accountlist.AccountListItem;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.usercenter.account.bank.AddBankCardActivity;
import com.fentadex.logistics.consignor.usercenter.account.withdraw.WithdrawDetailActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NumberFormatUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppSession;
import server.Accounts;
import server.BackendServer;
import server.BalanceArea;

/** Balance and withdraw: the whole balance goes to the bound card, shows in the history and in its progress. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountActivityTest {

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
    public void withdrawalLowersTheBalanceAndShowsInHistoryAndProgress() {
        me.isAuthenticate = 1;
        me.balance = 50000;
        BalanceArea.of(server).bindCard(me, "6222020200112233445", "张三", "中国工商银行");
        UserAccountActivity screen = open(50000);
        TextView balance = (TextView) screen.findViewById(R.id.tv_balance);
        assertEquals(NumberFormatUtil.format(500.0), balance.getText().toString());

        Intent progress = withdraw(screen);
        assertEquals(WithdrawDetailActivity.class.getName(), progress.getComponent().getClassName());
        assertEquals(0, me.balance);
        assertEquals(1, BalanceArea.of(server).withdrawals(me).size());
        assertEquals(50000, BalanceArea.of(server).withdrawals(me).get(0).amount);

        // the history lists the withdrawal, the balance shows what is left
        AccountListItem item = newestRecord(screen);
        assertEquals("提现", item.getTitle());
        assertEquals("-500.00", item.getMoney());
        assertEquals(NumberFormatUtil.format(0.0), balance.getText().toString());

        WithdrawDetailActivity detail = openDetail(progress);
        assertEquals("提现500.00元", ((TextView) detail.findViewById(R.id.tv_withdraw_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_withdraw_info)).getText().toString().contains("3445"));
        assertEquals(3, ((ListView) detail.findViewById(R.id.list_withdraw_process)).getAdapter().getCount());

        // the bank refuses it: the money comes back with its record, the detail says why and offers
        // 修改 for the card on the failed step alone
        BalanceArea.of(server).bankAnswers(BalanceArea.of(server).withdrawals(me).get(0), false, "银行卡户名不符");
        screen = open(50000);
        assertEquals(NumberFormatUtil.format(500.0), ((TextView) screen.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("+500.00", newestRecord(screen).getMoney());
        detail = openDetail(progress);
        assertEquals("银行卡户名不符", ((TextView) detail.findViewById(R.id.tv_withdraw_hint)).getText().toString());
        View refused = lastStep(detail);
        assertEquals("到账失败", ((TextView) refused.findViewById(R.id.tv_process_title)).getText().toString());
        ListView steps = (ListView) detail.findViewById(R.id.list_withdraw_process);
        assertEquals(View.VISIBLE, refused.findViewById(R.id.tv_process_edit).getVisibility());
        assertEquals(View.GONE, steps.getAdapter().getView(0, null, steps).findViewById(R.id.tv_process_edit).getVisibility());
        refused.findViewById(R.id.tv_process_edit).performClick();
        assertEquals(AddBankCardActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // another withdrawal, which the bank pays: 到账成功 is done
        me.balance = 20000;
        Intent second = withdraw(open(20000));
        BalanceArea.of(server).bankAnswers(BalanceArea.of(server).withdrawals(me).get(1), true, "");
        View paid = lastStep(openDetail(second));
        assertEquals("到账成功", ((TextView) paid.findViewById(R.id.tv_process_title)).getText().toString());
        assertTrue(paid.findViewById(R.id.tv_process_title).isEnabled());
        assertEquals(View.GONE, paid.findViewById(R.id.tv_process_edit).getVisibility());
    }

    @Test
    public void withdrawNeedsACardAndAVerifiedUser() {
        me.balance = 50000;
        UserAccountActivity screen = open(50000);
        // not verified: the banner asks for the identity check
        View banner = screen.findViewById(R.id.withdraw_alert);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("为保障资金安全，提现前请先完成身份认证", ((TextView) banner.findViewById(R.id.tv_info_msg)).getText().toString());
        // no card yet: withdraw asks for one first, and the stand-in refuses a withdrawal
        screen.findViewById(R.id.tv_with_draw).performClick();
        settle(5);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AddBankCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(50000, me.balance);
    }

    /** Withdraws the balance that the screen shows; the Intent of the progress screen that follows. */
    private Intent withdraw(UserAccountActivity screen) {
        screen.findViewById(R.id.tv_with_draw).performClick();
        settle(5);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent progress = null;
        for (int i = 0; i < 50 && progress == null; i++) {
            settle(1);
            progress = shadowOf(app).getNextStartedActivity();
        }
        return progress;
    }

    private static WithdrawDetailActivity openDetail(Intent progress) {
        WithdrawDetailActivity detail = Robolectric.buildActivity(WithdrawDetailActivity.class, progress).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.tv_withdraw_title);
        for (int i = 0; i < 50 && title.getText().length() == 0; i++) {
            settle(1);
        }
        return detail;
    }

    /** The row of the last step of the withdrawal's progress. */
    private static View lastStep(WithdrawDetailActivity detail) {
        ListView steps = (ListView) detail.findViewById(R.id.list_withdraw_process);
        return steps.getAdapter().getView(steps.getAdapter().getCount() - 1, null, steps);
    }

    private UserAccountActivity open(int balance) {
        Intent intent = new Intent(app, UserAccountActivity.class).putExtra("balance", balance);
        UserAccountActivity screen = Robolectric.buildActivity(UserAccountActivity.class, intent).setup().get();
        TextView balanceView = (TextView) screen.findViewById(R.id.tv_balance);
        for (int i = 0; i < 50 && (balanceView == null || server.calls("/ymm-account-app/account/getAccountInfo") == 0
                || server.calls("/ymm-userCenter-app/account/getWithdrawPermission") == 0); i++) {
            settle(1);
            balanceView = (TextView) screen.findViewById(R.id.tv_balance);
        }
        settle(3);
        return screen;
    }

    /** The newest record of the history that the screen lists. */
    private static AccountListItem newestRecord(UserAccountActivity screen) {
        ListView history = (ListView) screen.findViewById(R.id.ptr_order).findViewById(android.R.id.list) ;
        if (history == null) {
            history = find(screen.findViewById(R.id.fl_frag_holder));
        }
        AccountListItem item = null;
        for (int i = 0; i < 50 && item == null; i++) {
            settle(1);
            item = firstItem(history.getAdapter());
        }
        return item;
    }

    private static AccountListItem firstItem(ListAdapter adapter) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof AccountListItem) {
                return (AccountListItem) adapter.getItem(i);
            }
        }
        return null;
    }

    private static ListView find(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
