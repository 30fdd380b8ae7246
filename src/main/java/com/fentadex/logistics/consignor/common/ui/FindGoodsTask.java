/*
 * Loads goods through GoodsManager.loadGoods with the activity's position and truck filters,
 * passing whether the filters changed. Before the request it posts a runnable that shows the list
 * and then calls showLoading. beforeListResult shows the load error view. onListResult then
 * completes the pull refresh and shows the list, calling updateEmptyView for a zero result and
 * showEmptyState otherwise. Errors are ignored.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import app.consignor.api.GoodsManager;
import task.AsyncListTask;

class FindGoodsTask extends AsyncListTask {
    final FindGoodsActivity activity;

    FindGoodsTask(FindGoodsActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    public void beforeListResult(Integer result) {
        activity.showLoadError();
    }

    @Override
    public void onListResult(Integer result) {
        if (result == 0) {
            activity.listView.onRefreshComplete();
            activity.showResultList();
            activity.updateEmptyView();
        } else {
            activity.listView.onRefreshComplete();
            activity.showEmptyState();
            activity.showResultList();
        }
    }

    @Override
    public int loadList() throws Exception {
        activity.runOnUiThread(new FindGoodsTaskRunnable(this));
        activity.showLoading();
        // maps the selected truck type option to the server's truck type code
        int filterParam = -1;
        // Uses the same option-to-code mapping as FindGoodsLoadingTask: options 1, 2 and 3 pass
        // through, 4 sends 12, 5 sends 9, 6 sends 7, and any other option keeps -1.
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

        // Length option 0 sends "-1", and any other n picks lengthOptions[n - 1], so n must not
        // exceed the array length.
        String lenFilterParam = (Integer) activity.filterParams
                .get("truck_length") == 0 ? "-1"
                : activity.lengthOptions[(Integer)activity.filterParams
                .get("truck_length")-1];
        return GoodsManager.getInstance().loadGoods(activity.getBaseContext(),
                activity.latitude,
                activity.longitude,
                filterParam,
                ((Integer) activity.filterParams
                        .get("truck_load")).intValue(),
                lenFilterParam,
                activity.isFilterChanged());
    }

    @Override
    protected void onListError(Exception e) {
    }
    
}
