/*
 * Loads the next page of the truck depot for MyTruckDepotFragment, using its current start city,
 * end city, truck type and length filters. loadCount fetches page pageNo + 1, appends its drivers
 * to the fragment's depotList and returns the map's all value. The success callbacks stop the
 * refresh indicator, set the footer state and advance pageNo, while the error callback shows a
 * toast.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import app.consignor.api.FriendRepository;
import app.model.Friend;
import task.CountAsyncTask;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

import java.util.HashMap;
import java.util.List;

class LoadMoreTruckDepotTask extends CountAsyncTask {

    final MyTruckDepotFragment fragment;

    LoadMoreTruckDepotTask(MyTruckDepotFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Exception e, Object result) throws Exception {
        dispatchCountResult(e, (Integer) result);
    }

    @Override
    protected void onCountError(Exception e) {
        UiUtils.showToast(fragment.getActivity(), "加载失败！[" + e.getMessage() + "]");
        fragment.listView.onRefreshComplete();
    }

    @Override
    protected int loadCount() throws Exception {
        HashMap<String, Object> depotMap = FriendRepository.getInstance().fetchFriendListPage(fragment.getActivity(),
                fragment.startCode, fragment.endCode, fragment.selectedType, fragment.selectedLength,
                fragment.pageNo + 1);
        // The all entry is unboxed directly, so the map must hold it as an Integer.
        int count = (Integer) depotMap.get("all");
        Object obj = depotMap.get("list");
        if (obj != null && obj instanceof List) {
            List<Friend> friends = (List<Friend>) obj;
            fragment.depotList.addAll(friends);
        }
        return count;
    }

    @Override
    protected void dispatchCountResult(Exception e, Integer integer) throws Exception {
        super.dispatchCountResult(e, integer);
        if (e != null) {
            fragment.listView.onRefreshComplete();
        }
    }

    @Override
    protected void onCountResult(Integer count) {
        fragment.listView.onRefreshComplete();
        // A count of 1 hides the footer; every other value, including 0, keeps the load-more
        // footer.
        if (count == 1) {
            fragment.listView.setFooterState(LoadableListView.STATE_HIDDEN);
        } else {
            fragment.listView.setFooterState(LoadableListView.STATE_LOAD_MORE);
        }
        fragment.updateEmptyView();
    }

    @Override
    protected void afterCountResult(Integer count) {
        fragment.pageNo++;
        fragment.depotAdapter.setItems(fragment.depotList);
    }
}
