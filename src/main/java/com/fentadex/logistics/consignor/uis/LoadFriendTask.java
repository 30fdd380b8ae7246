/*
 * Reloads member counts, then syncs the driver's common lines in the background, starting from the
 * newest update time stored locally. It then refreshes the activity's city display. If the friend
 * record is still null at that point, the refresh is deferred by one second through
 * ReloadFriendRunnable. A false or null sync result is raised as an exception.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.os.Handler;

import app.consignor.api.FriendRepository;
import app.consignor.api.MemberService;
import app.model.AppPrefs;
import app.provider.FriendDao;

import task.ResultAsyncTask;

class LoadFriendTask extends ResultAsyncTask {
    final FriendInfoActivity activity;

    LoadFriendTask(FriendInfoActivity activity, Activity contextActivity, int titleResId, int messageResId, boolean cancelable, boolean showDialog, boolean autoDismiss) {
        super(contextActivity, titleResId, messageResId, cancelable, showDialog, autoDismiss);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object result) throws Exception {
        handleLoadResult(error, (Boolean)result);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return loadFriend();
    }

    protected Boolean loadFriend() throws Exception {
        MemberService.getInstance().loadCounts(AppPrefs.getUserId() + "");
        // The newest stored update time for this driver is passed as the starting point of the
        // sync. The two trailing arguments are the largest long and int values.
        long updateTime = FriendDao.getInstance().getLatestUpdateTimeByUser(activity.getBaseContext(), activity.driverId);
        return FriendRepository.getInstance().syncCommonLines(activity, activity.driverId, updateTime,
            Long.MAX_VALUE, Integer.MAX_VALUE);

    }

    protected void handleLoadResult(Exception error, Boolean result) throws Exception {
        if (result != null && result) {
            if (activity.friend == null) {
                // When friend is still null, refreshActivityCities runs 1000 ms later instead of
                // now.
                Handler handler = new Handler();
                handler.postDelayed(new ReloadFriendRunnable(this), 1000);
            } else {
                activity.refreshActivityCities();
            }
        } else {
            // A failed sync with no exception attached becomes a generic exception, so onResult
            // raises an exception on every failure.
            throw error != null ? error : new Exception("Common lines sync failed");
        }
    }

    @Override
    protected void onError(Exception e) {
        ;
    }
}
