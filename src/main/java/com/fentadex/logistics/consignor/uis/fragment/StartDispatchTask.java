/*
 * Background task that turns the goods-dispatch switch on through GoodsService. On success it
 * records the setting and switches the panel to list mode.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import com.fentadex.logistics.consignor.R;
import app.consignor.api.GoodsService;
import app.model.AppPrefs;
import task.ResultAsyncTask;
import app.util4.UiUtils;

class StartDispatchTask extends ResultAsyncTask<Boolean> {

    private final StopGoodsDispatchFragment fragment;

    StartDispatchTask(StopGoodsDispatchFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground() throws Exception {
        return GoodsService.getInstance().updateSwitch(true);
    }

    @Override
    protected void onResult(Exception exception, Boolean result) throws Exception {
        // Only a true result stores the notify flag and calls callback.setListMode. A false or
        // null result rethrows the exception that was received.
        if (result != null && result) {
            AppPrefs.setReceiveGoodsNotify(true);
            fragment.callback.setListMode(true);
        } else {
            throw exception;
        }
    }

    @Override
    protected void onError(Exception exception) {
        // Shows the modify-failed toast only while the fragment is still attached to an activity.
        if (fragment.getActivity() != null) {
            UiUtils.showToast(fragment.getActivity(), R.string.modify_fail);
        }
    }
}
