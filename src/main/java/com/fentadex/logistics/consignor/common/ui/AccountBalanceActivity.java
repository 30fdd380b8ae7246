/*
 * Shows the balance handed over by the launching intent, stored in fen and displayed in yuan. User
 * type 1 gets the recharge section with bank, Alipay, UnionPay and WeChat rows; all other users
 * get a withdraw button. Each resume starts AccountBalanceTask with this activity. A withdraw tap
 * first sends a user with no payout account to AddBankInfoActivity. Otherwise it checks the
 * balance against minWithdrawFen and then asks for confirmation before WithdrawTask runs. The
 * account fields are shared state: onActivityResult and onCreate write them, and hasBankAccount
 * and hasAlipayAccount read them to choose the withdraw path.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.consignor.LogisticsConsignorApplication;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.uis.AddBankInfoActivity;

import app.model.AppPrefs;
import app.provider.AccountStore;
import app.util4.ChineseCurrencyFormatter;
import app.util4.UiUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBalanceActivity extends FinalActivity implements
		View.OnClickListener {
	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_CANCELED = 4;
	public static final int STATE_SUCCESS = 2;
	public static final int STATE_FAILED = 3;
	
	@ViewInject(id = R.id.tv_account_balance)
	TextView balanceText;

	@ViewInject(id = R.id.layout_bank_transfer)
	private View bankTransferLayout;

	@ViewInject(id = R.id.layout_alipay)
	private View alipayLayout;
	
	@ViewInject(id = R.id.layout_china_union)
	private View chinaUnionLayout;
	
	@ViewInject(id = R.id.layout_wechat)
	private View wechatLayout;

	@ViewInject(id = R.id.btn_withdrew)
	private Button withdrawButton;

	@ViewInject(id = R.id.btn_title_left_img)
	private ImageView backButton;

	@ViewInject(id = R.id.tv_title)
	private TextView titleText;
	
	@ViewInject(id=R.id.tv_no_money_alert)
	TextView noMoneyAlertText;

	/**
	 * Balance in fen, read from the "balance" extra; it is divided by 100.0 only for display and
	 * compared raw with minWithdrawFen.
	 */
	long balance = 0;

	/**
	 * Minimum withdrawal in fen; with balance 950 and a minimum of 1000, a withdraw tap shows the
	 * too-little alert with 10.
	 */
	int minWithdrawFen = 0;

	/**
	 * These start as empty strings, not null, so hasBankAccount and hasAlipayAccount report false
	 * before any account data arrives.
	 */
	String bankCardNumber = "";
	String accountName = "";
	String alipayAccount = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_balance);
		initViews();
		LogisticsConsignorApplication.getInstance().pushActivity(this);
		// The user's name is used as the account name
		accountName = AccountStore.getInstance().queryById(getBaseContext(), AppPrefs.getUserId()).getUserName();
	}
	
	/**
	 * Builds a page-view event as JSON and sends it as a broadcast with the my_account log action
	 * to any receiver registered for that action. The caller supplies the request id, and the
	 * refer fields are left empty.
	 */
	public void reportPageView(String requestID ) throws JSONException{
		Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.my_account");
		JSONObject data=new JSONObject();
			data.put("page_name","my_account");
			data.put("event_type", "view");
			data.put("element_id","pageview");
			data.put("request_id",requestID);
			data.put("refer_request_id","");
			data.put("refer_page_name", "");
		intent.putExtra("data",data.toString() );
		sendBroadcast(intent);
	}
	
	/**
	 * Same broadcast as reportPageView but with a "tap" event on element "withdraw" and an empty
	 * request id. onClick calls it before any checks, so every withdraw tap is logged.
	 */
	public void reportWithdrawTap() throws JSONException{
		Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.my_account");
		JSONObject data=new JSONObject();
			data.put("page_name","my_account");
			data.put("event_type", "tap");
			data.put("element_id","withdraw");
			data.put("request_id","");
			data.put("refer_request_id","");
			data.put("refer_page_name", "");
		intent.putExtra("data",data.toString() );
		sendBroadcast(intent);
	}

	private void initViews() {
		titleText.setText(R.string.account_balance);
		backButton.setOnClickListener(new AccountBalanceCloseListener(this));
		// A missing extra yields 0; 12345 fen is shown as 123.45.
		balance = getIntent().getLongExtra("balance", 0);
		balanceText
				.setText("" + ChineseCurrencyFormatter.formatNumber(balance / 100.0));
		// User type 1 gets the payment-method rows and the recharge section. Everyone else gets
		// only the withdraw button. This activity is the click listener in both branches.
		if (AppPrefs.getUserType() == 1) {
			bankTransferLayout.setVisibility(View.VISIBLE);
			bankTransferLayout.setOnClickListener(this);
			alipayLayout.setVisibility(View.VISIBLE);
			alipayLayout.setOnClickListener(this);
			findViewById(R.id.tv_pay_tag).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_recharge).setVisibility(View.VISIBLE);
			chinaUnionLayout.setVisibility(View.VISIBLE);
			chinaUnionLayout.setOnClickListener(this);
			wechatLayout.setVisibility(View.VISIBLE);
			wechatLayout.setOnClickListener(this);
		} else {
			withdrawButton.setVisibility(View.VISIBLE);
			withdrawButton.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes account data after returning from
		// AddBankInfoActivity or the withdraw result page.
		loadAccountInfo();
	}

	private void loadAccountInfo() {
		new AccountBalanceTask(this, this).execute();
	}

	/**
	 * Reuses the title bar's right button as an "account info" entry once account details exist.
	 */
	final void showAccountInfoButton() {
		TextView showInfo = (TextView) findViewById(R.id.btn_title_right_text);
		showInfo.setText("账户信息");
		showInfo.setVisibility(View.VISIBLE);
		showInfo.setOnClickListener(new BankInfoClick(this));
	}

	/**
	 * A bank account counts only when both the holder name and the card number are non-empty.
	 */
	final boolean hasBankAccount() {
		return !TextUtils.isEmpty(accountName)
				&& !TextUtils.isEmpty(bankCardNumber);
	}

	final boolean hasAlipayAccount() {
		return !TextUtils.isEmpty(alipayAccount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_withdrew:
			try {
				reportWithdrawTap();
			} catch (JSONException e) {
				e.printStackTrace();				
			}
			// The checks run in this order, so a user with no payout account is never shown the
			// minimum-amount alert.
			if (!hasBankAccount() && !hasAlipayAccount()) {
				Intent intent = new Intent(getBaseContext(),
						AddBankInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("number", bankCardNumber);
				bundle.putString("name", accountName);
				bundle.putString("alipay", alipayAccount);
				intent.putExtras(bundle);
				// Request code 2 is matched in onActivityResult, which copies the returned account
				// details.
				startActivityForResult(intent, 2);
			} else if (balance < minWithdrawFen) {
				UiUtils.showAlertDialog(
						getString(R.string.alert_withdraw_to_little_format,
								minWithdrawFen / 100), this);
			} else {
				showWithdrawConfirm();
			}
			break;
		}
	}

	private void showWithdrawConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提现提醒");
		builder.setMessage("确认提现？提现成功后，提现资金会在两个工作日内打入您设置的银行账户或支付宝账户！");
		builder.setPositiveButton("确认", new AccountBalanceConfirmListener(this));
		builder.setNegativeButton("取消", new AccountBalanceDismissListener(this));
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 2 and 3 both copy name, number and alipay from the result, and only code 2 also
		// shows the account-info button. data is read without a null check whenever RESULT_OK is
		// returned.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			accountName = data.getStringExtra("name");
			bankCardNumber = data.getStringExtra("number");
			alipayAccount = data.getStringExtra("alipay");
			showAccountInfoButton();
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			accountName = data.getStringExtra("name");
			bankCardNumber = data.getStringExtra("number");
			alipayAccount = data.getStringExtra("alipay");
		}
	}


	/**
	 * Starts WithdrawTask with this activity; the balance is not checked again here.
	 */
	final void withdraw() {
		new WithdrawTask(this, this).execute();
	}

	/**
	 * WithdrewActivity reads the boolean "result" extra to choose whether it shows failure (false)
	 * or success (true).
	 */
	protected void openWithdrewFailedPage() {
		Intent intent = new Intent(getBaseContext(), WithdrewActivity.class);
		intent.putExtra("result", false);
		startActivity(intent);
	}

	protected void openWithdrewSuccessPage() {
		Intent intent = new Intent(getBaseContext(), WithdrewActivity.class);
		intent.putExtra("result", true);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the pushActivity call in onCreate, so the application's activity list does not
		// keep this instance.
		LogisticsConsignorApplication.getInstance().removeActivity(this);
	}
}
