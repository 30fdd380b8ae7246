/*
 * Counts trucks in the background for the find trucks screen, using the activity's cities and
 * filter selections. It then shows the list and updates the empty view; a load failure shows a
 * toast.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.app.Activity;

import com.fentadex.logistics.consignor.R;

import task.CountAsyncTask;
import app.consignor.api.TruckListService;
import app.util4.UiUtils;

class TruckSearchTask extends CountAsyncTask {
    final FindTrucksActivity activity;

    TruckSearchTask(FindTrucksActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onCountResult(Integer data) {
        activity.showListLoading();
    }

    @Override
    protected void afterCountResult(Integer countdowns) {
        activity.updateEmptyView();
    }

    @Override
    protected int loadCount() throws Exception {
        // 将筛选项转换为接口使用的车型值
        int truckType = -1;
        // Maps filter positions to the service's type codes: for example, selection 4 sends 12 and
        // selection 6 sends 7, and any other value, including 0, keeps -1.
        switch ((int) activity.selectionValues.get("truck_type")) {
            case 1:
                truckType = 1;
                break;
            case 2:
                truckType = 2;
                break;
            case 3:
                truckType = 3;
                break;
            case 4:
                truckType = 12;
                break;
            case 5:
                truckType = 9;
                break;
            case 6:
                truckType = 7;
                break;
        }
        // selectionValues must hold truck_type, truck_load and truck_length, because unboxing a
        // missing entry throws.
        return TruckListService.getInstance().refreshTrucks(activity.getBaseContext(),
                activity.startCity, activity.endCity, 0, truckType,
                (int) activity.selectionValues.get("truck_load"),
                (int) activity.selectionValues.get("truck_length"), false);
    }

    @Override
    protected void onCountError(Exception e) {
        UiUtils.showToast(activity, R.string.load_fail);
    }
}
