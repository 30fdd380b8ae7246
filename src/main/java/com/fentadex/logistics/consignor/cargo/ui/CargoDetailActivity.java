/*
 * Shows one cargo's details and picks a layout based on whether the signed-in user owns the cargo.
 * On a fresh creation it starts a timer, shows the callback's dialog and requests the details. The
 * response builds either the owner fragment or the other-user fragment, attaches it under a tag,
 * logs a page view and reports how long loading took. The owner fragment's actions can finish at
 * once with a refresh result, or mark `needRefresh` so that back navigation returns that result
 * later. The callback is deactivated in `onPause` and reactivated in `onResume`, and the last
 * issued call is cancelled in `onDestroy`.
 */
package com.fentadex.logistics.consignor.cargo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.model.UserSession;
import com.fentadex.logistics.consignor.network.LoadableCallback;
import com.fentadex.logistics.consignor.network.request.CargoDetailRequest;
import com.fentadex.logistics.consignor.network.response.CargoDetailResponse;
import com.fentadex.logistics.consignor.network.services.CargoService;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.lorvonix.lib.app.framework.BaseFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ErrorLogger;
import com.lorvonix.lib.commonbusiness.ymmbase.util.GlobalConsts;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import network.ServiceFactory;

public class CargoDetailActivity extends CommonActivity implements DetailRequester {
    /**
     * These tags name the attached fragment and also serve as the page name in the view event.
     * `onCreate` looks them up to tell whether a restored fragment already exists.
     */
    private static final String MINE_TAG = "mine";
    private static final String OTHERS_TAG = "others";
    private static final String ARG_IS_OFFSHELVE = "arg_is_offshelve";
    public static final String PAGE_NAME = "cargo_detail";
    /**
     * Read from the launch intent, and 0 when the extra is absent. `requestDetail` and both
     * fragments receive this value.
     */
    private long cargoId;
    /**
     * Set from `System.nanoTime()` only when a request is issued in `onCreate`.
     * `reportLoadDuration` measures from this point.
     */
    private long startTime;
    private Call<CargoDetailResponse> detailCall;
    /**
     * Becomes true when the owner fragment reports action 0. The next back press then finishes
     * with `RESULT_OK` instead of a plain `finish`.
     */
    private boolean needRefresh = false;

    /**
     * This same callback is passed to `requestDetail` from `onCreate`. The chosen fragment also
     * gets this activity as its requester, so it can issue further detail requests through
     * `requestDetail`.
     */
    private LoadableCallback<CargoDetailResponse> detailCallback
            = new LoadableCallback<CargoDetailResponse>(this) {

        @Override
        public void onPostData(CargoDetailResponse dataResponse) {
            showDetail(dataResponse);
        }

        // `super.onPostData` runs first, before any fragment work. The load duration is reported
        // even when the context is no longer available and no fragment gets attached.
        public void showDetail(CargoDetailResponse data) {
            super.onPostData(data);
            if (isContextAvailable()) {
                BaseFragment fragment;
                String tag;
                // Ownership is decided by comparing strings. A user id of 123 becomes "123" and
                // must equal `getCargoUserId()` exactly. A null or differently formatted cargo
                // user id selects the other-user fragment.
                if (String.valueOf(UserSession.getUserId()).equals(data.getCargoUserId())) {
                    MyCargoFragment myCargoFragment = MyCargoFragment.newInstance(cargoId, data,
                            CargoDetailActivity.this.getIntent().getBooleanExtra(ARG_IS_OFFSHELVE, false));
                    myCargoFragment.setRequester(CargoDetailActivity.this);
                    myCargoFragment.setActionCallback(new MyCargoFragment.ActionCallback() {
                        @Override
                        public void onAction(int action) {
                            // Action 1 returns the refresh result at once. Action 0 only records
                            // that a refresh is needed on leaving. Any other value is ignored.
                            if (action == 1) {
                                finishWithRefresh();
                            } else if (action == 0) {
                                needRefresh = true;
                            }
                        }
                    });
                    fragment = myCargoFragment;
                    tag = MINE_TAG;
                    reportPageView(MINE_TAG);
                } else {
                    OthersCargoFragment othersCargoFragment = OthersCargoFragment.newInstance(cargoId, data);
                    othersCargoFragment.setRequester(CargoDetailActivity.this);
                    fragment = othersCargoFragment;
                    tag = OTHERS_TAG;
                    reportPageView(OTHERS_TAG);
                }
                // The context is checked again right before the transaction.
                // `commitAllowingStateLoss` lets a response that arrives after the state was saved
                // still attach the fragment without throwing.
                if (isContextAvailable()) {
                    CargoDetailActivity.this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                            fragment, tag).commitAllowingStateLoss();
                }
            }
            // The elapsed nanoseconds are converted to whole milliseconds. For example,
            // 250,000,000 ns is reported as "250".
            reportLoadDuration();
        }

