/*
 * Sends the notification-switch change to the server in the background. On a true result it closes
 * the mute dialog if it is still showing, stores the notify preference as off and switches the
 * panel out of list mode, so the stop-dispatch view replaces the hall. An exception is rethrown to
 * the base task, and onError shows a modify-failed toast.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;
import android.app.Dialog;

import com.fentadex.logistics.consignor.R;

import app.consignor.api.GoodsService;
import app.model.AppPrefs;
import task.ResultAsyncTask;
import app.util4.UiUtils;

class ModifySwitchTask extends ResultAsyncTask {
    final SubscribeHallFragment owner;
    final boolean switchOn;
    final Dialog dialog;

    ModifySwitchTask(SubscribeHallFragment hall, Activity activity, boolean receiveGoodsNotify, Dialog dlg) {
        super(activity);
        owner = hall;
        switchOn = receiveGoodsNotify;
        dialog = dlg;
    }

    @Override
    protected void onResult(Exception e, Object o) throws Exception {
        onSwitchResult(e, (Boolean) o);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return requestSwitch();
    }


    protected Boolean requestSwitch() throws Exception {
        return GoodsService.getInstance().updateSwitch(switchOn);
    }

    protected void onSwitchResult(Exception e, Boolean result) throws Exception {
        if (result != null && result == true) {
            // The user may have closed the dialog while the request ran, and dlg may be null, so
            // both are checked before dismissing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AppPrefs.setReceiveGoodsNotify(false);
            // panel is set only through setPanel by SubscribePanelFragment, so the hall must be
            // hosted by a panel for this call to work.
            owner.panel.setListMode(false);
        } else if (e != null) {
            throw e;
        }
    }

    @Override
    protected void onError(Exception e) {
        UiUtils.showToast(owner.getActivity(), R.string.modify_fail);
    }
}
