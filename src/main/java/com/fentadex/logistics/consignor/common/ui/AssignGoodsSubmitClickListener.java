/*
 * Submit handler for the assign screen that picks one of three activity calls after guarding
 * against assigning to oneself or to a non-carrier. In notify-and-publish mode goods must be set,
 * and publishAssign runs, with the selected user checked only when one exists. Otherwise a nonzero
 * userId leads to assignToUser and zero to assignByPhone.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

import app.model.AppPrefs;
import app.util4.UiUtils;

class AssignGoodsSubmitClickListener implements View.OnClickListener {

	
	final AssigneGoodsActivity activity;
	
	AssignGoodsSubmitClickListener(AssigneGoodsActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View view) {

        if (activity.isNotifyAndPublish) {

            if (activity.goods != null) {
                if (activity.user != null) {
                    // The self check compares against the logged-in id from AppPrefs and runs
                    // before the type check.
                    if (activity.userId == AppPrefs.getUserId()) {
                        UiUtils.showAlertDialog("不能指定给自己!", activity);
                        return;
                    }

                    // User type 1 is the only type accepted, the same value the find-friend task
                    // checks.
                    if (activity.user.getUserType() != 1) {
                        UiUtils.showAlertDialog("只能指定给车主！", activity);
                        return;
                    }
                    activity.publishAssign();
                } else {
                    activity.publishAssign();
                }
            } else {
                // Without goods nothing is sent to the server, and only a toast appears.
                UiUtils.showToast(activity, "goods is null");
            }

        } else {
            // A userId of 0 means no carrier was chosen, so the goods are assigned to the phone
            // number directly. A nonzero id needs activity.user to be set.
            if (activity.userId != 0) {
                if (activity.userId == AppPrefs.getUserId()) {
                    UiUtils.showAlertDialog("不能指定给自己!", activity);
                    return;
                }
                if (activity.user.getUserType() != 1) {
                    UiUtils.showAlertDialog("只能指定给车主！", activity);
                    return;
                }
                activity.assignToUser();
            } else {
                activity.assignByPhone();
            }
        }
    }
}