        @Override
        public void onPostError(Call<CargoDetailResponse> call, Throwable t) {
            super.onPostError(call, t);
            // Each failure is logged with the page name and the cargo id, after the base class has
            // handled the error.
            ErrorLogger.error().model(PAGE_NAME).scenario("detail").exception(t).param("cargo_id", cargoId).report();
        }
    };

    /**
     * This overload leaves out the off-shelve extra, so the owner fragment receives false for it.
     */
    public static Intent newIntent(Context context, long cargoId) {
        return new Intent(context, CargoDetailActivity.class).putExtra(GlobalConsts.EXTRA_CARGO_ID, cargoId);
    }

    public static Intent newIntent(Context context, long cargoId, boolean isOffShelve) {
        return new Intent(context, CargoDetailActivity.class)
                .putExtra(GlobalConsts.EXTRA_CARGO_ID, cargoId)
                .putExtra(ARG_IS_OFFSHELVE, isOffShelve);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargo_detail);
        XwTitlebar xwtitle = (XwTitlebar) findViewById(R.id.xwtitle);

        xwtitle.setLeftBackListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        xwtitle.setRightVisibility(View.GONE);
        xwtitle.setTitle("货源详情");

        // The id must be read before the request below, because the request uses the field.
        readCargoId();
        // The timer and the first request start on a fresh creation. A recreated activity
        // relies on the fragment manager restoring the attached fragment, and requests again
        // only when no fragment was attached.
        if (savedInstanceState == null
                || (getSupportFragmentManager().findFragmentByTag(MINE_TAG) == null
                && getSupportFragmentManager().findFragmentByTag(OTHERS_TAG) == null)) {
            // The timer starts only when the request is actually sent here, so the measured
            // duration covers this request.
            startTime = System.nanoTime();
            detailCallback.showDialog();
            requestDetail(cargoId, detailCallback);
        }
    }

    private void reportLoadDuration() {
        Map<String, String> map = new HashMap<>();
        map.put("time", String.valueOf(TimeUnit.NANOSECONDS.toMillis((System.nanoTime() - startTime))));
        LogHelper.getInstance().reportMonitorInfo("info", "goods", "detail_loading", map);
    }

    private void reportPageView(String pageName) {
        helper.EventLogger.log("pageview", "view", null, String.valueOf(cargoId), null, pageName);
    }

    @Override
    public void onBackPressed() {
        if (needRefresh) {
            finishWithRefresh();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is toggled in step with the activity's foreground state. `onResume` turns
        // it back on.
        detailCallback.inactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailCallback.activate();
    }

    /**
     * The caller receives `RESULT_OK` with `is_need_refresh` set to true.
     */
    private void finishWithRefresh() {
        Intent data = new Intent();
        data.putExtra("is_need_refresh", true);
        this.setResult(RESULT_OK, data);
        finish();
    }

    private void readCargoId() {
        cargoId = getIntent().getLongExtra(GlobalConsts.EXTRA_CARGO_ID, 0);
    }

    @Override
    protected void onDestroy() {
        // Only the most recently issued call is stored, so only that one is cancelled. A call that
        // is already cancelled is skipped.
        if (detailCall != null && !detailCall.isCanceled()) {
            detailCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void requestDetail(long cargoId, LoadableCallback<CargoDetailResponse> callback) {
        // Every request overwrites `detailCall`, including requests made by the fragments through
        // this method.
        detailCall = ServiceFactory.create(CargoService.class)
                .requestCargoDetail(new CargoDetailRequest(cargoId));
        detailCall.enqueue(callback);
    }

    public interface ActionListener {
        void onAction(int action);
    }
}
