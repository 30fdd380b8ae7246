/*
 * Dialog-backed task that assigns the goods identified by activity.messageId to the selected user
 * through PayManager.assignDriverPay, which returns a single Long. On success it writes status 4
 * for the goods to the local store, shows the returned id with activity.userId and tracks the
 * event. Codes -9, -13 and -12 become alert dialogs, other failures are rethrown, and onError
 * shows a generic failure alert.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.provider.GoodsDao;
import app.consignor.api.PayManager;
import task.AsyncTaskWithDialog;
import app.util4.UiUtils;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

class AssignGoodsToUserTask extends AsyncTaskWithDialog {

	
	final AssigneGoodsActivity activity;
	
	AssignGoodsToUserTask(AssigneGoodsActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

    @Override
    protected void onResult(Exception exception, Object result) throws Exception {
        onResult(exception, (Long)result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return request();
    }

    protected Long request() throws Exception {
        // activity.user must be non-null here. Its id, not activity.userId, is what is sent to the
        // server.
        return PayManager.getInstance().assignDriverPay(activity, activity.user.getUserId(), activity.messageId);
    }

    protected void onResult(Exception e, Long result) throws Exception {
        if (e == null && result != null) {
            GoodsDao.getInstance().updateGoodsStatus(activity, activity.messageId,4);
            // The success view pairs the server's returned id with activity.userId rather than
            // with the id that was sent.
            activity.showAssignSuccess(result, activity.userId);
            activity.trackAssignEvent();

        } else if (e != null) {
            if (e instanceof ResultCodeException) {
                ResultCodeException rce = (ResultCodeException) e;
                if (rce.getResultErrorCode() == -9) {
                    UiUtils.showAlertDialog("该货物已经指定车主，请勿重复指定！",activity);
                }else if(rce.getResultErrorCode() == -13) {
                    UiUtils.showAlertDialog("对方车主尚未认证，不能被指定!",activity);
                }else if(rce.getResultErrorCode() == -12){
                    UiUtils.showAlertDialog("对方今日订单已经满额.", activity);
                } else {
                    throw e;
                }
            } else {
                throw e;
            }
        }
    }

    @Override
    protected void onError(Exception exception) {
        UiUtils.showAlertDialog("指定车主失败！", activity);
    }
}
