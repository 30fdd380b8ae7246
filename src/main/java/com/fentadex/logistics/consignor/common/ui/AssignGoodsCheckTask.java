/*
 * Dialog-backed task that refreshes the friend list through FriendRepository for this activity,
 * passing true as the second argument. The Integer count is cast through the untyped onResult but
 * is not used afterwards.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.FriendRepository;
import task.AsyncTaskWithDialog;

class AssignGoodsCheckTask extends AsyncTaskWithDialog {

	
	final AssigneGoodsActivity activity;
	
	AssignGoodsCheckTask(AssigneGoodsActivity activity, Activity context) {
		super(context);
		this.activity = activity;
	}

    @Override
    protected void onResult(Exception exception, Object result) throws Exception {
        onResult(exception, (Integer)result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return request();
    }

    @Override
    protected void onError(Exception exception) {

    }

    protected Integer request() throws Exception {
        return FriendRepository.getInstance().refreshFriends(activity, true);
    }

    /**
     * Only a failure has an effect: it is rethrown to the base class, and onError is empty.
     */
    protected void onResult(Exception exception, Integer result) throws Exception {
        if (exception != null) {
            throw exception;
        }
    }
}
