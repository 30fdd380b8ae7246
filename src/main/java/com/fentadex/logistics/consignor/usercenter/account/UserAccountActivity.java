/*
 * Runs the user's balance screen, which holds an account list fragment, a withdraw-permission
 * alert and a title bar entry for bank card details. loadBalance fetches the balance, the minimum
 * withdraw amount and the card details from AccountService on every resume and after each
 * withdrawal. The list fragment and the permission holder reach this activity through EventBus
 * events, and the @EventSubscribe handlers only receive them between onResume and onPause. A
 * withdraw click leads to card binding, a too-little alert or a confirm dialog that submits the
 * whole balance. The card screens report back through onActivityResult.
 */
package com.fentadex.logistics.consignor.usercenter.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.auth.AuthManager;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.usercenter.AccountInfoResponse;
import com.fentadex.commonbusiness.usercenter.AccountService;
import com.fentadex.commonbusiness.usercenter.accountlist.AccountBalanceEvent;
import com.fentadex.commonbusiness.usercenter.accountlist.AccountListFragment;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.fentadex.logistics.consignor.usercenter.account.bank.AddBankCardActivity;
import com.fentadex.logistics.consignor.usercenter.account.withdraw.PermAlertResp;
import com.fentadex.logistics.consignor.usercenter.account.withdraw.WithdrawDetailActivity;
import com.fentadex.logistics.consignor.usercenter.account.withdraw.WithdrawPermAlertHolder;
import com.fentadex.logistics.consignor.usercenter.account.withdraw.WithdrawRequest;
import com.fentadex.logistics.consignor.usercenter.account.withdraw.WithdrawResult;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SimpleResponseCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.CommonDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ErrorLogger;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NumberFormatUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;

import app.util4.UiUtils;

import network.ServiceFactory;
import retrofit2.Call;

import holder.BaseViewHolder;

public class UserAccountActivity extends CommonActivity {

