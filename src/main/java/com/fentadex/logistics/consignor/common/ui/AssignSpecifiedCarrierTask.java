/*
 * Publishes goods as assigned to a chosen carrier through GoodsManager.publishAssignGoods, using
 * the screen's base context, and handles the reply on the add-friend screen. Unlike the other
 * assign tasks, it passes loading and failure tips, the toast and progress flags and cancelability
 * to its base class. It also writes no local goods status. Result codes -9, -13 and -12 show
 * alerts, other errors are rethrown, and onError shows a retry alert.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.GoodsManager;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

/**
 * Assigns confirm.goods to the carrier at confirm.tel, then refreshes the friend list on success.
 */
class AssignSpecifiedCarrierTask extends task.AsyncTaskWithDialog {

    final AddFriendConfirm confirm;

    /**
     * The six arguments after confirm go unchanged to the base constructor, which decides what
     * they do.
     */
    AssignSpecifiedCarrierTask(AddFriendConfirm confirm, Activity context, int loadingTip, int failTip, boolean showFailToast, boolean showProgress, boolean cancelable) {
        super(context, loadingTip, failTip, showFailToast, showProgress, cancelable);
        this.confirm = confirm;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        // The result must be a Long[] of at least two entries, the record id first and the user id
        // second.
        handleAssignResult(error, (Long[]) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return requestAssignCarrier();
    }

    protected Long[] requestAssignCarrier() throws Exception {
        return GoodsManager.getInstance().publishAssignGoods(confirm.getBaseContext(), confirm.goods, confirm.tel);
    }

    protected void handleAssignResult(Exception error, Long[] idAndUserId) throws Exception {
        if (error == null && idAndUserId != null) {
            // Success is displayed before the friend list is refreshed, and the refresh runs only
            // on this branch.
            confirm.showAssignSuccess(idAndUserId[0], idAndUserId[1]);
            confirm.refreshFriends();
        } else if (error != null && error instanceof ResultCodeException) {
            ResultCodeException resultException = (ResultCodeException) error;
            // -9 means already assigned, -13 means the driver is unverified, and -12 means the
            // driver's orders for today are full.
            if (resultException.getResultErrorCode() == -9) {
                UiUtils.showAlertDialog("该货物已经指定车主，请勿重复指定！", confirm);
            } else if (resultException.getResultErrorCode() == -13) {
                UiUtils.showAlertDialog("对方车主尚未认证，不能被指定!", confirm);
            } else if (resultException.getResultErrorCode() == -12) {
                UiUtils.showAlertDialog("对方今日订单已经满额.", confirm);
            } else {
                throw error;
            }
        } else if (error != null) {
            throw error;
        }
    }

    @Override
    protected void onError(Exception exception) {
        // Tell the user that the assignment did not go through.
        UiUtils.showAlertDialog("指定车主失败，请稍后重试！", confirm);
    }
}
