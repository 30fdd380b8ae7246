/*
 * Syncs the insurance list from the server, then reads the insurance category back from the local
 * store into the fragment and opens it as a plugin. openInsurance starts this task only when the
 * fragment has no insurance app cached yet.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import app.consignor.api.ConsignorApi;
import app.provider.AppCategoryDao;
import app.util2.ScreenInfo;

import task.ActivityAsyncTask;

class InsuranceLoadTask extends ActivityAsyncTask<Boolean> {

    final PersonalCenterFragment2 fragment;

    InsuranceLoadTask(PersonalCenterFragment2 fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground() throws Exception {
        // The flag is set on the background thread before the network call starts.
        fragment.insuranceLoading = true;
        return ConsignorApi.getInstance().syncInsuranceList(fragment.getActivity(), ScreenInfo.getScreenWidth(fragment.getActivity()) + "*" + ScreenInfo.getScreenHeight(fragment.getActivity()), 0L,
                9223372036854775797L);
    }

    @Override
    protected void onResult(final Exception ex, final Boolean result) throws Exception {
        // Runs whatever ex and result hold, so the category is reread from the local store even
        // after a failed sync. showInsurancePlugin needs a non-null insuranceApp.
        fragment.insuranceApp = AppCategoryDao.getInstance().getInsuranceCategory(fragment.getActivity());
        fragment.showInsurancePlugin();
    }

    @Override
    protected void onError(Exception exception) {

    }
}
