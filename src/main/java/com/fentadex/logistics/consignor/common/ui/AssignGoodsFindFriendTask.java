/*
 * Dialog-backed task that looks up the user behind activity.tel and feeds the outcome into the
 * activity's bindData. A found user whose type is not 1 gets an error dialog whose button uses
 * AuthenticateUserTypeErrorListener, and a type-1 user is bound. When nothing is found, code -10
 * binds null. onError shows a toast and also binds null.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.model.Friend;
import app.consignor.api.FriendRepository;
import task.AsyncTaskWithDialog;
import app.util4.UiUtils;

import com.fentadex.logistics.consignor.common.ui.widget.AlertDialog2;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

class AssignGoodsFindFriendTask extends AsyncTaskWithDialog {

	
	final AssigneGoodsActivity activity;
	
	AssignGoodsFindFriendTask(AssigneGoodsActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

    @Override
    protected void onResult(Exception exception, Object result) throws Exception {
        onResult(exception, (Friend)result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return request();
    }

    protected Friend request() throws Exception {
        return FriendRepository.getInstance().fetchFriend(activity.tel);
    }

    protected void onResult(Exception e, Friend result) throws Exception {
        // A non-null result is handled here even if an exception was also passed.
        if (result != null) {
            if (result.getUserType() != 1) {
                AlertDialog2.AlertDialogBuilder builder = new AlertDialog2.AlertDialogBuilder(activity);
                builder.setTitle("错误");
                builder.setMessage("不能指定给货主！");
                builder.setPositiveButton("确定",new AuthenticateUserTypeErrorListener(this)).show();
            } else {
                activity.bindData(result);
            }
        } else {
            // An exception that is not a ResultCodeException is rethrown to the base class.
            if (e == null || !(e instanceof ResultCodeException)) {
                throw e;
            }
            // 好友不存在时按无结果处理
            if (((ResultCodeException) e).getResultErrorCode() == -10) {
                // The cast selects the bindData overload that takes a Friend. Other result codes
                // end here, and nothing is bound.
                activity.bindData((Friend) null);
            }
        }
    }

    @Override
    protected void onError(Exception e) {
        UiUtils.showToast(activity, "查找好友失败！");
        activity.bindData((Friend) null);
    }
}
