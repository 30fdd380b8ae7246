/*
 * Assigns the goods for confirm.messageId to the registered driver in confirm.user through
 * PayManager.assignDriverPay, in the background. A non-null record id marks the local goods record
 * with status 4 and shows success with that id and confirm.userId. Result codes -9, -13 and -12
 * each get their own alert, other errors are rethrown, and onError shows a generic failure alert.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.provider.GoodsDao;
import app.consignor.api.PayManager;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

class AssignCarrierToOrderTask extends task.AsyncTaskWithDialog {

    final AddFriendConfirm confirm;

    AssignCarrierToOrderTask(AddFriendConfirm confirm, Activity activity) {
        super(activity);
        this.confirm = confirm;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        // The result must be a Long; any other type throws ClassCastException before the handler
        // runs.
        handleAssignResult(error, (Long) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return requestAssignCarrierToOrder();
    }

    protected Long requestAssignCarrierToOrder() throws Exception {
        return PayManager.getInstance().assignDriverPay(confirm, confirm.user.getUserId(), confirm.messageId);
    }

    protected void handleAssignResult(Exception error, Long recordId) throws Exception {
        // A null id with no error matches none of the branches, so no message appears.
        if (error == null && recordId != null) {
            GoodsDao.getInstance().updateGoodsStatus(confirm, confirm.messageId, 4);
            confirm.showAssignSuccess(recordId, confirm.userId);
        } else if (error != null && error instanceof ResultCodeException) {
            ResultCodeException resultException = (ResultCodeException) error;
            // -9 means the goods are already assigned, -13 means the driver is not yet verified,
            // and -12 means the driver's orders for today are full.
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
        UiUtils.showAlertDialog("指定车主失败！", confirm);
    }
}
