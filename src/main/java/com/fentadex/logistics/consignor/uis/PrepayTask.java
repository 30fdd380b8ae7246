/*
 * Requests WeChat prepay parameters for PayConfirmActivity.orderInfo. The background step sends a
 * PaymentRequest of type 5 through the account provider's createPayment. The result step copies
 * the returned map into a new PayInfo on activity.payRequest and then launches WeChat pay.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.confirm.PaymentRequest;
import app.consignor.api.AccountRepository;
import app.util4.UiUtils;

import com.fentadex.logistics.PayInfo;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

import java.util.HashMap;

class PrepayTask extends task.BaseActivityTask {
    final PayConfirmActivity activity;

    PrepayTask(PayConfirmActivity host, Activity act) {
        super(act);
        activity = host;
    }

    @Override
    protected void onResult(Exception e, Object data) throws Exception {
        handlePrepayResult(e, (HashMap) data);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return fetchPrepayParams();
    }

    protected HashMap fetchPrepayParams() throws Exception {
        int amount = 0;
        // When debug_flag is "1", the amount is cast to int and then integer-divided by 100, so
        // 12345 is sent as 123. Otherwise the cast value is sent unchanged.
        if (activity.getString(R.string.debug_flag).equals("1"))
            amount = (int) activity.orderInfo.getAmount() / 100;
        else
            amount = (int) activity.orderInfo.getAmount();

        PaymentRequest req = new PaymentRequest(activity.orderInfo.getOrderId(),
                activity.orderInfo.getPayerId(),
                5, // 5 是微信取值
                amount,
                activity.payMethod);
        return AccountRepository.getProvider().createPayment(req);
    }

    protected void handlePrepayResult(Exception e, HashMap map) throws Exception {
        if (e == null && map != null && !map.isEmpty()) {
            // Each successful result replaces any earlier payRequest. The seven fields are read by
            // their exact key names and cast to String; map.get yields null for a missing key, and
            // that null goes to the setter.
            activity.payRequest = new PayInfo();
            activity.payRequest.setPartnerId((String) map.get("partnerId"));
            activity.payRequest.setPrepayId((String) map.get("prepayId"));
            activity.payRequest.setNonceStr((String) map.get("nonceStr"));
            activity.payRequest.setTimeStamp((String) map.get("timeStamp"));
            activity.payRequest.setPackageValue((String) map
                    .get("packageValue"));
            activity.payRequest.setSign((String) map.get("sign"));
            activity.payRequest.setExtData((String) map.get("extData"));

            // The launch happens only after every field has been copied into payRequest.
            activity.launchWechatPay();
        } else if (e != null) {
            // Codes -17, -18 and -12 get their own dialogs and any other result code shows
            // the payment failure alert. Exceptions of other types are rethrown to the base task.
            if (e instanceof ResultCodeException) {
                ResultCodeException resultException = (ResultCodeException) e;
                if (resultException.getResultErrorCode() == -17) {
                    activity.showWarrantedDialog();
                } else if (resultException.getResultErrorCode() == -18) {
                    activity.showInsufficientBalanceDialog();
                } else if (resultException.getResultErrorCode() == -12) {
                    UiUtils.showAlertMessage(R.string.pay_too_much, activity);
                } else {
                    // OrderInfoTask and PaySignTask show the server message for unlisted codes,
                    // but here the fixed pay_fail text is shown.
                    UiUtils.showAlertMessage(R.string.pay_fail, activity);
                }
            } else {
                throw e;
            }
        }
    }

    @Override
    protected void onError(Exception e) {
        UiUtils.showAlertMessage(R.string.pay_fail, activity);
    }
}
