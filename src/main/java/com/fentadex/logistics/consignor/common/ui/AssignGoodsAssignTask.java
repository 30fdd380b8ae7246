/*
 * Dialog-backed task that publishes the activity's goods as assigned to the phone number in
 * activity.tel. doInBackground calls request, and the base class hands the Long[] back through the
 * untyped onResult, which casts it and forwards it to the typed overload. On success it shows the
 * two returned ids, refreshes friends and tracks the event. Server codes -9, -13 and -12 become
 * alert dialogs, and any other failure is rethrown to the base class.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.GoodsManager;
import task.AsyncTaskWithDialog;
import app.util4.UiUtils;

import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

/**
 * Looks up the ids for the goods and phone number. On success it shows the result, refreshes the
 * friend list and tracks the event.
 */
class AssignGoodsAssignTask extends AsyncTaskWithDialog {

	
	final AssigneGoodsActivity activity;
	
	AssignGoodsAssignTask(AssigneGoodsActivity activity, Activity context,
			int loadingTip, int failTip, boolean showFailToast,
			boolean showProgress, boolean cancelable) {
		super(context, loadingTip, failTip, showFailToast,
				showProgress, cancelable);
		this.activity = activity;
	}

    @Override
    protected void onResult(Exception exception, Object result) throws Exception {
        // The cast depends on request's return type. If request returned another type, this line
        // would throw ClassCastException.
        onResult(exception, (Long[])result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return request();
    }

    protected Long[] request() throws Exception {
        return GoodsManager.getInstance().publishAssignGoods(activity.getBaseContext(), activity.goods, activity.tel);
    }

    protected void onResult(Exception e, Long[] result) throws Exception {
        // A null result with no exception falls through both branches, and nothing happens.
        if (e == null && result != null) {
            // result[0] and result[1] are passed in that order, so the returned array needs at
            // least two entries.
            activity.showAssignSuccess(result[0],result[1]);
            activity.refreshFriends();
            activity.trackAssignEvent();
        } else if (e != null) {
            if (e instanceof ResultCodeException) {
                ResultCodeException rce = (ResultCodeException) e;
                if (rce.getResultErrorCode() == -9) {
                    UiUtils.showAlertDialog("该货物已经指定车主，请勿重复指定！", activity);
                }else if(rce.getResultErrorCode() == -13) {
                    UiUtils.showAlertDialog("对方车主尚未认证，不能被指定!",activity);
                }else if(rce.getResultErrorCode() == -12){
                    UiUtils.showAlertDialog("对方今日订单已经满额.",activity);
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

    }
}
