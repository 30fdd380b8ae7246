/*
 * Loads more goods through GoodsManager.loadMoreGoods, using the activity's latitude and longitude
 * and the current truck filters. Before the request it posts a runnable that swaps the fragment
 * container for the list. A result shows the list. In afterCountResult, a zero count completes the
 * pull refresh and updates the empty view, while any other count shows the load error. Errors are
 * ignored.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.GoodsManager;
import task.CountAsyncTask;

class FindGoodsLoadingTask extends CountAsyncTask {
    final FindGoodsActivity activity;

    FindGoodsLoadingTask(FindGoodsActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    protected void onCountResult(Integer result) {
        activity.showResultList();
    }

    @Override
    protected void afterCountResult(Integer result) {
        if (result == 0) {
            activity.listView.onRefreshComplete();
            activity.showResultList();
            activity.updateEmptyView();
        } else {
            activity.showLoadError();
        }
    }

    @Override
    protected int loadCount() throws Exception {
        activity.runOnUiThread(new FindGoodsLoadingTaskRunnable(this));
        // maps the selected truck type option to the server's truck type code
        int filterParam = -1;
        // filterParams must hold Integer values for truck_type, truck_length and truck_load,
        // because each one is cast and unboxed.
        switch ((Integer) activity.filterParams
                .get("truck_type")) {
        case 1:
            filterParam = 1;
            break;
        case 2:
            filterParam = 2;
            break;
        case 3:
            filterParam = 3;
            break;
        case 4:
            filterParam = 12;
            break;
        case 5:
            filterParam = 9;
            break;
        case 6:
            filterParam = 7;
            break;
        }

        // Length option 0 sends "-1", and option n sends lengthOptions[n - 1], so option 2 sends
        // lengthOptions[1].
        String lenFilterParam = (Integer) activity.filterParams
                .get("truck_length") == 0 ? "-1"
                : activity.lengthOptions[(Integer)activity.filterParams
                .get("truck_length")-1];
        return GoodsManager.getInstance().loadMoreGoods(activity.getBaseContext(),
                activity.latitude,
                activity.longitude,
                filterParam,
                (Integer) activity.filterParams
                        .get("truck_load"),
                lenFilterParam,
                false);
    }

    @Override
    protected void onCountError(Exception e) {
    }

}
