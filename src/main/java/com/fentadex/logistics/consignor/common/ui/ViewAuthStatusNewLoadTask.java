/*
 * Syncs records in the background for the new auth status screen's driverId, with 50 as the third
 * argument. When the sync returns true, it calls loadDeals on the screen. A false or null answer
 * with an error rethrows it to the task base. Without an error nothing happens, and onError stays
 * empty.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.AccountRepository;
import task.ActivityAsyncTask;

class ViewAuthStatusNewLoadTask extends ActivityAsyncTask {
    final ViewAuthStatusNewActivity activity;

    ViewAuthStatusNewLoadTask(ViewAuthStatusNewActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        this.handleLoadResult(error, ((Boolean) result));
    }

    @Override
    protected Object doInBackground() throws Exception {
        return this.loadDealHistory();
    }

    @Override
    protected void onError(Exception error) {
    }

    protected Boolean loadDealHistory() throws Exception {
        return AccountRepository.getProvider()
                .syncRecords(this.activity, this.activity.driverId, 50);
    }

    protected void handleLoadResult(Exception error, Boolean success) throws Exception {
        if(success != null && success.equals(true)) {
            this.activity.loadDeals();
        }
        else if(error != null) {
            throw error;
        }
    }
}
