/*
 * Syncs the activity list for a banner fragment on a background thread and toasts the message of
 * any error. The screen size goes to the API as one string of the form width*height, for example
 * "720*1280" on a 720 by 1280 pixel screen.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import app.consignor.api.ConsignorApi;
import app.util2.ScreenInfo;
import app.util4.UiUtils;

import task.ActivityAsyncTask;

class ActivityListSyncTask extends ActivityAsyncTask<Boolean> {
    final BannerFragment fragment;

    ActivityListSyncTask(BannerFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground() throws Exception {
        return ConsignorApi.getInstance().syncActivityList(fragment.getActivity(), ScreenInfo.getScreenWidth(fragment.getActivity()) + "*" + ScreenInfo.getScreenHeight(fragment.getActivity()), 0L,
                9223372036854775797L);
    }

    @Override
    protected void onResult(final Exception ex, final Boolean result) throws Exception {
        // A result equal to true ends the task with no action. A false or null result rethrows the
        // exception, if there is one, out of onResult.
        if (result != null && result.equals(true)) {

        } else {
            if (ex != null) {
                throw ex;
            }
        }
    }

    @Override
    protected void onError(Exception exception) {
        // A null exception shows nothing. The empty-string prefix turns a null message into the
        // text "null" instead of failing.
        if (exception != null) {
            UiUtils.showToast(fragment.getActivity(), "" + exception.getMessage());
        }
    }
}
