/*
 * Shows goods for one city in a LoadableListView as two lists, local and nearby, each with its own
 * adapter, and listMode picks which one is shown and loaded. Changing city, page, truck length or
 * truck type sets needsReload and calls refreshIfNeeded, which cancels running work and starts
 * refreshing through the list; the list's refresh and load-more callbacks run RefreshGoodsTask and
 * LoadMoreGoodsTask. Those tasks hand data back through replaceGoodsData and appendGoodsData and
 * update the footer, empty image and fallback here. An empty local list with a city flag of 0 is
 * replaced by a CitySupportListFragment.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

import app.adapter.CargoListAdapter;
import app.consignor.api.GoodsManager;
import app.provider.GoodsDao;
import app.region.CityRepository;
import app.util4.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找货
 */

public class FindGoodsFragment extends Fragment implements View.OnClickListener {
    public final static String PAGE_NAME = "cargolist";

    enum ListMode {local, nearby}

    /**
     * Set to true only by cancelLoading and never cleared here, so after that every qualifying
     * onResume refreshes.
     */
    private boolean stopped;
    ImageView emptyImage;
    TextView cityAlertText;
    LoadableListView goodsList;
    /**
     * Picks the shown adapter and the list the tasks fill; this class changes it only in
     * switchToLocal and switchToNearby.
     */
    ListMode listMode = ListMode.local;
    /**
     * Set by FindGoodsItemClickListener before opening details so the next onResume skips its
     * refresh; onResume clears it.
     */
    boolean fromDetail = false;
    View rootView;
    private CitySupportListFragment fallbackFragment;
    private boolean fallbackShown;
    /**
     * 0 means no city: refreshes are skipped and setCityId shows the not-supported text.
     */
    int cityId;
    int pageNo;
    /**
     * Filled by loadHasMoreFlags from GoodsManager.isCacheValid, with 0 for local and 1 for
     * nearby, and read by updateLoadMoreState.
     */
    private boolean localHasMore;
    private boolean nearbyHasMore;
    private int requestCode = 100;
    CargoListAdapter localAdapter;
    CargoListAdapter nearbyAdapter;
    /**
     * Passed as the refresh argument of loadGoodsPage; a reload in refreshIfNeeded sets both to
     * true, and a task result for that mode clears its flag.
     */
    boolean localRefreshing = false;
    boolean nearbyRefreshing = false;
    /**
     * Set when a filter changes; the next refreshIfNeeded cancels running work before it
     * refreshes, then clears the flag.
     */
    private boolean needsReload = false;
    /**
     * Must parse as a double, because both tasks call Double.parseDouble on it for the search log.
     */
    String truckLength = "-1";
    int truckType = -1;
    /**
     * Holds only the current RefreshGoodsTask; load-more tasks are not kept here.
     */
    private AsyncTask loadTask;
    /**
     * Lets refresh start one RefreshGoodsTask at a time; that task reopens it on a result or an
     * error, and so does cancelLoading.
     */
    boolean refreshIdle = true;


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_x_find_goods, null);
        initViews();
        return rootView;
    }

    /**
     * 发送查询日志
     */
    public void sendSearchGoodsLog(String request_id, int cityid, int page_no, double length, int type, boolean isNearBy) throws JSONException {
        Intent intent;
        intent = new Intent("com.fentadex.logistics.consignor.log.view.search_goods");
        // The filters go into start (city id) and end (page number) with truck length, type and
        // the nearby flag; truckLength "-1" is logged as -1.0, and put throws JSONException for a
        // NaN or infinite length.
        JSONObject json = new JSONObject();
        json.put("page_name", PAGE_NAME);
        json.put("request_id", request_id);
        json.put("refer_request_id", "");
        json.put("refer_page_name", "");
        json.put("element_id", "pageview");
        json.put("event_type", "view");

        json.put("start", cityid);
        json.put("end", page_no);
        json.put("truck_length", length);
        json.put("truck_type", type);
        json.put("nearby", isNearBy ? "true" : "false");

        intent.putExtra("data", json.toString());
        getActivity().sendBroadcast(intent);
    }

    public void sendLookCargoLog(String request_id, String message_id, int position) throws JSONException {
        Intent intent;
        intent = new Intent("com.fentadex.logistics.consignor.log.view.search_goods");
        JSONObject json = new JSONObject();
        json.put("page_name", PAGE_NAME);
        json.put("request_id", request_id);
        json.put("refer_request_id", "");
        json.put("refer_page_name", "");
        json.put("element_id", "look_cargo");
        json.put("event_type", "tap");

        json.put("message_id", message_id);
        json.put("index", position);

        intent.putExtra("data", json.toString());
        getActivity().sendBroadcast(intent);
    }

    private void initViews() {
        emptyImage = (ImageView) rootView.findViewById(R.id.img_empty);
        cityAlertText = (TextView) rootView.findViewById(R.id.tv_city_support_alert);
        goodsList = (LoadableListView) rootView.findViewById(R.id.find_good_list);
        localAdapter = new CargoListAdapter(getActivity());
        nearbyAdapter = new CargoListAdapter(getActivity());
        goodsList.setAdapter(localAdapter);
        goodsList.setHeaderViewListener(new FindGoodsRefreshListener(this));
        goodsList.setFootViewListener(new FindGoodsLoadMoreListener(this));
        goodsList.setOnItemClickListener(new FindGoodsItemClickListener(this));
        goodsList.setFooterState(LoadableListView.STATE_HIDDEN);
        goodsList.setIsAutoLoaMore(true);

    }

    public void refreshFromApp() {
        refreshIfNeeded();
    }

    protected void loadMore() {
        Log.i("TAG", "do load More");
        // The task captures the current mode. There is no idle guard, and the task is not stored
        // in loadTask, so cancelLoading does not cancel it.
        new LoadMoreGoodsTask(this, getActivity(), listMode).execute();
    }

    final void refresh() {
        Log.i("TAG", "do refresh!");
        if (getActivity() != null) {
            final ListMode mode = listMode;
            // Only one refresh runs at a time; calls made while refreshIdle is false are dropped.
            // The mode is captured so a late result fills the list it was loaded for.
            if (refreshIdle) {
                refreshIdle = false;
                loadTask = new RefreshGoodsTask(this, getActivity(), mode);
                loadTask.execute();
            }
        }
    }

    public void replaceGoodsData(Object goodsList, boolean flag) {
        // Tasks call this from their loading step, so the adapter change is posted to the UI
        // thread.
        getActivity()
                .runOnUiThread(
                        new UpdateGoodsListRunnable(this, flag, goodsList));
    }

    public void appendGoodsData(Object goodsList, boolean flag) {
        getActivity()
                .runOnUiThread(
                        new AppendGoodsListRunnable(this, flag, goodsList));
    }

    protected void showFallbackFragment() {
        // The fallback appears only for an empty local list; in nearby mode, or when there are
        // local items, the list is shown and the container hidden.
        if (listMode == ListMode.local && localAdapter.getCount() <= 0) {
            fallbackShown = true;
            goodsList.setVisibility(View.GONE);
            rootView.findViewById(R.id.fl_fragment_container).setVisibility(View.VISIBLE);
            fallbackFragment = new CitySupportListFragment();
            String sCityName = CityRepository.getInstance(getActivity()).queryCityById(cityId + "").getName();
            fallbackFragment.setCityName(sCityName);
            getFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, fallbackFragment).commit();
        } else {
            goodsList.setVisibility(View.VISIBLE);
            fallbackShown = false;
            rootView.findViewById(R.id.fl_fragment_container).setVisibility(View.GONE);
        }
    }

    protected void hideFallbackFragment() {
        goodsList.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.fl_fragment_container).setVisibility(View.GONE);
        if (fallbackFragment != null) {
            // getFragmentManager is null when the fragment is not attached, so the removal is
            // skipped in that case.
            if (getFragmentManager() != null) {
                getFragmentManager()
                        .beginTransaction()
                        .remove(fallbackFragment)
                        .commit();
            }
        }
    }

    protected void updateEmptyImage() {
        int count = 0;
        if (listMode == ListMode.local) {
            count = localAdapter.getCount();
        } else if (listMode == ListMode.nearby) {
            count = nearbyAdapter.getCount();
        }
        if (count > 0) {
            emptyImage.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            // An empty list also hides the fallback container, so the empty image shows alone.
            rootView.findViewById(R.id.fl_fragment_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left_img:
                Logger.info("TAG", "Finish Called");
                // The activity is finished before cancelLoading, which stops the refresh task and
                // calls GoodsDao.deleteNearby for both 0 and 1.
                getActivity().finish();
                cancelLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode2, int resultCode, Intent intent) {
        super.onActivityResult(requestCode2, resultCode, intent);
        if (requestCode2 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finish();
                cancelLoading();
            }
        }
    }

    protected void loadHasMoreFlags() {
        localHasMore = GoodsManager.getInstance()
                .isCacheValid(getActivity(), 0);
        nearbyHasMore = GoodsManager.getInstance().isCacheValid(getActivity(),
                1);
    }

    /**
     * Does nothing before initViews. STATE_HIDDEN is set while the active list has more pages, and
     * STATE_LOAD_MORE otherwise.
     */
    protected void updateLoadMoreState() {
        if (null == goodsList || null == goodsList) {
            return;
        }
        if (listMode == ListMode.nearby) {
            if (nearbyHasMore) {
                goodsList.setFooterState(LoadableListView.STATE_HIDDEN);
            } else {
                goodsList.setFooterState(LoadableListView.STATE_LOAD_MORE);
            }
        } else {
            if (localHasMore) {
                goodsList.setFooterState(LoadableListView.STATE_HIDDEN);
            } else {
                goodsList.setFooterState(LoadableListView.STATE_LOAD_MORE);
            }
        }

    }

    @Override
    public void onStop() {
        Logger.info("TAG", "onStop!");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.info("TAG", "onDestory!");
        cancelLoading();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("TAG", "onResume");
        MobclickAgent.onResume(getActivity());
        // A refresh on resume needs an earlier cancelLoading, a city, and a return from somewhere
        // other than the detail screen.
        if (stopped && cityId != 0 && !fromDetail) {
            refreshIfNeeded();
        }
        fromDetail = false;
    }

    private void cancelLoading() {
        stopped = true;
        // Cancelling with interrupt, clearing loadTask and reopening refreshIdle lets the next
        // refresh start a new task at once.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
            loadTask = null;
            refreshIdle = true;
        }
        GoodsDao.getInstance().deleteNearby(getActivity(), 0);
        GoodsDao.getInstance().deleteNearby(getActivity(), 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        Logger.info("TAG", "onPause");
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        // Only a real change counts, so passing the same id does nothing. rootView is used, so
        // this must run after onCreateView.
        if (cityId != this.cityId) {
            needsReload = true;
            this.cityId = cityId;
            // Example: moving from city 0 to 5 hides the not-supported text and refreshes; moving
            // back to 0 shows it and leaves the lists as they are.
            if (0 != cityId) {
                rootView.findViewById(R.id.tv_show_not_support).setVisibility(View.GONE);
                refreshIfNeeded();
            } else {
                rootView.findViewById(R.id.tv_show_not_support).setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean refreshIfNeeded() {
        Logger.info("TAG", "Refresh From App");
        // Nothing happens without a city or before initViews has set goodsList; the return value
        // tells the caller whether refreshing was started.
        if (cityId != 0 && goodsList != null) {
            hideFallbackFragment();
            if (needsReload) {
                // On a reload, running work is cancelled and both modes are marked as refreshing,
                // so each mode's next load asks loadGoodsPage for a refresh.
                cancelLoading();
                localRefreshing = true;
                nearbyRefreshing = true;
            }
            goodsList.startRefreshing();
            needsReload = false;
            return true;
        }
        return false;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        // Page, truck length and truck type changes are ignored while cityId is 0, so they are not
        // stored either; set the city first.
        if (pageNo != this.pageNo && 0 != cityId) {
            this.pageNo = pageNo;
            needsReload = true;
            refreshIfNeeded();
        }
    }

    public String getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(String truckLength) {
        if (!TextUtils.equals(truckLength, this.truckLength) && 0 != cityId) {
            needsReload = true;
            this.truckLength = truckLength;
            refreshIfNeeded();
        }
    }

    public int getTruckType() {
        return truckType;
    }

    public void setTruckType(int truckType) {
        if (truckType != this.truckType && 0 != cityId) {
            needsReload = true;
            this.truckType = truckType;
            refreshIfNeeded();
        }
    }

    public void switchToLocal() {
        if (listMode == ListMode.nearby) {
            listMode = ListMode.local;
            applyListMode();
        }

    }

    private void applyListMode() {
        if (listMode == ListMode.local) {
            goodsList.setAdapter(localAdapter);
            refreshIfNeeded();
            // While the fallback is shown, the local list stays hidden behind it, and nearby mode
            // makes the list visible again.
            if (fallbackShown) {
                goodsList.setVisibility(View.GONE);
            }
        } else {
            goodsList.setAdapter(nearbyAdapter);
            refreshIfNeeded();
            if (fallbackShown) {
                goodsList.setVisibility(View.VISIBLE);
            }
        }

    }

    public void switchToNearby() {
        if (listMode == ListMode.local) {
            listMode = ListMode.nearby;
            applyListMode();
        }

    }
}
