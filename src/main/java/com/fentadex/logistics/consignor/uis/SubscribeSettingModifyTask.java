package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.consignor.R;

import app.consignor.api.GoodsService;
import task.BaseProgressTask;
import app.util4.UiUtils;

/**
 * Changes the push status of one subscription through GoodsService.applyStatus and mirrors the new
 * state on the settings activity. SubscribeSettingSaveListener builds the task with the parsed
 * subscription id and the clicked view. The current pushEnabled flag decides the status sent, and
 * the view's selected state decides the flag stored afterwards.
 */
class SubscribeSettingModifyTask extends BaseProgressTask {
    final SubscribeSettingSaveListener owner;
    final long subscribeId;
    final View view;

    SubscribeSettingModifyTask(SubscribeSettingSaveListener owner,
                               Activity activity, long subscribeId, View view) {
        super(activity);
        this.owner = owner;
        this.subscribeId = subscribeId;
        this.view = view;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        Boolean success = (Boolean) result;
        handleModifyResult(error, success);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return updateSubscribeState();
    }

    protected Boolean updateSubscribeState() throws Exception {
        // The status is derived from the flag when the task runs: pushEnabled true sends 0, and
        // false sends 1.
        return GoodsService.getInstance().applyStatus(owner.activity.getBaseContext(), subscribeId,
                owner.activity.pushEnabled ? 0 : 1);
    }

    protected void handleModifyResult(Exception error, Boolean success) throws Exception {
        if (success != null && success) {
            UiUtils.showToast(owner.activity.getBaseContext(), R.string.modify_success);
            // The clicked view must be a TextView. A selected view turns pushEnabled off, and an
            // unselected one turns it on.
            if (((TextView) view).isSelected()) {
                owner.activity.setPushEnabled(false);
            } else {
                owner.activity.setPushEnabled(true);
            }
        } else {
            if(error != null){
                throw error;
            }
        }
    }

    @Override
    protected void onError(Exception error) {
        UiUtils.showToast(owner.activity.getBaseContext(), R.string.modify_fail);
    }
}
