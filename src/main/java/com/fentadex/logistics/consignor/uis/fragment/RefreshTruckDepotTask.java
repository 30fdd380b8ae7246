/*
 * Reloads the truck depot list from its first page for MyTruckDepotFragment, using the fragment's
 * current city, type and length filters. loadList replaces depotList with the fetched drivers and
 * returns the all value. beforeListResult resets pageNo to 1 and gives the list to the adapter,
 * and onListResult picks the footer state and updates the empty view.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.app.Activity;

import app.consignor.api.FriendRepository;
import app.model.Friend;
import task.AsyncListTask;
import app.util4.UiUtils;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

import java.util.HashMap;
import java.util.List;

class RefreshTruckDepotTask extends AsyncListTask {

    final MyTruckDepotFragment fragment;

    RefreshTruckDepotTask(MyTruckDepotFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Exception e, Object result) throws Exception {
        dispatchListResult(e, (Integer) result);
    }

    @Override
    protected void onListError(Exception e) {
        UiUtils.showToast(fragment.getActivity(), "刷新失败！[" + e.getMessage() + "]");
        fragment.listView.onRefreshComplete();
    }

    @Override
    public int loadList() throws Exception {
        HashMap<String, Object> depotMap = FriendRepository.getInstance().refreshFriends(fragment.getActivity(),
                fragment.startCode, fragment.endCode, fragment.selectedType, fragment.selectedLength);
        Object obj = depotMap.get("list");
        if (obj != null && obj instanceof List) {
            List<Friend> friends = (List<Friend>) obj;
            // Old entries are cleared only when a list arrives; if list is missing, depotList
            // keeps its previous contents.
            fragment.depotList.clear();
            fragment.depotList.addAll(friends);
        }
        return (Integer) depotMap.get("all");
    }

    @Override
    protected void dispatchListResult(Exception e, Integer integer) throws Exception {
        // The refresh indicator is stopped before the superclass dispatches, for both success and
        // error results.
        fragment.listView.onRefreshComplete();
        super.dispatchListResult(e, integer);
    }

    @Override
    public void onListResult(Integer count) {
        // As in the load-more task, 1 hides the footer and any other value shows load more.
        if (count == 1) {
            fragment.listView.setFooterState(LoadableListView.STATE_HIDDEN);
        } else {
            fragment.listView.setFooterState(LoadableListView.STATE_LOAD_MORE);
        }
        fragment.updateEmptyView();
    }

    @Override
    public void beforeListResult(Integer count) {
        fragment.pageNo = 1;
        fragment.depotAdapter.setItems(fragment.depotList);
    }
}
