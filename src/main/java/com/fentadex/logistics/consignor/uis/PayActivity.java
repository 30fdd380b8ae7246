/*
 * Pays an insurance premium by account balance, Alipay, UnionPay or WeChat. The premium comes from
 * the policy passed under "item"; the tapped row sets payType, and updateCheckedBoxes keeps the
 * four checkboxes in step with it. The pay button logs a broadcast event, checks the balance when
 * paying by balance, and then starts PayInfoTask. dispatchPay routes on payType: a balance payment
 * goes straight to success, and the other channels launch their SDK using the order held in
 * payOrder. Success shows a result dialog and returns RESULT_OK to the caller.
 */
package com.fentadex.logistics.consignor.uis;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.PayInfo;
import com.fentadex.logistics.WxPayHelper;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonActivity;

import app.model.InsurancePolicyItem;
import app.model.PayOrder;
import app.pay.PayFacade;
import app.util4.ChineseCurrencyFormatter;
import app.util4.DeviceInfo;
import app.util4.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends CommonActivity implements View.OnClickListener, WxPayHelper.PayCallback {
    private EditText feeInput;
    /**
     * Amounts are in the smallest currency unit, the same unit as the policy premium.
     */
    long rechargeAmount = 0;
    long payAmount = 0;
    long accountBalance;
    TextView balanceText;
    /**
     * Defaults to 4, so a balance payment is preselected when the screen opens.
     */
    int payType = 4; // 2 alipay, 3 union pay, 4 account balance, 5 wechat
    InsurancePolicyItem insuranceItem;
    /**
     * Read by the payByAlipay, payByUnionPay and payByWechat launchers, so it must be set before
     * dispatchPay reaches any of them.
     */
    PayOrder payOrder;

    private CheckBox accountBalanceBox;
    private CheckBox aliPayBox;
    private CheckBox unionPayBox;
    private CheckBox wechatPayBox;

    /**
     * Created the first time WeChat is chosen, and only used there to check whether WeChat is
     * installed.
     */
    private WxPayHelper wechatApi;
    /**
     * Created the first time a WeChat payment is launched; this is the helper that onDestroy
     * unregisters.
     */
    private WxPayHelper paymentApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // initViews attaches the amount watcher before loadInsuranceInfo fills in the premium, so
        // the watcher sees that text.
        initViews();
        loadInsuranceInfo();
    }

    /**
     * With no policy the activity finishes at once. Otherwise it shows the premium as the fee and
     * locks the field so the amount cannot be edited.
     */
    private void loadInsuranceInfo() {
        insuranceItem = (InsurancePolicyItem) getIntent().getSerializableExtra("item");
        if (insuranceItem == null) {
            finish();
            return;
        }
        // The premium is divided by 100 for display, so 2550 is shown through formatNumber as
        // 25.5.
        feeInput.setText(ChineseCurrencyFormatter.formatNumber((float) insuranceItem.getPremium() / 100.0));
        feeInput.setEnabled(false);
    }

    private void initViews() {
        TextView text = (TextView) findViewById(R.id.tv_title);
        text.setText(R.string.pay_title);
        findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        feeInput = (EditText) findViewById(R.id.et_fee);
        feeInput.addTextChangedListener(new PayAmountTextWatcher(this));

        findViewById(R.id.btn_pay).setOnClickListener(this);
        findViewById(R.id.ll_account_balance).setOnClickListener(this);
        findViewById(R.id.ll_aliapy).setOnClickListener(this);
        findViewById(R.id.ll_union_pay).setOnClickListener(this);
        findViewById(R.id.ll_wechat_pay).setOnClickListener(this);

        accountBalanceBox = (CheckBox) findViewById(R.id.cb_account_balance);
        aliPayBox = (CheckBox) findViewById(R.id.cb_aliapy);
        unionPayBox = (CheckBox) findViewById(R.id.cb_union_pay);
        wechatPayBox = (CheckBox) findViewById(R.id.cb_wechat_pay);
        balanceText = (TextView) findViewById(R.id.tv_account_balance);

        // Starts the balance query before any payment can be made; the balance check in startPay
        // compares against accountBalance.
        loadAccountBalance();
        updateCheckedBoxes();
    }

    /**
     * WeChat is checked before anything else, and a missing or outdated client stops here with an
     * alert. A balance payment that exceeds accountBalance shows the shortfall dialog. Every other
     * case requests the payment information.
     */
    protected void startPay() {

        if (payType == 5) {
            if (wechatApi == null) {
                wechatApi = new WxPayHelper(this);
                wechatApi.register();
            }
            if (!wechatApi.isWxAvailable()) {
                UiUtils.showAlertDialog("因当前微信版本过低或未安装微信，无法支付！请安装最新版本微信客户端再重试！", this);
                return;
            }
        }


        // Both sides are divided by 100, so the test matches comparing the raw amounts. For
        // example, a balance of 1000 against a payment of 2550 shows the dialog. The balance is
        // checked only for payType 4.
        if (((double) accountBalance / 100) < ((double) payAmount / 100) && payType == 4) {
            showInsufficientBalance();
        } else {
            requestPayInfo();
        }
    }

    private void requestPayInfo() {
        new PayInfoTask(this, this).execute();
    }

    /**
     * Routes on payType. Any value other than 2, 3, 4 or 5 does nothing.
     */
    final void dispatchPay() {
        switch (payType) {
            case 2:
                payByAlipay();
                break;
            case 3:
                payByUnionPay();
                break;
            case 4:
                // A balance payment needs no external SDK, so it goes straight to the success
                // result.
                showSuccessResult();
                break;
            case 5:
                payByWechat();
                break;

            default:

                break;
        }
    }

    protected void showInsufficientBalance() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("余额不足，请使用其他方式支付");
        builder.setNegativeButton(R.string.ok, null);
        builder.show();
    }

    private void loadAccountBalance() {
        new PayPriceTask(this, this).execute();
    }

    /**
     * Only the UnionPay flow returns here; all other payTypes ignore activity results. A failed or
     * cancelled UnionPay payment returns RESULT_CANCELED with "extern_pay" set, and both outcomes
     * close this screen.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // A logging failure is only printed, so it never blocks the payment that follows.
                try {
                    sendPayLog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startPay();
                break;
            case R.id.ll_aliapy:
                payType = 2;
                break;
            case R.id.ll_account_balance:
                payType = 4;
                break;
            case R.id.ll_union_pay:
                payType = 3;
                break;
            case R.id.ll_wechat_pay:
                payType = 5;
                break;
            case R.id.btn_title_left_img:
                finish();
                break;
        }
        // Runs after every click, including pay and back, so the checkboxes always show the
        // current payType.
        updateCheckedBoxes();
    }

    /**
     * Desc 发送保险支付统计日志的 event
     */
    public void sendPayLog() throws JSONException {
        // The event goes out as a broadcast whose "data" extra holds the JSON text. The money
        // field is the premium in the smallest unit, sent as a string, and type is the name of the
        // current channel.
        Intent intent = new Intent("com.fentadex.logistics.consignor.log.module.insurance");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", "insurance");
        jsonObject.put("event_type", "tap");
        jsonObject.put("element_id", "pay");
        jsonObject.put("request_id", "");
        jsonObject.put("refer_request_id", "");
        jsonObject.put("refer_page_name", "");
        jsonObject.put("money", insuranceItem.getPremium()+"");
        jsonObject.put("type", getPayTypeName());
        intent.putExtra("data", jsonObject.toString());
        sendBroadcast(intent);
    }

    /**
     * Maps payType to the log name. The balance type 4 has no case of its own, so it falls to the
     * default "account".
     */
    private String getPayTypeName(){
        String payName = "";
        switch (payType){
            case 2:
                payName = "alipay";
                break;
            case 0:
                payName = "balance";
                break;
            case 3:
                payName = "unipay";
                break;
            case 5:
                payName = "winxin";
                break;
            default:
                payName = "account";
        }
        return payName;
    }

    /**
     * Types 2 to 5 leave exactly one box checked. Any other value leaves the boxes as they are.
     */
    private void updateCheckedBoxes() {
        switch (payType) {
            case 4:
                accountBalanceBox.setChecked(true);
                aliPayBox.setChecked(false);
                unionPayBox.setChecked(false);
                wechatPayBox.setChecked(false);
                break;
            case 2:
                accountBalanceBox.setChecked(false);
                aliPayBox.setChecked(true);
                unionPayBox.setChecked(false);
                wechatPayBox.setChecked(false);
                break;
            case 3:
                accountBalanceBox.setChecked(false);
                aliPayBox.setChecked(false);
                unionPayBox.setChecked(true);
                wechatPayBox.setChecked(false);
                break;

            case 5:
                accountBalanceBox.setChecked(false);
                wechatPayBox.setChecked(true);
                aliPayBox.setChecked(false);
                unionPayBox.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * An empty order string skips the launch silently, and no result is reported.
     */
    private void payByAlipay() {
        String orderInfo = payOrder.getOrderInfo();
        if (!TextUtils.isEmpty(orderInfo)) {
            PayFacade.PayStarter.start(this, orderInfo, new PayResultCallback(this));
        }
    }

    private void payByUnionPay() {
        String tradeNo = payOrder.getTradeNumber();
        if (!TextUtils.isEmpty(tradeNo)) {
            // The third argument to startPay is true on debug builds and false otherwise.
            if (DeviceInfo.isDebugBuild(this)) {
                PayFacade.PayManager.startPay(this, tradeNo, true);
            } else {
                PayFacade.PayManager.startPay(this, tradeNo, false);
            }
        }
    }

    /**
     * Copies the signed order fields from payOrder into a PayInfo and starts WeChat. The result
     * comes back through onPaySuccess or onPayFail.
     */
    private void payByWechat() {
        if (paymentApi == null) {
            paymentApi = new WxPayHelper(this);
            paymentApi.register();
        }

        PayInfo info = new PayInfo();
        info.setPartnerId(payOrder.getPartnerId());
        info.setTimeStamp(payOrder.getTimestamp());
        info.setNonceStr(payOrder.getNonceStr());
        info.setSign(payOrder.getSign());
        info.setPackageValue(payOrder.getPackageValue());
        info.setPrepayId(payOrder.getPartnerId());
        paymentApi.pay(info, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (paymentApi != null) {
            paymentApi.unregister();
        }
    }

    /**
     * Opens the success dialog, then sets RESULT_OK and closes this screen, so
     * InsuranceInfoConfirmActivity also closes.
     */
    final void showSuccessResult() {
        Intent resultIntent = new Intent(getBaseContext(), PayResultDialogActivity.class);
        resultIntent.putExtra("result", true);
        startActivity(resultIntent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Unlike success, this keeps the pay screen open so the user can choose another channel.
     */
    void showFailResult(String reason) {
        Intent intent = new Intent(getBaseContext(), PayResultDialogActivity.class);
        intent.putExtra("reason", reason);
        intent.putExtra("extern_pay", true);
        intent.putExtra("result", false);
        startActivity(intent);
    }

    @Override
    public void onPaySuccess() {
        showSuccessResult();
    }

    @Override
    public void onPayFail(String data) {
        showFailResult(data);
    }
}
