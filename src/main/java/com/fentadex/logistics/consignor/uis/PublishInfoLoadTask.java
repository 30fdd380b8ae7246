/*
 * Syncs the insurance app list from the server and then rebuilds publishInfo from the local
 * insurance category. It then calls requestPublish. handleSyncResult does this whether or not the
 * sync failed, and rethrows any error only afterwards. onError is empty.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;

import app.consignor.api.ConsignorApi;
import app.provider.AppCategoryDao;
import app.util2.ScreenInfo;
import task.BaseActivityTask;

class PublishInfoLoadTask extends BaseActivityTask {

    final PublishGoodsToFriendActivity activity;

    PublishInfoLoadTask(PublishGoodsToFriendActivity activity, Activity owner) {
        super(owner);
        this.activity = activity;
    }

    @Override
    protected void onResult(Exception error, Object returnValue) throws
            Exception {
        handleSyncResult(error, (Boolean) returnValue);
    }

    @Override
    protected Object doInBackground() throws Exception {
        return syncInsuranceApps();
    }

    protected Boolean syncInsuranceApps() throws Exception {
        // The screen size is sent as width*height, for example 1080*1920. It is followed by the
        // time range 0 to Long.MAX_VALUE - 10.
        return ConsignorApi.getInstance().syncInsuranceList(activity.activity, ScreenInfo.getScreenWidth(activity.activity) + "*"
                + ScreenInfo.getScreenHeight(activity.activity), 0, Long.MAX_VALUE - 10);
    }

    protected void handleSyncResult(Exception error, Boolean returnValue) throws Exception {
        // publishInfo is read from the local store even after a failed sync, so requestPublish
        // works with whatever data is already stored.
        activity.publishInfo = AppCategoryDao.getInstance().getInsuranceCategory(activity.activity);
        activity.requestPublish();
        if (error != null) {
            throw error;
        }
    }

    @Override
    protected void onError(Exception error) {
    }

}
