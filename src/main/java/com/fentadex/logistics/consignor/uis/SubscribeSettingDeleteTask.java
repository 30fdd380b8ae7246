/*
 * Unsubscribes the subscription named by the activity's subId through GoodsService. On success it
 * closes the settings screen with RESULT_OK.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import com.fentadex.logistics.consignor.R;

import app.consignor.api.GoodsService;
import task.BaseProgressTask;
import app.util4.UiUtils;

class SubscribeSettingDeleteTask extends BaseProgressTask {
    final SubscribeSettingActivity activity;


    SubscribeSettingDeleteTask(SubscribeSettingActivity activity, Activity parentActivity) {
        super(parentActivity);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        Boolean success = (Boolean) result;
        handleDeleteResult(error, success);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return deleteSubscribe();
    }

    protected Boolean deleteSubscribe() throws Exception {
        return GoodsService.getInstance().unsubscribe(activity.getBaseContext(), activity.subId);
    }

    /**
     * A true result sets RESULT_OK before finish so the result reaches the caller, shows a
     * delete-success toast, then finishes. A non-true result with an error rethrows it, and one
     * without an error leaves the screen open with no message.
     */
    protected void handleDeleteResult(Exception error, Boolean success) throws Exception {
        if (success != null && success) {
            activity.setResult(Activity.RESULT_OK);
            UiUtils.showToast(activity.getBaseContext(), R.string.delete_success);
            activity.finish();
        } else {
            if (error != null) {
                throw error;
            }
        }
    }

    @Override
    protected void onError(Exception error) {
        // Shows the fixed delete-failed toast.
        UiUtils.showToast(activity.getBaseContext(), R.string.delete_fail);
    }

}
