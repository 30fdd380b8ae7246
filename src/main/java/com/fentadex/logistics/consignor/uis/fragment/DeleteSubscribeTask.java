/*
 * Runs the unsubscribe call for one subscription key through the dialog-aware async base task.
 * doInBackground calls the service, and onResult casts the answer to Boolean. On success it
 * reloads the hall list and records an analytics event. An exception is rethrown to the base task,
 * and onError shows a delete-failed toast.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;

import app.consignor.api.GoodsService;
import task.AsyncTaskWithDialog;
import app.util4.UiUtils;

class DeleteSubscribeTask extends AsyncTaskWithDialog {
    final SubscribeHallFragment owner;
    final String subscribeId;

    DeleteSubscribeTask(SubscribeHallFragment owner, Activity activity, int title, int errorToast, boolean showDialog, boolean showErrorToast, boolean showErrorDialog, String key) {
        super(activity, title, errorToast, showDialog, showErrorToast, showErrorDialog);
        this.owner = owner;
        this.subscribeId = key;
    }

    @Override
    protected void onResult(Exception exception, Object result) throws Exception {
        onDeleteResult(exception, (Boolean) result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return deleteSubscription();
    }

    protected Boolean deleteSubscription() throws Exception {
        return GoodsService.getInstance().unsubscribe(owner.getActivity(), subscribeId);
    }

    protected void onDeleteResult(Exception e, Boolean result) throws Exception {
        // A false result with no exception matches neither branch, so nothing is reloaded and no
        // error is raised.
        if (e == null && result == true) {
            owner.loadData();
            MobclickAgent.onEvent(owner.getActivity(), "delete_subscribe");
        } else if (e != null) {
            throw e;
        }

    }

    @Override
    protected void onError(Exception e) {
        UiUtils.showToast(owner.getActivity(), R.string.delete_fail);
    }
}
