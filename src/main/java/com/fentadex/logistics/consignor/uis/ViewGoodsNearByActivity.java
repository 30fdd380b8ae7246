/*
 * Shows the goods for a route in two scopes, local and nearby, each with its own
 * SubscribeCargoAdapter, cache flag and GoodsService scope number (0 local, 1 nearby). The scope
 * field decides which adapter the single LoadableListView displays, and TabClickListener switches
 * scope, restyles the tabs, restarts refreshing and swaps the adapter. startGoodsTask runs the
 * scope's refreshGoods task, which replaces rows on the UI thread; startCountTask runs its
 * loadMoreGoods task, which appends rows. Both report the service's "cityFlag", and 0 leads to
 * showLocalEmptyState. The title-bar back button and an OK settings result cancel the latest tasks
 * and delete both scopes' stored subscriptions.
 */
package com.fentadex.logistics.consignor.uis;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.SubscribeCargoAdapter;
import app.confirm.City;
import app.consignor.api.GoodsService;
import app.model.AppPrefs;
import app.provider.SearchSubscribeStore;
import app.region.CityRepository;
import task.AsyncListTask;
import task.CountAsyncTask;
import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.consignor.common.ui.fragment.CitySupportListFragment;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;
import com.fentadex.logistics.consignor.common.ui.widget.PopupHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewGoodsNearByActivity extends CommonFragmentActivity implements View.OnClickListener {
    public static final String PAGE_NAME = "subscribe_cargolist";
    ImageView emptyImage;
    TextView cityAlertText;
    SubscribeCargoAdapter nearbyAdapter;
    SubscribeCargoAdapter localAdapter;
    String subId = "";
    /**
     * Starts on local; refreshTabs and refreshAdapter in onCreate both read this default.
     */
    GoodsScope scope = GoodsScope.local;
    protected int startIndex;
    protected int endIndex;
    private PopupHelper filterPopup;
    private LoadableListView goodsList;
    private AsyncTask goodsTask;
    private AsyncTask countTask;
    /**
     * Set together by loadCacheFlags from hasCache for scopes 0 and 1; updateFooter hides the
     * footer when the current scope's flag is true.
     */
    private boolean hasLocalMore, hasNearbyMore;
    /**
     * True while the local city-support fragment covers the list; refreshTabs uses it to show the
     * list again on the nearby tab and hide it on the local tab.
     */
    private boolean showingEmptyFragment = false;
    private TextView newBadge;
    /**
     * Created with the activity so its tab views can be filled in onCreate before the first
     * refreshTabs call.
     */
    private TabClickListener tabListener = new TabClickListener();
    private int requestCode = 0;

    public void logPageView(String requestId, int s, int e, boolean nearby)
            throws JSONException {
        Intent i = new Intent("com.fentadex.logistics.consignor.log.module.subscribe.goods");
        JSONObject jo = new JSONObject();
        jo.put("page_name", PAGE_NAME);
        jo.put("request_id", requestId);
        jo.put("refer_request_id", "");
        jo.put("refer_page_name", "");
        jo.put("element_id", "pageview");
        jo.put("event_type", "view");
        jo.put("start", s);
        jo.put("end", e);
        jo.put("nearby", nearby ? "true" : "false");
        i.putExtra("data", jo.toString());
        this.sendBroadcast(i);
    }

    /**
     * Each scope keeps its rows in its own adapter, so switching scope only reattaches that
     * adapter and redraws the list.
     */
    public void refreshAdapter() {
        if (scope == GoodsScope.local) {
            goodsList.setAdapter(localAdapter);
        } else {
            goodsList.setAdapter(nearbyAdapter);
        }
        goodsList.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_nearby_goods);

        // Tab views must be set before refreshTabs, which dereferences both. goodsList is still
        // null here and showingEmptyFragment is false, so this first call only selects the local
        // tab and shows the fragment container, skipping startRefreshing.
        tabListener.localTab = findViewById(R.id.layout_tab_1);
        tabListener.nearbyTab = findViewById(R.id.layout_tab_3);
        tabListener.localTab.setOnClickListener(tabListener);
        tabListener.nearbyTab.setOnClickListener(tabListener);
        tabListener.refreshTabs();

        Intent intent = getIntent();
        startIndex = intent.getIntExtra("start", -1);
        endIndex = intent.getIntExtra("end", -1);
        CityRepository cp = CityRepository.getInstance(this);
        City startIndexCity = cp.queryCityByNumber(startIndex);
        City endIndexCity = cp.queryCityByNumber(endIndex);
        // Only the -1 default yields an empty name; a non-negative code must match a city, since
        // the result is dereferenced without a null check. The start name also labels the local
        // tab.
        String startCityName = startIndex >= 0 ? startIndexCity.getName() : "";
        String endCityName = endIndex >= 0 ? endIndexCity.getName() : "";
        ((TextView) tabListener.localTab.findViewById(R.id.text1)).setText(startCityName);

        newBadge = (TextView) findViewById(R.id.tv_new);

        if (intent.hasExtra("sub_id")) {
            subId = intent.getStringExtra("sub_id");
        }

        // 标题
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(startCityName)
                && !TextUtils.isEmpty(endCityName)) {
            titleView.setText(startCityName + "——" + endCityName);
        } else {
            titleView.setText(R.string.goods);
        }

        View backImage = findViewById(R.id.btn_title_left_img);
        Button filterButton = (Button) findViewById(R.id.btn_title_right_text);
        // The label depends on whether a subscription id came in, but either label opens the
        // settings screen in onClick.
        if (!TextUtils.isEmpty(subId)) {
            filterButton.setText(getString(R.string.setting));
        } else {
            filterButton.setText(getString(R.string.filter));
        }
        filterButton.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        filterPopup = new PopupHelper(filterButton);
        filterPopup.setContentViewFromLayout(R.layout.layout_popup_window_filter_goods);

        emptyImage = (ImageView) findViewById(R.id.img_empty);
        cityAlertText = (TextView) findViewById(R.id.tv_city_support_alert);
        goodsList = (LoadableListView) findViewById(R.id.find_good_list);

        // 货源列表处理
        localAdapter = new SubscribeCargoAdapter(this);
        nearbyAdapter = new SubscribeCargoAdapter(this);
        // scope is still local, so the list starts on localAdapter.
        refreshAdapter();
        goodsList.setHeaderViewListener(new ViewGoodsNearByRefreshListener(this));
        goodsList.setFootViewListener(new ViewGoodsNearByLoadMoreListener(this));
        goodsList.setOnItemClickListener(new ViewGoodsNearByItemClickListener(this));
        goodsList.setIsAutoLoaMore(false);
        goodsList.startRefreshing();

    }

    /**
     * The task type is chosen from scope at call time, so a tab switch affects only the next call.
     */
    protected void startCountTask() {
        if (this.scope == GoodsScope.local) {
            countTask = new LocalCountTask(this);
        } else {
            // Both count tasks are stored in countTask, so unsubscribe cancels whichever
            // started last. An earlier task is no longer referenced.
            countTask = new NearbyCountTask(this);
        }
        countTask.execute(new Void[0]);
    }

    /**
     * Same selection as startCountTask, for the refreshGoods tasks.
     */
    final void startGoodsTask() {
        if (this.scope == GoodsScope.local) {
            goodsTask = new LocalGoodsTask(this);
        } else {
            // goodsTask holds the local or the nearby list task, whichever started last, and
            // that is the one unsubscribe can cancel.
            goodsTask = new NearbyGoodsTask(this);
        }
        goodsTask.execute(new Void[0]);
    }

    /**
     * The fragment appears only in local scope with an empty local adapter; every other case,
     * nearby scope included, shows the list and hides the container. So when a nearby task reports
     * cityFlag 0, the list stays visible.
     */
    protected void showLocalEmptyState() {
        if (scope == GoodsScope.local &&
                localAdapter.getCount() <= 0) {
            goodsList.setVisibility(View.GONE);
            showingEmptyFragment = true;
            CitySupportListFragment fragment = new CitySupportListFragment();
            fragment.setCityName(CityRepository.getInstance(this).queryCityById(startIndex + "").getName());
            // commitAllowingStateLoss lets the replacement go through even if it runs after the
            // activity's state was saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_fragment_container, fragment)
                    .commitAllowingStateLoss();

            findViewById(R.id.fl_fragment_container).setVisibility(View.VISIBLE);
        } else {
            goodsList.setVisibility(View.VISIBLE);
            showingEmptyFragment = false;
            findViewById(R.id.fl_fragment_container).setVisibility(View.GONE);

        }

    }

    /**
     * Stored nearby count for subId: 0 or less hides the badge, 1 to 99 shows the number (e.g. 57
     * gives "57"), and 100 or more shows "99+".
     */
    public void updateBadge() {
        if (AppPrefs.getNearbyCount(subId) > 0) {
            newBadge.setVisibility(View.VISIBLE);
            if (100 <= AppPrefs.getNearbyCount(subId)) {
                newBadge.setText("99+");
            } else {
                newBadge.setText(AppPrefs.getNearbyCount(subId) + "");
            }
        } else {
            newBadge.setVisibility(View.GONE);
        }
    }

    /**
     * The count comes from the adapter of the current scope. With rows, only the empty image is
     * hidden; with none, the fragment container is hidden and the image shown.
     */
    protected void updateEmptyView(int localOrNearby) {
        int scopeCount = 0;

        if (scope == GoodsScope.local) {
            scopeCount = localAdapter.getCount();
        } else if (scope == GoodsScope.nearby) {
            scopeCount = nearbyAdapter.getCount();
        }
        if (scopeCount > 0) {
            emptyImage.setVisibility(View.GONE);

        } else {
            findViewById(R.id.fl_fragment_container).setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        // Back finishes and then unsubscribes; the right button opens SubscribeSettingActivity for
        // result with sub_id, whatever its label says.
        switch (view.getId()) {
            case R.id.btn_title_left_img:
                finish();
                unsubscribe();
                break;
            // 搜索设置
            case R.id.btn_title_right_text:
                Intent intent = new Intent(getBaseContext(), SubscribeSettingActivity.class);
                intent.putExtra("sub_id", subId);
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for requestCode closes the screen and unsubscribes; there is no
        // onBackPressed override here, so system back does not unsubscribe.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            finish();
            unsubscribe();
        }
    }

    /**
     * Broadcasts a tap event for a row, with its message id and index, under the same log action
     * as logPageView.
     */
    void logCargoDetailTap(String requestId, String messageId, int idx)
            throws JSONException {
        Intent i = new Intent("com.fentadex.logistics.consignor.log.module.subscribe.goods");
        JSONObject jo = new JSONObject();
        jo.put("page_name", PAGE_NAME);
        jo.put("request_id", requestId);
        jo.put("refer_request_id", "");
        jo.put("refer_page_name", "");
        jo.put("element_id", "cargodetail");
        jo.put("event_type", "tap");
        jo.put("message_id", messageId);
        jo.put("index", idx);
        i.putExtra("data", jo.toString());
        this.sendBroadcast(i);
    }

    /**
     * Scope 0 feeds hasLocalMore and scope 1 hasNearbyMore; both are reloaded whichever scope is
     * shown.
     */
    protected void loadCacheFlags() {
        hasLocalMore = GoodsService.getInstance().hasCache(this, subId, 0);
        hasNearbyMore = GoodsService.getInstance().hasCache(this, subId, 1);
    }


    protected void updateFooter() {
        if (goodsList != null) {
            // The footer reflects only the current scope's cache flag: STATE_HIDDEN when that scope
            // has a cache, STATE_LOAD_MORE otherwise.
            if (scope == GoodsScope.local) {
                if (hasLocalMore) {
                    goodsList.setFooterState(LoadableListView.STATE_HIDDEN);
                } else {
                    goodsList.setFooterState(LoadableListView.STATE_LOAD_MORE);
                }
            } else {
                if (hasNearbyMore) {
                    goodsList.setFooterState(LoadableListView.STATE_HIDDEN);
                } else {
                    goodsList.setFooterState(LoadableListView.STATE_LOAD_MORE);
                }
            }
        }
    }

    /**
     * 退订
     */
    public void unsubscribe() {
        if (goodsTask != null && !goodsTask.isCancelled()) {
            goodsTask.cancel(true);
        }
        if (countTask != null && !countTask.isCancelled()) {
            countTask.cancel(true);
        }

        SearchSubscribeStore.getInstance().deleteNearbySubscribe(this, subId, 0);
        SearchSubscribeStore.getInstance().deleteNearbySubscribe(this, subId, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Which list the screen shows; TabClickListener sets it, and the task starters, empty-state
     * and footer logic read it.
     */
    enum GoodsScope {local, nearby}

    /**
     * Inner class so it can change the outer scope, badge and list directly.
     */
    class TabClickListener implements View.OnClickListener {
        View localTab;
        View nearbyTab;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_tab_1:
                    scope = GoodsScope.local;
                    break;
                case R.id.layout_tab_3:
                    scope = GoodsScope.nearby;
                    // Opening the nearby tab hides the badge and resets the stored nearby count
                    // for subId to 0.
                    newBadge.setVisibility(View.GONE);
                    AppPrefs.setNearbyCount(0, subId);
                    break;
            }
            // Any click, even on the tab already selected, restyles the tabs, restarts refreshing
            // and reattaches the adapter.
            refreshTabs();
            refreshAdapter();
        }

        public void refreshTabs() {
            if (scope == GoodsScope.local) {
                localTab.setSelected(true);
                nearbyTab.setSelected(false);
                // The fragment container belongs to local scope: shown on the local tab, hidden on
                // nearby.
                findViewById(R.id.fl_fragment_container).setVisibility(View.VISIBLE);
                if (showingEmptyFragment) {
                    goodsList.setVisibility(View.GONE);
                }

            } else {
                localTab.setSelected(false);
                nearbyTab.setSelected(true);
                findViewById(R.id.fl_fragment_container).setVisibility(View.GONE);
                if (showingEmptyFragment) {
                    goodsList.setVisibility(View.VISIBLE);
                }
            }
            // goodsList is null only during the first call from onCreate.
            if (goodsList != null) {
                goodsList.startRefreshing();
            }
        }
    }

    /**
     * Runs loadMoreGoods for scope 0, logs a page view with nearby false, posts any returned rows
     * to the UI thread for appending, and returns the service's cityFlag.
     */
    class LocalCountTask extends CountAsyncTask {
        final ViewGoodsNearByActivity activity = ViewGoodsNearByActivity.this;

        public LocalCountTask(Activity context) {
            super(context);
        }

        @Override
        protected void onCountResult(Integer result) {
            // A cityFlag of 0 ends the refresh animation, sets the footer and shows the local
            // empty state; any other value only reloads both cache flags, and afterCountResult
            // also sets the footer.
            if (result.intValue() == 0) {
                goodsList.onRefreshComplete();
                updateFooter();
                showLocalEmptyState();
            } else {
                loadCacheFlags();
            }
        }

        @Override
        protected void afterCountResult(Integer result) {
            updateFooter();
        }

        @Override
        protected int loadCount() throws Exception {
            HashMap req = GoodsService.getInstance().loadMoreGoods(getBaseContext(), startIndex, endIndex, subId, 0);
            // A missing requestId is logged as an empty string.
            String requestId = req.get("requestId") == null ? "" : (String) req.get("requestId");

            logPageView(requestId, startIndex, endIndex, false);
            // The flag is unboxed on return, so a response without "cityFlag" makes loadCount
            // throw NullPointerException.
            Integer resultCode = (Integer) req.get("cityFlag");
            // Rows are appended only when the response has "data"; the nearby task posts its
            // runnable without this check.
            if (req.get("data") != null) {
                runOnUiThread(new ViewGoodsNearByLocalAppendRunnable(this, req));
            }
            return resultCode;
        }

        @Override
        protected void onCountError(Exception e) {

        }
    }

    /**
     * Nearby counterpart of LocalCountTask: scope 1, nearby true, and a cityFlag of 0 goes through
     * showLocalEmptyState, which in nearby scope shows the list.
     */
    class NearbyCountTask extends CountAsyncTask {
        final ViewGoodsNearByActivity activity = ViewGoodsNearByActivity.this;

        public NearbyCountTask(Activity context) {
            super(context);
        }

        @Override
        protected void onCountResult(Integer result) {
            if (result.intValue() == 0) {
                goodsList.onRefreshComplete();
                updateFooter();
                showLocalEmptyState();
            } else {
                loadCacheFlags();
            }
        }

        @Override
        protected void afterCountResult(Integer result) {
            updateFooter();
        }

        @Override
        protected int loadCount() throws Exception {
            HashMap req = GoodsService.getInstance().loadMoreGoods(getBaseContext(), startIndex, endIndex, subId, 1);
            String requestId = req.get("requestId") == null ? "" : (String) req.get("requestId");

            logPageView(requestId, startIndex, endIndex, true);
            Integer resultCode = (Integer) req.get("cityFlag");
            runOnUiThread(new ViewGoodsNearByNearbyAppendRunnable(this, req));

            return resultCode;
        }

        @Override
        protected void onCountError(Exception e) {

        }
    }

    /**
     * Full refresh for scope 0: refreshGoods results replace the local rows on the UI thread, and
     * the cityFlag drives onListResult.
     */
    class LocalGoodsTask extends AsyncListTask {
        final ViewGoodsNearByActivity activity = ViewGoodsNearByActivity.this;

        public LocalGoodsTask(Activity context) {
            super(context);
        }

        @Override
        public void beforeListResult(Integer result) {
            loadCacheFlags();
        }

        @Override
        public void onListResult(Integer result) {
            // 0 gives the local empty state. Any other value ends the refresh, updates the empty
            // image and footer, and reveals the tab bar and badge; only this local path shows the
            // tabs.
            if (result.intValue() == 0) {
                goodsList.onRefreshComplete();
                updateFooter();
                showLocalEmptyState();
            } else {
                goodsList.onRefreshComplete();
                updateEmptyView(0);
                updateFooter();
                findViewById(R.id.layout_tab).setVisibility(View.VISIBLE);
                updateBadge();
            }

        }

        @Override
        public int loadList() throws Exception {
            HashMap req = GoodsService.getInstance().refreshGoods(getBaseContext(), startIndex, endIndex, subId, 0);
            String requestId = req.get("requestId") == null ? "" : (String) req.get("requestId");

            logPageView(requestId, startIndex, endIndex, false);
            Integer resultCode = (Integer) req.get("cityFlag");
            runOnUiThread(new ViewGoodsNearByLocalReplaceRunnable(this, req));
            return resultCode;
        }

        @Override
        protected void onListError(Exception e) {
            goodsList.onRefreshComplete();
            updateEmptyView(0);
        }
    }

    /**
     * Full refresh for scope 1; unlike the local task, a nonzero flag neither reveals the tabs nor
     * updates the badge.
     */
    class NearbyGoodsTask extends AsyncListTask {
        final ViewGoodsNearByActivity activity = ViewGoodsNearByActivity.this;

        public NearbyGoodsTask(Activity context) {
            super(context);
        }

        @Override
        public void beforeListResult(Integer result) {
            loadCacheFlags();
        }

        @Override
        public void onListResult(Integer result) {
            if (result.intValue() == 0) {
                goodsList.onRefreshComplete();
                updateFooter();
                showLocalEmptyState();
            } else {
                goodsList.onRefreshComplete();
                updateEmptyView(1);
                updateFooter();
            }
        }

        @Override
        public int loadList() throws Exception {
            HashMap req = GoodsService.getInstance().refreshGoods(getBaseContext(), startIndex, endIndex, subId, 1);
            String requestId = req.get("requestId") == null ? "" : (String) req.get("requestId");

            logPageView(requestId, startIndex, endIndex, true);
            Integer resultCode = (Integer) req.get("cityFlag");

            runOnUiThread(new ViewGoodsNearByNearbyReplaceRunnable(this, req));
            return resultCode;
        }

        @Override
        protected void onListError(Exception e) {
            goodsList.onRefreshComplete();
            updateEmptyView(1);
        }
    }
}
