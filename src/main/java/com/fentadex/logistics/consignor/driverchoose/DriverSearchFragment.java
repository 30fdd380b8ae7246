/*
 * Hosts the phone search for the driver chooser: a DriverSearchBar, a one-row result list and an
 * entry for unregistered numbers. The bar reports through onSearchResult, which shows either the
 * list or the entry. Picks flow back to the hosting DriverChooseActivity, either as the adapter's
 * select listener or through setResult on the unregistered path. The activity controls visibility
 * with enterSearch and exitSearch, and searchActive records which of the two ran last.
 * refreshResults re-runs the bar's search after a price offer or an unfollow event.
 */
package com.fentadex.logistics.consignor.driverchoose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.driverprofile.DriverProfileActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;

import java.util.LinkedList;
import java.util.List;

public class DriverSearchFragment extends Fragment implements DriverSearchBar.SearchResultListener,
        UnRegisteredDriverEntry.ChooseDelegate {


    private DriverSearchBar searchBar;
    private UnRegisteredDriverEntry unRegEntry;
    private ListView resultList;
    private DriverListAdapter adapter;
    private long messageId;
    private int from;
    private final List<DriverEntity> results = new LinkedList<>();
    private boolean searchActive = false;

    /**
     * messageId and from arrive through setters rather than fragment arguments, so they are saved
     * here and read back in onCreateView and onViewStateRestored; otherwise a recreated fragment
     * would see 0 for both.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("messageId", messageId);
        outState.putInt("from", from);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            messageId = savedInstanceState.getLong("messageId");
            from = savedInstanceState.getInt("from");
        }
    }

    public static DriverSearchFragment newInstance(long messageId, int from) {
        DriverSearchFragment fragment = new DriverSearchFragment();
        fragment.setMessageId(messageId);
        fragment.setFrom(from);
        return fragment;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            messageId = savedInstanceState.getLong("messageId");
            from = savedInstanceState.getInt("from");
        }
        View result = inflater.inflate(R.layout.fragment_driver_search, container, false);
        searchBar = (DriverSearchBar) result.findViewById(R.id.dsb);
        unRegEntry = (UnRegisteredDriverEntry) result.findViewById(R.id.un_reg);
        unRegEntry.setChooseUnRegDriverDelegate(this);
        resultList = (ListView) result.findViewById(R.id.list_result);
        adapter = new DriverListAdapter(getActivity(), messageId);
        // The cast requires the host to be a DriverChooseActivity; any other host throws
        // ClassCastException.
        adapter.setSelectListener((DriverChooseActivity) getActivity());
        // from 1 selects adapter mode 2, and every other value selects mode 1.
        if (from == 1) {
            adapter.setMode(2);
        } else {
            adapter.setMode(1);
        }
        searchBar.setSearchResultListener(this);
        searchBar.setMessageId(messageId);
        // Registered while the view exists, so unfollow events from an opened profile are applied.
        EventBus.getInstance().register(this);
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    /**
     * The list holds only the latest entity; it is cleared first so that repeated searches do not
     * accumulate rows.
     */
    private void showResult(DriverEntity entity) {

        results.clear();
        results.add(entity);
        adapter.setDatas(results);
        resultList.setAdapter(adapter);

        unRegEntry.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
    }

    private void showUnRegistered(String phone) {
        unRegEntry.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
        unRegEntry.bind(phone);
    }

    @Override
    public void onSearchResult(DriverEntity result, String phone) {
        if (result == null) {
            showUnRegistered(phone);
        } else {
            showResult(result);
        }
    }

    @Override
    public void onSearchCancelled() {
        // With from 1 the search is the whole screen, so cancelling finishes the activity instead
        // of hiding the fragment.
        if (from == 1) {
            getActivity().finish();
        } else {
            exitSearch();
        }
    }

    public void refreshResults() {
        if (searchBar != null) {
            searchBar.search();
        }
    }

    public void enterSearch() {
        getActivity().getSupportFragmentManager().beginTransaction().show(this).commit();
        searchActive = true;
        searchBar.focusInput();
    }

    public void exitSearch() {
        searchActive = false;
        searchBar.clearInput();
        unRegEntry.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        // executePendingTransactions applies the hide immediately instead of on a later
        // main-thread pass.
        getActivity().getSupportFragmentManager().beginTransaction().hide(this).commit();
        getActivity().getSupportFragmentManager().executePendingTransactions();
    }

    public boolean isSearchActive() {
        return searchActive;
    }

    @Override
    public void onUnRegisteredChosen(String phone) {
        //将未注册司机的手机号带回
        Intent intent = new Intent();
        intent.putExtra("telephone", phone);
        // Only telephone is set, unlike the activity's onDriverSelected, which also returns
        // driverId and price.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @EventSubscribe
    @Keep
    public void onCancelAttention(DriverProfileActivity.UnfollowEvent event) {
        refreshResults();
    }
}
