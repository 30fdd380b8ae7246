/*
 * Assigns the goods for confirm.messageId to an unregistered driver reached at confirm.tel, in the
 * background. A non-null result marks the local goods record with status 4 and shows success with
 * the returned id and user id. Result codes -9 and -12 get alerts, other errors are rethrown, and
 * onError shows a generic failure alert.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.provider.GoodsDao;
import app.consignor.api.PayManager;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

class AssignCarrierTask extends task.ActivityAsyncTask {

    final AddFriendConfirm confirm;

    AssignCarrierTask(AddFriendConfirm confirm, Activity context) {
        super(context);
        this.confirm = confirm;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        // The result must be a Long[]; any other type throws ClassCastException here.
        handleAssignResult(error, (Long[]) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return requestAssignCarrier();
    }

    protected Long[] requestAssignCarrier() throws Exception {
        return PayManager.getInstance().assignUnregisterDriver(confirm, confirm.tel, confirm.messageId);
    }

    protected void handleAssignResult(Exception error, Long[] idAndUserId) throws Exception {
        // A null array with no error matches none of the branches below, so nothing is shown.
        if (error == null && idAndUserId != null) {
            GoodsDao.getInstance().updateGoodsStatus(confirm, confirm.messageId, 4);
            // Index 0 is the record id and index 1 the user id, so the array needs at least two
            // entries.
            confirm.showAssignSuccess(idAndUserId[0], idAndUserId[1]);
        } else if (error != null && error instanceof ResultCodeException) {
            ResultCodeException resultException = (ResultCodeException) error;
            // -9 means the goods already have a driver; -12 means the driver's orders for today
            // are full.
            if (resultException.getResultErrorCode() == -9) {
                UiUtils.showAlertDialog("该货物已经指定车主，请勿重复指定！", confirm);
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