    /**
     * Shared request code for the card screen and the withdraw detail screen; onActivityResult
     * reads card extras only when this code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE = 19;
    static final String BALANCE_KEY = "balance";

    private XwTitlebar titlebar;
    /**
     * Balance in hundredths of a yuan, as the /100.0 before every display shows; submitWithdraw
     * sends this whole amount.
     */
    long balance;
    /**
     * Also in hundredths. Starts at -1, so before the first account load the check in
     * onClickWithdraw (balance < -1) never blocks a withdraw; handleAccountInfo replaces it with
     * the server value.
     */
    int minWithdrawAmount = -1;
    String accountName;
    String cardNumber;
    WithdrawPermAlertHolder permAlertHolder;
    /**
     * Selects the title bar label in updateBankEntry: add when false, card info when true.
     */
    private boolean hasBankAccount = false;
    /**
     * Decides whether the title bar right part shows at all; only onGetWithdrawAuthenticate sets
     * it.
     */
    private boolean showBankEntry = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, UserAccountActivity.class);
    }

    public static void start(Activity activity, int balance) {
        // The balance travels as an int extra under BALANCE_KEY; onCreate reads it back with
        // getIntExtra, which gives 0 when the activity was started through createIntent.
        Intent intent = new Intent(activity, UserAccountActivity.class).putExtra(BALANCE_KEY, balance);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);
        initTitlebar();
        permAlertHolder = (WithdrawPermAlertHolder) findViewById(R.id.withdraw_alert);
        permAlertHolder.refresh();
        // The launch balance is broadcast before loadBalance returns; for example 12345 becomes
        // 123.45 before NumberFormatUtil formats it.
        int balance = getIntent().getIntExtra(BALANCE_KEY, 0);
        EventBus.getInstance().post(new AccountBalanceEvent(NumberFormatUtil.format(balance / 100.0) + ""));
        AccountListFragment fragment = AccountListFragment.newInstance(0, true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_frag_holder, fragment).commit();
        logPageView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the handlers to the foreground;
        // loadBalance runs on each resume, so returning from the card or detail screens refreshes
        // the figures.
        EventBus.getInstance().register(this);
        loadBalance();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @EventSubscribe
    @Keep
    public void onClickWithdraw(AccountListFragment.WithdrawClickEvent event) {
        logWithdrawClick();
        // Order matters: without a bound card the user is sent to add one before the minimum is
        // checked. The alert divides by 100 in integer arithmetic, so a minimum of 150 shows as 1.
        if(!hasBankCard()){
            startActivityForResult(AddBankCardActivity.createAddIntent(UserAccountActivity.this), REQUEST_CODE);
        }else if (balance < minWithdrawAmount) {
            UiUtils.showAlertDialog(getString(R.string.alert_withdraw_to_little_format, minWithdrawAmount / 100), this);
        } else {
            showWithdrawConfirm();
        }
    }

    @EventSubscribe
    @Keep
    public void needRefreshBalance(AccountListFragment.PullRefreshEvent event) {
        loadBalance();
    }

    @EventSubscribe
    @Keep
    public void onAccountItemClick(AccountListFragment.AccountItemClickEvent event) {
        // Only items of type 1 open a withdraw detail; other types do nothing.
        if (event.accountItemType == 1) {
            startActivityForResult(WithdrawDetailActivity.createIntent(this, event.accountItemId), REQUEST_CODE);
        }
    }

    private void initTitlebar() {
        titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setTitle("我的余额");
        titlebar.setLeftBack(this);
        // Hidden at start; updateBankEntry and onActivityResult are the places that show it again.
        titlebar.getRightPart().setVisibility(View.GONE);
    }

    public void logWithdrawClick() {
        LogHelper.commonLog()
                .page("my_account")
                .tap()
                .elementId("withdraw")
                .enqueue();
    }

    public void logPageView() {
        LogHelper.commonLog()
                .page("my_account")
                .view()
                .elementId("pageview")
                .param("request_id", "")
                .enqueue();
    }

    private void loadBalance() {
        AccountService.getInstance().loadAccountInfo(new SimpleResponseCallback<AccountInfoResponse>() {
            @Override
            protected void onSuccessResponse(AccountInfoResponse body) {
                super.onSuccessResponse(body);
                handleAccountInfo(body);

            }

            protected void handleAccountInfo(AccountInfoResponse body) {
                // A response without an account leaves every cached field unchanged, including
                // minWithdrawAmount.
                if (body.account != null) {
                    balance = body.account.balance;
                    EventBus.getInstance().post(new AccountBalanceEvent(NumberFormatUtil.format(body.account.balance / 100.0) + ""));
                    cardNumber = body.account.cardNumber;
                    accountName = body.account.accountName;
                    minWithdrawAmount = body.minWithdrawAmount;
                    // hasBankCard reads the name and card number just stored, so this must follow
                    // those assignments.
                    hasBankAccount = hasBankCard();
                    updateBankEntry();
                }
            }

            @Override
            public void onFailure(Call<AccountInfoResponse> call, Throwable t) {
                super.onFailure(call, t);
                ErrorLogger.create()
                        .module("account")
                        .scenario("balance")
                        .throwable(t)
                        .send();
            }
        });
    }

    private void updateBankEntry() {
        // The entry shows only after onGetWithdrawAuthenticate allowed it. Without a bound card it
        // opens an empty add form; with one it opens the edit form pre-filled with the current
        // card number and name.
        if (showBankEntry) {
            titlebar.getRightPart().setVisibility(View.VISIBLE);
            if (!hasBankAccount) {
                titlebar.setRightText("添加银行卡", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(AddBankCardActivity.createAddIntent(getActivity()), REQUEST_CODE);
                    }
                });
            } else {
                titlebar.setRightText("银行卡信息", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(
                                AddBankCardActivity.createEditIntent(getActivity(), cardNumber, accountName),
                                REQUEST_CODE);
                    }
                });
            }
        } else {
            titlebar.getRightPart().setVisibility(View.GONE);
        }
    }

    @EventSubscribe
    @Keep
    public void onGetWithdrawAuthenticate(PermAlertResp event) {
        // Both conditions must hold: no permission alert needs showing and AuthManager reports
        // auth passed. If either is false, updateBankEntry hides the entry.
        showBankEntry = (!event.needShowAlert()) && AuthManager.getInstance().isAuthPassed();
        updateBankEntry();
    }

    private boolean hasBankCard() {
        // Both the name and the card number must be non-empty; TextUtils.isEmpty also counts null
        // as empty.
        return !TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(cardNumber);
    }

    private void showWithdrawConfirm() {
        // This branch uses a plain AlertDialog with generic text; the other path shows the amount,
        // payee and card in a CommonDialog built from WithdrawHintDialog.
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(cardNumber)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提现确认");
            builder.setMessage("确认提现？提现成功后，提现资金会在两个工作日内打入您设置的银行账户！");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submitWithdraw();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return;
        }
        WithdrawHintDialog hintDialog = new WithdrawHintDialog(this);
        hintDialog.bindHint(balance, accountName, cardNumber);

        CommonDialog dialog = new CommonDialog.Builder(this)
                .setContentView(hintDialog.getView())
                .setTitle("提现确认")
                .setAccentColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setPositiveButton("确认提现", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                        submitWithdraw();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    private void submitWithdraw() {
        // The request carries the full cached balance, so whatever loadBalance stored last is what
        // gets withdrawn; loading is shown before enqueueing, and both callback paths hide it.
        AccountApi api = ServiceFactory.create(AccountApi.class);
        Call<WithdrawResult> call = api.withdraw(new WithdrawRequest(balance));
        showLoading();
        call.enqueue(withdrawCallback);
    }

    /**
     * Reloads the balance and posts RefreshListEvent so the account list refetches its entries.
     */
    private void refreshAfterWithdraw(){
        loadBalance();
        EventBus.getInstance().post(new AccountListFragment.RefreshListEvent());
    }

    /**
     * Created once with the activity and reused for every withdraw submission.
     */
    private ResponseCallback<WithdrawResult> withdrawCallback = new ResponseCallback<WithdrawResult>(this) {
        @Override
        protected void onSuccessResponse(WithdrawResult withdrawResult) {
            handleWithdrawSuccess(withdrawResult);
        }

        protected void handleWithdrawSuccess(WithdrawResult withdrawResult) {
            UserAccountActivity.this.hideLoading();
            refreshAfterWithdraw();
            // The detail screen opens only when the server returns a non-empty withdraw id.
            if (!TextUtils.isEmpty(withdrawResult.withdrawId)) {
                UserAccountActivity.this.startActivity(
                        WithdrawDetailActivity.createIntent(UserAccountActivity.this.getActivity(), withdrawResult.withdrawId));
            }
        }

        @Override
        public void onFailure(Call<WithdrawResult> call, Throwable t) {
            // Loading is hidden and the error message logged before the base callback handles the
            // failure.
            UserAccountActivity.this.hideLoading();
            LogHelper.importantLog()
                    .error()
                    .model("account")
                    .scenario("withdrew")
                    .param("errorMsg", t.getMessage())
                    .enqueue();
            super.onFailure(call, t);
        }
    };

    /**
     * Builds the content view for the detailed withdraw confirm dialog.
     */
    static class WithdrawHintDialog extends BaseViewHolder {

        protected WithdrawHintDialog(Context context) {
            // View.inflate with a non-null root attaches the layout to the new FrameLayout and
            // returns that FrameLayout, so the holder wraps it and the layout keeps its layout
            // params.
            super(View.inflate(context, R.layout.dialog_withdraw_hint, new FrameLayout(context)));
        }

        public void bindHint(long amount, String accountName, String cardNumber) {
            TextView wdAmount = (TextView) findView(R.id.tv_wd_amount);
            TextView wdUser = (TextView) findView(R.id.tv_wd_user);
            TextView wdCard = (TextView) findView(R.id.tv_wd_card);
            // The amount is in hundredths: 5000 becomes 50.0 before NumberFormatUtil formats it.
            wdAmount.setText(String.format("提现金额(元): %s", NumberFormatUtil.format(amount / 100.0)));
            wdUser.setText(String.format("收款人: %s", accountName));
            wdCard.setText(String.format("卡号: %s", cardNumber));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful card save returns the stored name and number; keeping them here lets
        // hasBankCard pass on the next withdraw click even before the loadBalance on the following
        // resume.
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK){
            accountName = data.getStringExtra(AddBankCardActivity.EXTRA_ACCOUNT_NAME);
            cardNumber = data.getStringExtra(AddBankCardActivity.EXTRA_CARD_NUMBER);
            titlebar.getRightPart().setVisibility(View.VISIBLE);
        } else if (requestCode == WithdrawPermAlertHolder.REQUEST_IDENTITY_AUTH) {
            permAlertHolder.onAuthResult(requestCode, resultCode, data);
        }
    }
}
