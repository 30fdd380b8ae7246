/*
 * Deletes a friend through FriendRepository off the UI thread. On a true result it removes the
 * matching local row and finishes the activity. An exception reported with the result is rethrown
 * from onResult, and onError only prints the stack trace.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.content.ContentResolver;

import task.AsyncTaskWithDialog;
import app.consignor.api.FriendRepository;
import app.model.AppPrefs;
import app.model.Friend;

class DeleteFriendTask extends AsyncTaskWithDialog {

    final FriendInfoActivity activity;
    final long friendId;

    DeleteFriendTask(FriendInfoActivity activity, Activity contextActivity, long friendId) {
        super(contextActivity);
        this.activity = activity;
        this.friendId = friendId;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        handleDeleteResult(error, (Boolean) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return deleteFriend();
    }

    protected Boolean deleteFriend() throws Exception {
        return FriendRepository.getInstance().deleteFriend(activity, friendId);
    }

    protected void handleDeleteResult(Exception error, Boolean result) throws Exception {
        // Both conditions are needed: no error and a true result from the repository.
        if (error == null && result) {
            ContentResolver cr = activity.getContentResolver();
            // The local delete matches both the friend id and the current user id as owner, so a
            // cached copy of the same friend under another account stays.
            cr.delete(Friend.CONTENT_URI,
                "_id=? and _owner_id=?",
                new String[]{String.valueOf(friendId), AppPrefs.getUserId() + ""});
            activity.finish();
        } else {
            // A false result with no error falls through silently and leaves the activity open.
            if (error != null) {
                throw error;
            }
        }
    }

    @Override
    protected void onError(Exception e) {
        e.printStackTrace();
    }
}
