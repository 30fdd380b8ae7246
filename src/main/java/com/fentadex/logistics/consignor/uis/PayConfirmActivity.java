/*
 * Confirms and runs a payment for the account record chosen by the "pay_type" extra: the driver,
 * the user or the company. The "payType" extra chooses the channel: balance, Alipay, UnionPay or
 * WeChat. The screen shows the record's fields, and the submit listener leads to dispatchPay. Each
 * external channel launches directly when its cached URL or request is already set, and otherwise
 * starts a task first. Every outcome ends the screen with RESULT_OK or RESULT_CANCELED, and a
 * failure sets "extern_pay" and a reason.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.fentadex.logistics.PayInfo;
import com.fentadex.logistics.WxPayHelper;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonActivity;

import app.confirm.Record;
import app.consignor.api.AccountRepository;
import app.pay.PayFacade;
import app.util4.DeviceInfo;

/**
 * 支付流程支持多种支付方式
 */
public class PayConfirmActivity extends CommonActivity implements WxPayHelper.PayCallback {

    /**
     * The account record chosen by payMethod. When it is null, onCreate stops before building any
     * views.
     */
    Record orderInfo;
    private TextView payWayText;
    /**
     * Selects which account record to load, not the payment channel; a value other than 1, 2 or 3
     * leaves orderInfo null.
     */
    int payMethod = 0;
    /**
     * Payment channel: 0 is balance, 2 is Alipay, 3 is UnionPay and 5 is WeChat. Any other value
     * is treated as balance.
     */
    private int payType = 0;
    /**
     * Cached UnionPay payment string; when it is set, payByUnionPay launches without querying
     * again.
     */
    String payUrl;
    /**
     * Cached Alipay order string; when it is set, payByAlipay launches without fetching again.
     */
    String contractUrl;
    /**
     * Cached WeChat request; launchWechatPay passes it to the helper as it stands, so it must be
     * set first.
     */
    PayInfo payRequest;
    private WxPayHelper wxPayApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_confirm);
        // readIntentArgs may already have called finish, so the null check below keeps initViews
        // from dereferencing a missing record.
        readIntentArgs();
        if (orderInfo == null) {
            return;
        }
        initViews();
    }

    private void initViews() {
        TextView text = (TextView) findViewById(R.id.tv_title);
        text.setText(R.string.confirm_pay_title);
        findViewById(R.id.btn_title_left_img).setOnClickListener(new PayConfirmFinishListener(this));

        text = (TextView) findViewById(R.id.tv_company_name);
        text.setText(orderInfo.getName());

        text = (TextView) findViewById(R.id.tv_contact);
        text.setText(orderInfo.getCode());
        text = (TextView) findViewById(R.id.tv_total_fee);

        text.setText(orderInfo.getUpdatedAt() / 100 + "");
        text = (TextView) findViewById(R.id.tv_contact_number);
        text.setText(orderInfo.getNote());
        payWayText = (TextView) findViewById(R.id.tv_pay_way);


        findViewById(R.id.btn_pay).setOnClickListener(new PayConfirmSubmitListener(this));
        updatePayWayText();
    }

    /**
     * Channel 5 has no label of its own and shows the account-balance text, like any unknown
     * value.
     */
    private void updatePayWayText() {
        switch (payType) {
            case 0:
                payWayText.setText(R.string.account_balance);
                break;
            case 2:
                payWayText.setText(R.string.recharge_by_ali);
                break;
            case 3:
                payWayText.setText(R.string.recharge_by_union);
                break;
            default:
                payWayText.setText(R.string.account_balance);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxPayApi != null) {
            wxPayApi.unregister();
        }
    }

    /**
     * Channel 0 and any unrecognised value both pay from the balance through PaySignTask.
     */
    protected void dispatchPay() {
        switch (payType) {
            case 0:
                //account balance pay
                payByBalance();
                break;
            case 2:
                payByAlipay();
                break;
            case 3:
                payByUnionPay();
                break;
            case 5:
                payByWechat();
                break;
            default:
                payByBalance();
        }
    }

    private void payByWechat() {
        if (payRequest != null) {
            launchWechatPay();
        } else {
            new PrepayTask(this, this).execute();
        }
    }

    final void launchWechatPay() {
        if (wxPayApi == null) {
            wxPayApi = new WxPayHelper(this);
            wxPayApi.register();
        }
        wxPayApi.pay(payRequest, this);
    }

    private void payByBalance() {
        new PaySignTask(this, this).execute();
    }

    private void payByAlipay() {
        if (!TextUtils.isEmpty(contractUrl)) {
            openAlipayUrl();
        } else {
            new OrderInfoTask(this, this).execute();
        }
    }

    private void payByUnionPay() {
        if (!TextUtils.isEmpty(payUrl)) {
            openUnionPayUrl();
        } else {
            new PayConfirmQueryTask(this, this).execute();
        }
    }

    protected void showWarrantedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.good_is_warranted_already);
        builder.setPositiveButton(R.string.ok, new PayConfirmBackListener(this));
        builder.setOnCancelListener(new PayConfirmCancelListener(this)).show();
    }

    protected void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new PayConfirmExitListener(this)).show();
    }

    protected void showInsufficientBalanceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您的余额不足，无法支付！请使用其他支付方式！");
        builder.setPositiveButton("我知道了", new PayConfirmNoopListener(this));
        builder.show();
    }

    protected void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Two separate extras are read: "payType" picks the channel (default 0) and "pay_type" picks
     * the record (default -1). finish() only marks the activity to close, so the caller still has
     * to check orderInfo.
     */
    private void readIntentArgs() {
        Intent intent = getIntent();
        payType = intent.getIntExtra("payType", 0);
        payMethod = intent.getIntExtra("pay_type", -1);
        switch (payMethod) {
            case 1:
                orderInfo = AccountRepository.getDriverInfo();
                break;
            case 2:
                orderInfo = AccountRepository.getUserInfo();
                break;
            case 3:
                orderInfo = AccountRepository.getCompanyInfo();
                break;
        }
        if (orderInfo == null) {
            finish();
        }
    }

    final void openAlipayUrl() {
        PayFacade.PayStarter.start(this, contractUrl, new PayConfirmResultCallback(this));
    }

    /**
     * Only the UnionPay channel returns here. Success gives RESULT_OK; any other outcome gives
     * RESULT_CANCELED with "extern_pay" set. Either way the screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (payType) {
            case 3:
                PayFacade.PayManager.PayResult payResult = PayFacade.PayManager.parseResult(this, requestCode, resultCode, data);
                if (payResult == PayFacade.PayManager.PayResult.success) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extern_pay", true);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
                break;
        }
    }

    final void openUnionPayUrl() {
        // The third argument to startPay is true on debug builds and false otherwise.
        if (DeviceInfo.isDebugBuild(this)) {
            PayFacade.PayManager.startPay(this, payUrl, true);
        } else {
            PayFacade.PayManager.startPay(this, payUrl, false);
        }
    }

    /**
     * A WeChat success closes the screen with RESULT_OK and shows no dialog of its own.
     */
    @Override
    public void onPaySuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Returns the failure text under "reason" with "extern_pay" set, so the caller can report it.
     */
    @Override
    public void onPayFail(String data) {
        Intent intent = new Intent();
        intent.putExtra("reason", data);
        intent.putExtra("extern_pay", true);
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
