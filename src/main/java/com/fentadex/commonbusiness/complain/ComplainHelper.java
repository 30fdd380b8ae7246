package com.fentadex.commonbusiness.complain;

import android.text.TextUtils;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.complain.ComplainRequests.SubmitComplRequest;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

/**
 * Checks that a driver can be complained about and hands the caller a request already naming
 * that driver; the caller adds the order and opens the complaint screen.
 */
public class ComplainHelper {

    public interface CheckCallback {
        void onCheckPass(CommonActivity activity, SubmitComplRequest request);
    }

    /**
     * A driver without an account (id 0) or without a telephone number cannot be complained
     * about; the user is told so.
     */
    public static void checkComplain(CommonActivity activity, long driverId, String driverTel, CheckCallback callback) {
        long mobile = 0;
        if (!TextUtils.isEmpty(driverTel)) {
            try {
                mobile = Long.parseLong(driverTel);
            } catch (NumberFormatException e) {
                mobile = 0;
            }
        }
        if (driverId <= 0 || mobile <= 0) {
            ToastUtil.showToast(activity, "该司机未注册，无法投诉");
            return;
        }
        SubmitComplRequest request = new SubmitComplRequest();
        // client type 2: the respondent is a driver, as on the user complaint screen
        request.complType = 2;
        request.respondentId = driverId;
        request.respondentMobile = mobile;
        if (callback != null) {
            callback.onCheckPass(activity, request);
        }
    }
}
