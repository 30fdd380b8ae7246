/*
 * Runs the SMS-based add-friend request in the background and turns its outcome into UI on the
 * add-friend screen. doInBackground asks FriendRepository for a locate state for the screen and
 * the given place. handleAddFriendResult then branches on the error: success opens the result page
 * with that state, result codes -2 and -12 show dialogs, and anything else is rethrown. onError
 * shows a failure toast.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import app.auth.AuthSettings;
import app.consignor.api.FriendRepository;
import app.model.PlaceInfo;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import com.fentadex.logistics.consignor.uis.AddFriendResultActivity;

class AddFriendSmsTask extends task.ActivityAsyncTask {

    final PlaceInfo info;
    final AddFriendConfirm confirm;

    AddFriendSmsTask(AddFriendConfirm confirm, Activity context, PlaceInfo info) {
        super(context);
        this.confirm = confirm;
        this.info = info;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        // The result is cast to Integer, so a result of any other type throws ClassCastException
        // before the handler runs.
        handleAddFriendResult(error, (Integer) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return addFriendBySms();
    }

    protected Integer addFriendBySms() throws Exception {
        return FriendRepository.getInstance().queryLocateState(confirm, info);
    }

    protected void handleAddFriendResult(Exception error, Integer smsLocate) throws Exception {
        if (error == null) { // success
            Intent intent = new Intent(confirm, AddFriendResultActivity.class);
            // The extra key is written as "smsLoate", and a reader of this intent must use that
            // exact string.
            intent.putExtra("smsLoate", smsLocate);
            // Request code 10001 identifies this launch when its result comes back to the
            // add-friend screen's onActivityResult.
            confirm.startActivityForResult(intent, 10001);
        } else if (error != null && error instanceof ResultCodeException) {
            ResultCodeException resultException = (ResultCodeException) error;
            // -2 means the friend is already added; when the server sent its own message, that
            // text replaces the default one.
            if (resultException.getResultErrorCode() == -2) {
                String message = "该好友已存在！";
                if (resultException.hasServerInfo()) {
                    message = resultException.getServerErrorMsg();
                }
                UiUtils.showAlertDialog(message, confirm);
            } else if (resultException.getResultErrorCode() == -12) {
                // An auth status of 0 or below gets a dialog that offers membership or postponing;
                // any higher status gets a plain notice with a single OK button.
                if (AuthSettings.getInstance().getAuthStatus() <= 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.confirm);
                    builder.setMessage("无法添加更多好友，先成为快货通会员再添加更多好友！");
                    builder.setPositiveButton("成为会员", new AddFriendSmsMembershipListener(this));
                    builder.setNegativeButton("以后再说", new DialogCancelListener(this));
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.confirm);
                    builder.setMessage("无法添加更多好友！");
                    builder.setPositiveButton("确定", new DialogNeutralListener(this));
                    builder.show();
                }
            } else {
                // Result codes other than -2 and -12 are not handled here and go back to the
                // caller.
                throw error;
            }
        } else {
            throw error;
        }
    }

    @Override
    protected void onError(Exception exception) {
        UiUtils.showToast(confirm, "添加失败！");
    }
}
