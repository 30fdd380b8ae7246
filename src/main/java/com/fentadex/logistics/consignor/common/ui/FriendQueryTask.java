/*
 * Looks up the person behind confirm.tel through FriendRepository.fetchFriend and decides how the
 * add-friend screen continues. A found user of type 1 is shown on the screen. Any other type
 * closes the screen with RESULT_CANCELED and a user_type_error flag. With no user found, result
 * code -2 closes the screen with a toast, -10 shows an empty user view, and other codes lead to
 * onError's toast.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.content.Intent;

import app.consignor.api.FriendRepository;
import app.model.Friend;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;

class FriendQueryTask extends task.AsyncTaskWithDialog {

    final AddFriendConfirm confirm;

    FriendQueryTask(AddFriendConfirm confirm, Activity activity) {
        super(activity);
        this.confirm = confirm;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        handleUserInfoResult(error, (Friend) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return queryUserInfo();
    }

    protected Friend queryUserInfo() throws Exception {
        return FriendRepository.getInstance().fetchFriend(confirm.tel);
    }

    protected void handleUserInfoResult(Exception error, Friend result) throws Exception {
        // A non-null result is handled first, so a returned user takes precedence over any error.
        if (result != null) {
            if (result.getUserType() != 1) {
                Intent intent = new Intent();
                intent.putExtra("user_type_error", true);
                confirm.setResult(Activity.RESULT_CANCELED, intent);
                confirm.finish();
            } else {
                confirm.showUserInfo(result, true);
            }
        } else if (error instanceof ResultCodeException) {
            ResultCodeException e = (ResultCodeException) this.exception;
            if (e.getResultErrorCode() == -2) {
                // The toast is shown after finish and still appears, because a toast is not tied
                // to the closing screen.
                confirm.finish();
                UiUtils.showToast(confirm, e.hasServerInfo() ? e.getServerErrorMsg() : "该好友已存在！");
            } else if (e.getResultErrorCode() == -10) {
                // showUserInfo gets null and false here, the opposite of the found case.
                confirm.showUserInfo(null, false);
            } else {
                onError(e);
            }
        } else {
            // An error that is not a result-code error, with no user found, is passed back to the
            // caller.
            throw error;
        }
    }

    @Override
    protected void onError(Exception exception) {
        UiUtils.showToast(confirm, "查找失败！");
    }
}
