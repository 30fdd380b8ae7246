/*
 * Sends the add-friend request for confirm.userId in the background and reacts to the reply on the
 * add-friend screen. On success, the requestForAddFriend flag chooses between showing success in
 * place and opening the result page. Result code -12 shows one of two dialogs, chosen by auth
 * status. Other errors are rethrown, and onError shows a dialog asking the user to retry later.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import app.auth.AuthSettings;
import app.consignor.api.FriendRepository;
import com.fentadex.logistics.consignor.framework.exception.ResultCodeException;
import com.fentadex.logistics.consignor.uis.AddFriendResultActivity;

class AddFriendTask extends task.AsyncTaskWithDialog {

    AddFriendTask(AddFriendConfirm confirm, Activity hostActivity) {
        super(hostActivity);
        this.confirm = confirm;
    }

    final AddFriendConfirm confirm;

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        // The cast requires an Integer result; any other type fails here with ClassCastException.
        handleAddFriendResult(error, (Integer) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return requestAddFriend();
    }

    protected Integer requestAddFriend() throws Exception {
        return FriendRepository.getInstance().getSmsLocate(confirm.userId);
    }

    protected void handleAddFriendResult(Exception error, Integer smsLocate) throws Exception {
        if (error == null) { // success
            // When the screen was not opened to add a friend, success is shown in place, with -1
            // and 0 in the two id positions that the assign tasks fill from the server reply.
            if (!confirm.requestForAddFriend) {
                confirm.showAssignSuccess(-1, 0);
            } else {
                Intent intent = new Intent(confirm, AddFriendResultActivity.class);
                // The extra key "smsLoate" must be used exactly as written by whatever reads this
                // intent.
                intent.putExtra("smsLoate", smsLocate);
                confirm.startActivityForResult(intent, 10001);

            }
        } else if (error != null && error instanceof ResultCodeException) {
            switch (((ResultCodeException) error).getResultErrorCode()) {
            case -12: // Friend number overloaded
                // An auth status of 0 or below offers membership with a "later" option; a higher
                // status gets only an OK button, since there is nothing to upgrade to.
                if (AuthSettings.getInstance().getAuthStatus() <= 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.confirm);
                    builder.setMessage("无法添加更多好友，先成为快货通会员再添加更多好友！");
                    builder.setPositiveButton("成为会员", new AddFriendMembershipListener(this));
                    builder.setNegativeButton("以后再说", new AddFriendLaterListener(this));
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.confirm);
                    builder.setMessage("无法添加更多好友！");
                    builder.setPositiveButton("确定", new AddFriendOkListener(this));
                    builder.show();
                }
                break;
            default:
                // Every other result code is rethrown unhandled.
                throw error;
            }
        } else {
            throw error;
        }
    }

    @Override
    protected void onError(Exception exception) {
        // Passing a null listener means the button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.confirm);
        builder.setMessage("添加好友失败，请稍后重试！");
        builder.setPositiveButton("确定", null);
        builder.show();
    }
}
