/*
 * Shows a goods list for a route between two city numbers passed as "start" and "end" extras,
 * optionally tied to a "sub_id" subscription. onCreate sets the title from the city names and
 * wires refresh, load-more and item-click listener objects, each given this activity, to a
 * LoadableListView backed by a SubscribeCargoAdapter, then starts refreshing. loadData and
 * startLoader launch load tasks, while the other helpers switch the list, empty image,
 * city-support fragment and footer to match the rows and cache. The title-bar back button, system
 * back and an OK result from the settings screen all call unsubscribe.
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
import app.provider.SearchSubscribeStore;
import app.region.CityRepository;
import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.consignor.common.ui.fragment.CitySupportListFragment;
import com.fentadex.logistics.consignor.common.ui.widget.LoadableListView;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewGoodsActivity extends CommonFragmentActivity implements View.OnClickListener {
    public static final String PAGE_NAME = "subscribe_cargolist";
    /**
     * City numbers of the route from the "start" and "end" extras, -1 when an extra is missing.
     */
    protected int startIndex;
    protected int endIndex;
    ImageView emptyImage;
    TextView cityAlertText;
    LoadableListView goodsList;
    SubscribeCargoAdapter adapter;
    String subId = "";
    /**
     * Set by loadCacheFlag and read by updateFooter.
     */
    private boolean hasLocalCache;
    /**
     * Holds only the task from startLoader; the task from loadData is not kept, so unsubscribe
     * cannot cancel it.
     */
    private AsyncTask loadTask;
    /**
     * Request code for the settings screen; onActivityResult acts only on results carrying this
     * same value.
     */
    private int requestCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_goods);
        Intent intent = getIntent();
        startIndex = intent.getIntExtra("start", -1);
        endIndex = intent.getIntExtra("end", -1);
        CityRepository cp = CityRepository.getInstance(this);
        City startIndexCity = cp.queryCityByNumber(startIndex);
        City endIndexCity = cp.queryCityByNumber(endIndex);
        // Missing "start" or "end" extras default to -1, and a code missing from the city table
        // finds no city; either gives an empty name. The title then falls back to the generic
        // goods string.
        String startCityName = startIndex >= 0 && startIndexCity != null ? startIndexCity.getName() : "";
        String endCityName = endIndex >= 0 && endIndexCity != null ? endIndexCity.getName() : "";

        if (intent.hasExtra("sub_id")) {
            subId = intent.getStringExtra("sub_id");
        }

        // 标题
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        // Both names must be non-empty for the route title, e.g. "A" and "B" give "A——B"; one
        // empty name switches to R.string.goods.
        if (!TextUtils.isEmpty(startCityName) && !TextUtils.isEmpty(endCityName)) {
            titleView.setText(startCityName + "——" + endCityName);
        } else {
            titleView.setText(R.string.goods);
        }

        View backImage = findViewById(R.id.btn_title_left_img);
        Button settingButton = (Button) findViewById(R.id.btn_title_right_text);
        settingButton.setText(getString(R.string.setting));
        settingButton.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        emptyImage = (ImageView) findViewById(R.id.img_empty);
        cityAlertText = (TextView) findViewById(R.id.tv_city_support_alert);
        goodsList = (LoadableListView) findViewById(R.id.find_good_list);

        // 货源列表处理
        adapter = new SubscribeCargoAdapter(this);
        goodsList.setAdapter(adapter);
        goodsList.setHeaderViewListener(new ViewGoodsRefreshListener(this));
        goodsList.setFootViewListener(new ViewGoodsLoadMoreListener(this));
        goodsList.setOnItemClickListener(new ViewGoodsItemClickListener(this));
        goodsList.setIsAutoLoaMore(true);
        goodsList.startRefreshing();
    }

    /**
     * Builds a page-view event with the fixed page name, empty referrer fields and the route s and
     * e, writing nearby as the string "true" or "false", and broadcasts it as the "data" extra of
     * the subscribe-goods log action.
     */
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

    @SuppressWarnings("unchecked")
    protected void loadData() {
        new ViewGoodsLoadTask(this, this).execute(new Void[0]);
    }

    final void startLoader() {
        loadTask = new ViewGoodsPagedLoadTask(this, this).execute(new Void[0]);
    }

    /**
     * A non-empty adapter shows the list and hides the fragment container; otherwise the list is
     * hidden and the container's content is replaced by a new CitySupportListFragment named after
     * the start city.
     */
    protected void showListOrEmpty() {

        if (adapter != null && adapter.getCount() > 0) {
            goodsList.setVisibility(View.VISIBLE);
            findViewById(R.id.fl_fragment_container).setVisibility(View.GONE);
        } else {
            goodsList.setVisibility(View.GONE);
            CitySupportListFragment fragment = new CitySupportListFragment();
            // Looks the city up by id in string form, e.g. startIndex 110 becomes "110"; no match
            // gives an empty name.
            City startCity = CityRepository.getInstance(this).queryCityById(startIndex + "");
            fragment.setCityName(startCity == null ? "" : startCity.getName());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_fragment_container, fragment)
                    .commit();

            findViewById(R.id.fl_fragment_container).setVisibility(View.VISIBLE);

        }

    }

    /**
     * With rows, only the empty image is touched and the list and container stay as they are; with
     * none, the container is hidden and the image shown. adapter is read without a null check, so
     * this must run after onCreate.
     */
    protected void updateEmptyState() {
        if (adapter.getCount() > 0) {
            emptyImage.setVisibility(View.GONE);

        } else {
            findViewById(R.id.fl_fragment_container).setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same event shape as logPageView but for a tapped row: element "cargodetail", event "tap",
     * with the row's message id and index in place of the route.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left_img:
                // finish comes first, then unsubscribe cancels loading and drops the stored
                // subscription.
                finish();
                unsubscribe();
                break;
            // 搜索设置
            case R.id.btn_title_right_text:
                // The settings screen gets the current subId and is started for result with
                // requestCode.
                Intent intent = new Intent(getBaseContext(), SubscribeSettingActivity.class);
                intent.putExtra("sub_id", subId);
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling closes the screen; unsubscribe then runs just as for the
        // title-bar back button.
        super.onBackPressed();
        unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the settings request closes the list and unsubscribes; a cancelled
        // settings screen leaves it open.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            finish();
            unsubscribe();
        }
    }

    protected void loadCacheFlag() {
        // Scope 0 is the only scope this screen asks GoodsService about.
        hasLocalCache = GoodsService.getInstance().hasCache(this, subId, 0);
    }

    protected void updateFooter() {
        if (goodsList != null) {
            if (hasLocalCache) {
                // The footer gets STATE_HIDDEN whenever a local cache exists for subId, and
                // STATE_LOAD_MORE otherwise. The null check covers calls made before onCreate
                // assigns goodsList.
                goodsList.setFooterState(LoadableListView.STATE_HIDDEN);
            } else {
                goodsList.setFooterState(LoadableListView.STATE_LOAD_MORE);
            }
        }
    }

    /**
     * 退订
     */
    private void unsubscribe() {
        // Cancels with interruption unless already cancelled, then deletes the stored subscription
        // for subId in scope 0; an empty subId is passed as is.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        SearchSubscribeStore.getInstance().deleteNearbySubscribe(this, subId, 0);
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

}
