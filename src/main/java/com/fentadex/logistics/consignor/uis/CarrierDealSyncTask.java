/*
 * Runs a record sync for the driver shown in FriendInfoActivity as a background task, then checks
 * the Boolean it returns in the result step.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.consignor.api.AccountRepository;

class CarrierDealSyncTask extends task.BaseActivityTask {
    final FriendInfoActivity activity;

    CarrierDealSyncTask(FriendInfoActivity host, Activity act) {
        super(act);
        activity = host;
    }

    @Override
    protected void onResult(Exception e, Object data) throws Exception {
        handleSyncResult(e, (Boolean) data);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return syncCarrierDeals();
    }

    protected Boolean syncCarrierDeals() throws Exception {
        // Passes the host activity, its driverId and the fixed value 50 to the account provider's
        // syncRecords.
        return AccountRepository.getProvider().syncRecords(activity, activity.driverId, 50);
    }

    protected void handleSyncResult(Exception e, Boolean res) throws Exception {
        // A true result ends quietly. A null or false result rethrows the exception that came with
        // it, if any, and is otherwise ignored.
        if (res == null || (!res.equals(true))) {
            if (e != null) {
                throw e;
            }
        }
    }

    @Override
    protected void onError(Exception e) {
        // Errors are only printed to the stack trace; nothing is shown to the user.
        e.printStackTrace();
    }
}
