/*
 * Syncs balance records through the account repository on a background thread. refresh starts it.
 * Afterwards it redraws the new-order dot whether or not the sync succeeded. Exceptions are
 * neither rethrown nor shown.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import app.consignor.api.AccountRepository;

import task.ResultAsyncTask;

class SyncAndRefreshTask extends ResultAsyncTask<Boolean> {
    final PersonalCenterFragment2 fragment;

    SyncAndRefreshTask(PersonalCenterFragment2 fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground() throws Exception {
        return AccountRepository.getProvider().syncBalanceRecords(fragment.getActivity());
    }

    @Override
    protected void onResult(final Exception ex, final Boolean result) throws Exception {
        fragment.updateNewOrderDot();
    }

    @Override
    protected void onError(Exception exception) {

    }
}
