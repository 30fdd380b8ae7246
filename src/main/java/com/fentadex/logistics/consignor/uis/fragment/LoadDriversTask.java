/*
 * Syncs the stored called-driver contacts for one goods record in the background and shows a toast
 * if the sync fails.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import app.consignor.api.GoodsManager;
import app.model.Goods2;
import app.provider.GoodsDao;
import task.ActivityAsyncTask;
import app.util4.UiUtils;

class LoadDriversTask extends ActivityAsyncTask {
    final CallGoodsDriversFragment fragment;
    final Goods2 goods;


    LoadDriversTask(CallGoodsDriversFragment callGoodsDriversFragment, Activity activity,Goods2 goods) {
        super(activity);
        fragment = callGoodsDriversFragment;
        this.goods = goods;
    }

    @Override
    protected void onResult(Exception exception, Object obj) throws Exception {
        handleResult(exception, (Boolean) obj);
    }

    @Override
    protected Object doInBackground() throws Exception{
        return queryDrivers();
    }

    protected Boolean queryDrivers() throws Exception{
        // Every local record is deleted before the sync, so a failed sync leaves the table empty
        // rather than stale.
        GoodsDao.getInstance().deleteAllRecords(fragment.getActivity());
        return GoodsManager.getInstance().syncCalledDrivers(fragment.getActivity(),goods);
    }

    protected void handleResult(Exception exception, Boolean result) throws Exception {
        // When the result is not true and an exception was captured, the exception is rethrown. A
        // non-true result with no exception is ignored, so no toast appears.
        if(result == null || !result.equals(true)){
            if(exception != null){
                throw exception;
            }
        }
    }


    @Override
    protected void onError(Exception exception) {
        // Shows a fixed failure toast through the fragment's activity.
        UiUtils.showToast(fragment.getActivity(),"获取联系司机列表失败！");
    }
}
