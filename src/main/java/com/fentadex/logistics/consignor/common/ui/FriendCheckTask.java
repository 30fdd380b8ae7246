/*
 * Refreshes the add-friend screen's friend list in the background through FriendRepository,
 * passing true as the second argument. The Integer it returns is not used: any error is rethrown,
 * and onError does nothing.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.FriendRepository;

class FriendCheckTask extends task.AsyncTaskWithDialog {

    final AddFriendConfirm confirm;

    FriendCheckTask(AddFriendConfirm confirm, Activity context) {
        super(context);
        this.confirm = confirm;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        handleCheckResult(error, (Integer) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return checkFriendStatus();
    }

    protected Integer checkFriendStatus() throws Exception {
        return FriendRepository.getInstance().refreshFriends(confirm, true);
    }

    protected void handleCheckResult(Exception error, Integer result) throws Exception {
        // Success needs no UI update here, so only the error path has work to do.
        if (error != null) {
            throw error;
        }
    }

    @Override
    protected void onError(Exception exception) {
        // TODO notify error?
    }
}
