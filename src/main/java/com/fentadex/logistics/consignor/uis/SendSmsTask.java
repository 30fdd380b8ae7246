/*
 * Asks FriendRepository, as a progress task, to send a position SMS to the friend shown in
 * FriendInfoActivity, and opens SendSmsResultActivity once the call reports true.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.content.Intent;

import app.consignor.api.FriendRepository;

class SendSmsTask extends task.BaseProgressTask {
    final FriendInfoActivity activity;

    SendSmsTask(FriendInfoActivity activity, Activity act, 
            int ti, 
            int msg, 
            boolean canc, 
            boolean prog, 
            boolean err) {
        super(act, ti, msg, canc, prog, err);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception e, Object data) throws Exception {
        handleSmsStatus(e, (Boolean) data);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return fetchSmsStatus();
    }

    protected Boolean fetchSmsStatus() throws Exception {
        // The request is keyed by activity.friend's user id, so friend must be loaded before the
        // task runs.
        return FriendRepository.getInstance().sendPosSms(activity.friend.getUserId());
    }

    protected void handleSmsStatus(Exception e, Boolean res) throws Exception {
        // Only a true result opens the result screen. A null or false result rethrows the
        // accompanying exception if there is one, and otherwise does nothing. onError is empty.
        if (res != null && res.equals(true)) {
            Intent intent = new Intent();
            activity.startActivity(intent.setClass(activity, SendSmsResultActivity.class));
        } else if (e != null) {
            throw e;
        }
    }

    @Override
    protected void onError(Exception e) {
    }
}
