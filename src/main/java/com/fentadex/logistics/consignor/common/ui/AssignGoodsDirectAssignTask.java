/*
 * Task that assigns the goods identified by activity.messageId to the phone number in activity.tel
 * through PayManager.assignUnregisterDriver. It extends ActivityAsyncTask rather than the dialog
 * task used by the sibling assign tasks. On success it writes status 4 for the goods to the local
 * store, shows the two returned ids and tracks the event. Codes -9 and -12 become alerts, and
 * other failures are rethrown; onError shows a generic failure alert.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.provider.GoodsDao;
import app.consignor.api.PayManager;
import task.ActivityAsyncTask;
import app.util4.UiUtils;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

class AssignGoodsDirectAssignTask extends ActivityAsyncTask {

	
	final AssigneGoodsActivity activity;
	
	AssignGoodsDirectAssignTask(AssigneGoodsActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

    @Override
    protected void onResult(Exception exception, Object result) throws Exception {
        onResult(exception, (Long[])result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return request();
    }

    protected Long[] request() throws Exception {
        return PayManager.getInstance().assignUnregisterDriver(activity, activity.tel, activity.messageId);
    }

    protected void onResult(Exception e, Long[] result) throws Exception {
        if (e == null && result != null) {

            // The local status is written only on a non-null success result, before the success
            // view is shown.
            GoodsDao.getInstance().updateGoodsStatus(activity, activity.messageId,4);
            activity.showAssignSuccess(result[0],result[1]);
            activity.trackAssignEvent();
        } else if (e != null) {

            // Unlike the other assign tasks, code -13 has no alert here and is rethrown.
            if (e instanceof ResultCodeException) {
                ResultCodeException rce = (ResultCodeException) e;
                if (rce.getResultErrorCode() == -9) {
                    UiUtils.showAlertDialog("该货物已经指定车主，请勿重复指定！", activity);
                } else if (rce.getResultErrorCode() == -12) {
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
