/*
 * Shows a list of cargo items with three drop-down filters (start city, end city, date),
 * pull-to-refresh and paging by load-more. The chosen filters live in fields; loadData builds a
 * request from them and hands it to the presenter, which reports back through onDataLoaded,
 * onMoreDataLoaded, onEmpty, onLoadStopped and onLoadMoreStopped, and those callbacks update the
 * adapters and which views are visible. A filter choice is written to the fields at once, but a
 * reload is only sent when its chooser closes after a selection. While resumed, the fragment
 * listens on the event bus, and a RefreshEvent reloads both the list and the data loader.
 */
package com.fentadex.logistics.consignor.cargo.offshelve;

import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.fentadex.ymm.widget.LoadingView;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.XwEmptyLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventSubscribe;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OffShelveFragment extends Fragment implements View.OnClickListener, OffShelveListView<cargodata.CargoItem> {
    /**
     * Page name attached to every filter-tap log entry.
     */
    public static final String PAGE_NAME = "publish_history";

    /**
     * Put into every request built by loadData.
     */
    private static final int PAGE_SIZE = 10;

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Stays null until the first onDataLoaded, onMoreDataLoaded or onEmpty call, which creates it
     * in updateAdapter.
     */
    protected loadmore.LoadMoreAdapter adapter;
    private LoadingView loadingView;
    private XwEmptyLayout emptyLayout;

    private OffShelvePresenter<OffShelveFragment> presenter;

    private OffShelveCargoAdapter listAdapter;
    private OffShelveDataLoader dataLoader;

    private com.fentadex.commonbusiness.citychooser.CityChooser startChooser;
    private com.fentadex.commonbusiness.citychooser.CityChooser endChooser;
    private DateChooser dateChooser;
    private DropDownTabView startTab;
    private DropDownTabView endTab;
    private DropDownTabView dateTab;

    /**
     * Filter fields are all 0 until the user picks a value, and the 0 is sent as-is in the
     * request.
     */
    private int startCityCode;
    private int endCityCode;
    /**
     * Epoch milliseconds of the chosen date item's date.
     */
    private long selectedDate;

    private View tabs;
    private TextView hintView;

    /**
     * Types 0 to 3 become the fixed labels All, Today, Yesterday and Day before yesterday; any
     * other type shows the date as month and day, for example the fifth of March as "3月5日".
     */
    private ItemFormatter<DateListSource.DateItem, String> dateFormatter = new ItemFormatter<DateListSource.DateItem, String>() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");

        @Override
        public String format(DateListSource.DateItem model) {
            return model.type == 0 ? "全部" :
                    (model.type == 1 ? "今天" :
                            (model.type == 2 ? "昨天" :
                                    (model.type == 3 ? "前天" :
                                            dateFormat.format(model.date))));
        }
    };

    /**
     * Written by the data callbacks and read by the load-more adapter through loadMoreListener.
     */
    private boolean hasMore;
    private loadmore.OnLoadMoreListener loadMoreListener = new loadmore.OnLoadMoreListener() {
        @Override
        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public void onLoadMore() {
            // Paging goes through the presenter, not loadData, so the request is not rebuilt from
            // the filter fields here.
            presenter.loadMore(getActivity());
        }
    };

    public static OffShelveFragment newInstance() {
        return new OffShelveFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_offshelve, container, false);

        startTab = (DropDownTabView) rootView.findViewById(R.id.tab_start);
        startTab.setOnTabClickListener(this);
        StartCityChooserListener startCityListener = new StartCityChooserListener();
        // The same listener object is given twice because it implements both the selection and the
        // dismiss interface.
        startChooser = new com.fentadex.commonbusiness.citychooser.CityChooser(getActivity(), startCityListener, startTab, startCityListener);

        endTab = (DropDownTabView) rootView.findViewById(R.id.tab_end);
        endTab.setOnTabClickListener(this);
        EndCityChooserListener endCityListener = new EndCityChooserListener();
        endChooser = new com.fentadex.commonbusiness.citychooser.CityChooser(getActivity(), endCityListener, endTab, endCityListener);

        DateListSource dateChooserDataSource = new DateListSource(7, true) {
            @Override
            public void initDates() {
                super.initDates();
                // 首项为“全部”
                dates.add(0, new Date(0));
            }
        };
        // The date chooser gets its tab only when shown (show(v) in onClick), unlike the city
        // choosers, which take theirs here.
        dateChooser = new DateChooser(getActivity(), dateChooserDataSource, dateFormatter);
        DateChooserListener dateChooserListener = new DateChooserListener();
        dateChooser.setOnDismissListener((DateChooser.OnDismissListener) dateChooserListener);
        dateChooser.setOnDateSelectedListener((DateChooser.OnDateSelectedListener) dateChooserListener);
        dateTab = (DropDownTabView) rootView.findViewById(R.id.tab_date);
        dateTab.setOnTabClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.refreshLayout);
        // Pulling down reruns loadData with the current filters; the full-screen loading view is
        // not started for this path.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });

        emptyLayout = (XwEmptyLayout) rootView.findViewById(R.id.empty_layout);

        // Must exist before loadData at the end of this method and before any load-more callback.
        presenter = new OffShelvePresenter<>(this);

        loadingView = (LoadingView) rootView.findViewById(R.id.loading);
        loadingView.setHint("加载中...");

        tabs = rootView.findViewById(R.id.tabs);

        hintView = (TextView) rootView.findViewById(R.id.tv_offshelve_hint);

        // Created before any adapter because updateAdapter passes it into OffShelveCargoAdapter.
        dataLoader = new OffShelveDataLoader();
        dataLoader.load(getActivity(), false);

        // The tabs stay disabled until onDataLoaded, onEmpty or onLoadStopped turns them back on,
        // so no filter can be tapped while the first load runs.
        setTabsEnabled(false);
        showLoading();
        loadData();

        return rootView;
    }

    private void showLoading() {
        // Avoids restarting a spinner that is already running, for example when a filter reload
        // follows a still-running load.
        if (!loadingView.isLoading()) {
            loadingView.startLoading();
        }
    }

    private void setTabsEnabled(boolean enabled) {
        tabs.setEnabled(enabled);
        startTab.setEnabled(enabled);
        endTab.setEnabled(enabled);
        dateTab.setEnabled(enabled);
    }

    private void loadData() {
        // Built fresh on every call, so a reload after a filter change always carries the latest
        // start, end and date values.
        cargodata.CargoListRequest searchParams = new cargodata.CargoListRequest();
        searchParams.setStartCityCode(startCityCode);
        searchParams.setEndCityCode(endCityCode);
        searchParams.setDate(selectedDate);
        searchParams.setPageSize(PAGE_SIZE);

        presenter.load(getActivity(), searchParams);
    }

    @Override
    public void onClick(View v) {
        // By the time this runs, the tab has already turned its own arrow; each chooser's dismiss
        // listener turns it back.
        switch (v.getId()) {
            case R.id.tab_start:
                LogHelper.commonLog().page(PAGE_NAME).elementId("filter").tap().param("filter_target", "start").enqueue();
                startChooser.show();
                break;
            case R.id.tab_end:
                LogHelper.commonLog().page(PAGE_NAME).elementId("filter").tap().param("filter_target", "end").enqueue();
                endChooser.show();
                break;
            case R.id.tab_date:
                LogHelper.commonLog().page(PAGE_NAME).elementId("filter").tap().param("filter_target", "date").enqueue();
                dateChooser.show(v);
                break;
        }
    }

    @Override
    public void onDataLoaded(List<cargodata.CargoItem> items, boolean hasMore) {
        // false replaces the current rows rather than appending.
        updateAdapter(items, false);

        this.hasMore = hasMore;

        // 更新view状态
        refreshLayout.setVisibility(View.VISIBLE);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        if (loadingView.isLoading()) {
            loadingView.stopLoading();
        }
        // Load-more is switched on only once a first page has arrived.
        if (!adapter.isLoadMoreEnabled()) {
            adapter.enableLoadMore();
        }
        // The hint shows only when there are results; onEmpty hides it again.
        hintView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        setTabsEnabled(true);
    }

    @Override
    public void onMoreDataLoaded(List<cargodata.CargoItem> items, boolean hasMore) {
        // true appends the page to the rows already shown.
        updateAdapter(items, true);

        this.hasMore = hasMore;

        refreshLayout.setVisibility(View.VISIBLE);

        if (!adapter.isLoadMoreEnabled()) {
            adapter.enableLoadMore();
        }
        emptyLayout.setVisibility(View.GONE);
    }

    private void updateAdapter(List<cargodata.CargoItem> items, boolean add) {
        // The first call builds both adapters from items whatever add says; later calls replace or
        // append on the existing list adapter.
        if (listAdapter == null) {
            listAdapter = new OffShelveCargoAdapter(items, getActivity(), dataLoader);
            adapter = new loadmore.LoadMoreAdapter(listAdapter);
            adapter.setOnLoadMoreListener(loadMoreListener);
            recyclerView.setAdapter(adapter);
        } else {
            if (add) {
                listAdapter.addItems(items);
            } else {
                listAdapter.setItems(items);
            }
        }
        // Runs on every path, including the first, after the items are in place.
        listAdapter.notifyChanged();
    }

    @Override
    public void onEmpty() {
        // 无数据
        updateAdapter(new ArrayList<cargodata.CargoItem>(), false);

        // 更新view状态
        hintView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        if (loadingView.isLoading()) {
            loadingView.stopLoading();
        }
        setTabsEnabled(true);
    }

    @Override
    public void onLoadStopped() {
        // Leaves the list and empty views as they were; it only stops the indicators and
        // re-enables the filters.
        if (loadingView.isLoading()) {
            loadingView.stopLoading();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        setTabsEnabled(true);
    }

    @Override
    public void onLoadMoreStopped() {
        // Only the load-more footer is touched; the full-screen spinner and tabs are left alone.
        if (adapter.isLoadingMore()) {
            adapter.stopLoadingMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration is paired with unregistration in onPause, so RefreshEvents are only handled
        // while the fragment is resumed, and the presenter is switched on and off in step.
        com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus.getInstance().register(this);

        presenter.activate();
    }

    @Override
    public void onPause() {
        super.onPause();

        com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventBus.getInstance().unregister(this);

        presenter.inactivate();
    }

    @EventSubscribe
    @Keep
    public void onRefresh(RefreshEvent e) {
        // Reloads the loader's data as well as the list itself.
        if (dataLoader != null) {
            dataLoader.load(getActivity(), false);
        }

        loadData();
    }

    /**
     * The selected flag links the two callbacks: a selection only records the city, and the reload
     * waits for the chooser to close.
     */
    private class BaseCityChooserListener implements com.fentadex.commonbusiness.citychooser.CityChooser.OnCitySelectedListener,
            com.fentadex.commonbusiness.citychooser.CityChooser.OnDismissListener {
        // 用户是否点击了城市item，true表示点击了
        protected boolean selected = false;

        @Override
        public void onCitySelected(List<CityInfo> selectedCities) {
            // A null or empty list is ignored and leaves selected unchanged; with two cities in
            // the list, the second one is applied.
            if (selectedCities != null && selectedCities.size() > 0) {
                CityInfo cityInfo = selectedCities.get(selectedCities.size() - 1);
                selected = true;
                applyCity(cityInfo);
            }
        }

        @Override
        public void onDismiss() {
            // Closing the chooser without picking a city does not reload; the flag is reset so the
            // next plain close does not reload either.
            if (selected) {
                showLoading();
                loadData();

                selected = false;
            }
        }

        /**
         * Does nothing here; the start and end subclasses write their own city code and tab label.
         */
        public void applyCity(CityInfo cityInfo) {
        }
    }

    private class StartCityChooserListener extends BaseCityChooserListener {
        @Override
        public void applyCity(CityInfo cityInfo) {
            // The code is converted from the CityInfo's string form to the int sent in requests.
            startCityCode = com.lorvonix.lib.util.NumberUtil.toInt(cityInfo.getCode());
            startTab.setTabName(cityInfo.getShortName());
        }

        @Override
        public void onDismiss() {
            // The base class starts the reload first, then the arrow that was turned on tap is
            // turned back.
            super.onDismiss();
            startTab.toggleRotation();
        }
    }

    private class EndCityChooserListener extends BaseCityChooserListener {
        @Override
        public void applyCity(CityInfo cityInfo) {
            endCityCode = com.lorvonix.lib.util.NumberUtil.toInt(cityInfo.getCode());
            endTab.setTabName(cityInfo.getShortName());
        }

        @Override
        public void onDismiss() {
            super.onDismiss();
            endTab.toggleRotation();
        }
    }

    private class DateChooserListener implements DateChooser.OnDismissListener, DateChooser.OnDateSelectedListener {
        // 用户是否点击了日期item，true表示点击了
        protected boolean selected = false;

        @Override
        public void onDismiss() {
            // Unlike the city listeners, the arrow is turned back before the reload check, on
            // every close.
            dateTab.toggleRotation();
            if (selected) {
                showLoading();
                loadData();

                selected = false;
            }
        }

        @Override
        public void onDateSelected(DateListSource.DateItem selectedDate) {
            // Stored as epoch milliseconds and picked up by the next loadData.
            OffShelveFragment.this.selectedDate = selectedDate.date.getTime();
            dateTab.setTabName(dateFormatter.format(selectedDate));
            selected = true;
        }
    }

    /**
     * Carries no data; posting one reloads this fragment while it is resumed.
     */
    public static class RefreshEvent {
    }
}
