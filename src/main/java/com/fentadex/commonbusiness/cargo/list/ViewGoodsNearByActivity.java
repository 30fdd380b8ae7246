/*
 * Shows two cargo lists for a route in one container, one without nearby starts and one including
 * them, switched by a SegmentTitle whose left button carries the start city's short name. Each
 * list is a CargoListFragment kept under its own tag; switching shows one and hides the other,
 * creating fragments and presenters on demand. The exclude-side presenter is given this activity
 * as its NearbyCountLoader, and loadNearbyCount fetches a count that relabels the right tab and
 * sets its dot. Truck filter pickers forward selections to one registered FilterChangeListener,
 * and the selected tab plus picker values are saved and restored across recreation.
 */
package com.fentadex.commonbusiness.cargo.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import network.ServiceFactory;
import retrofit2.Call;
import cargoapi.NearbyCargoApi;
import cargoapi.NearbyCountRequest;
import cargoapi.NearbyCountResponse;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.cargo.list.filter.TruckLengthController;
import com.fentadex.commonbusiness.cargo.list.filter.TruckLengthPicker;
import com.fentadex.commonbusiness.cargo.list.filter.TruckTypeController;
import com.fentadex.commonbusiness.cargo.list.filter.TruckTypePicker;
import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.commonbusiness.citychooser.CityManager;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ApiCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;
import com.fentadex.logistics.consignor.R;
import com.lib.xiwei.common.statistics.LogBuilder;
import com.lib.xiwei.common.statistics.StatisticsManager;

public class ViewGoodsNearByActivity extends CommonActivity implements View.OnClickListener, CargoFilterHost,
        NearbyCountLoader {

    protected static final String EXTRA_START = "start";
    protected static final String EXTRA_END = "end";
    protected static final String EXTRA_AROUND_START = "aroundStart";

    private static final String TAG = "Cargoes";
    private static final boolean DEBUG_LOG = true;

    private static final String EXTRA_EXCLUDE = "exclude";
    private static final String EXTRA_INCLUDE = "include";

    private static final String EXTRA_TAB = "tab";
    private static final String EXTRA_TRUCK_TYPE = "tType";
    private static final String EXTRA_TRUCK_LENGTH = "tLength";

    /**
     * Saved-state values for the selected tab; SegmentTitle's right tab maps to TAB_INCLUDE.
     */
    private static final int TAB_EXCLUDE = 0;
    private static final int TAB_INCLUDE = 1;

    private static final int DEFAULT_INT = -1;
    private static final float DEFAULT_FLOAT = -1f;

    private static final String REPORT_PAGE_NAME = "subscribe_cargolist";

    private int startCode;
    private int endCode;

    private SegmentTitle segmentTitle;
    private TruckTypePicker truckTypePicker;
    private TruckLengthPicker truckLengthPicker;

    private CargoFilterHost.FilterChangeListener listener;

    protected String subId = "";

    /**
     * includeFlag chooses which list opens first when there is no saved state.
     */
    public static Intent createIntent(Context context, int startCode, int endCode,
                                      boolean includeFlag) {
        Intent intent = new Intent(context, ViewGoodsNearByActivity.class);
        intent.putExtra(EXTRA_START, startCode);
        intent.putExtra(EXTRA_END, endCode);
        intent.putExtra(EXTRA_AROUND_START, includeFlag);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_nearby_goods);

        Intent intent = getIntent();
        startCode = intent.getIntExtra(EXTRA_START, -1);
        endCode = intent.getIntExtra(EXTRA_END, -1);
        String tiStart = "";
        CityManager cityManager = CityManager.getInstance(this);
        CityInfo startCityInfo = cityManager.getCity(startCode);
        // Only the start city is looked up; a negative code leaves the left tab label empty.
        if (startCode >= 0) {
            tiStart = startCityInfo.getShortName();
        }

        if (intent.hasExtra("sub_id")) {
            subId = intent.getStringExtra("sub_id");
        }

        View leftBtn = findViewById(R.id.btn_title_left_img);
        leftBtn.setVisibility(View.VISIBLE);
        TextView rightTv = (TextView) findViewById(R.id.btn_title_right_text);

        // The right title text is shown only for a non-empty sub_id.
        if (!TextUtils.isEmpty(subId)) {
            rightTv.setText(getString(R.string.setting));
            rightTv.setVisibility(View.VISIBLE);
        } else {
            rightTv.setVisibility(View.GONE);
        }

        leftBtn.setOnClickListener(this);
        rightTv.setOnClickListener(this);

        segmentTitle = (SegmentTitle) findViewById(R.id.segment_title);
        truckLengthPicker = (TruckLengthPicker) findViewById(R.id.filter_truck_length);
        truckLengthPicker.setReportPageName(REPORT_PAGE_NAME);
        truckLengthPicker.setOnTruckLengthSelectListener(new TruckLengthController.SelectListener() {
            @Override
            public void onTruckLengthSelected(float length, String name) {
                if (listener != null) {
                    listener.onTruckLengthChanged(length);
                }
            }
        });

        truckTypePicker = (TruckTypePicker) findViewById(R.id.filter_truck_type);
        truckTypePicker.setReportPageName(REPORT_PAGE_NAME);
        truckTypePicker.setOnTruckTypeSelectListener(new TruckTypeController.SelectListener() {
            @Override
            public void onTruckTypeSelected(int truckType, String name) {
                if (listener != null) {
                    listener.onTruckTypeChanged(truckType);
                }
            }
        });

        // On a first start the intent flag picks the tab; after recreation only the saved tab
        // counts and the intent flag is ignored.
        boolean includeNearby = false;
        if (savedInstanceState == null) {
            includeNearby = intent.getBooleanExtra(EXTRA_AROUND_START, false);
        } else {
            int tab = savedInstanceState.getInt(EXTRA_TAB, TAB_EXCLUDE);
            if (tab == TAB_INCLUDE) {
                includeNearby = true;
            }

            // A saved value equal to -1 is treated as absent, so the picker keeps its starting
            // value.
            int truckType = savedInstanceState.getInt(EXTRA_TRUCK_TYPE, DEFAULT_INT);
            if (truckType != DEFAULT_INT) {
                truckTypePicker.setTruckType(truckType);
            }
            float length = savedInstanceState.getFloat(EXTRA_TRUCK_LENGTH, DEFAULT_FLOAT);
            if (length != DEFAULT_FLOAT) {
                truckLengthPicker.setTruckLength(length);
            }
            if (DEBUG_LOG) {
                DebugUtil.log(TAG, "restoring saved-instance-state: type: " + truckType + " length: " + length);
            }
        }

        // The tab is checked through selectLeft or selectRight, which suppress SegmentTitle
        // callbacks, and the segment listener is registered only afterwards, so the fragment
        // switch below runs exactly once.
        if (includeNearby) {
            segmentTitle.selectRight();
        } else {
            segmentTitle.selectLeft();
        }
        // The left tab is labelled with the start city's short name; the right tab text can later
        // be replaced by loadNearbyCount.
        segmentTitle.getLeftPart().setText(tiStart);
        segmentTitle.setOnSegmentChangeListener(new SegmentTitle.SegmentChangeListener() {
            @Override
            public void onLeftSelected(RadioButton leftPart) {
                switchToExcludeFragment();
            }

            @Override
            public void onRightSelected(RadioButton rightPart) {
                // Opening the nearby tab hides its dot and records a tap event with the route and
                // current filters.
                segmentTitle.showRedDot(false);
                switchToIncludeFragment();
                trackTap(startCode, endCode, getTruckLength(), getTruckType());
            }
        });

        // Shows the initial list directly, since the programmatic tab selection above does not
        // fire the segment listener.
        if (includeNearby) {
            segmentTitle.showRedDot(false);
            switchToIncludeFragment();
        } else {
            switchToExcludeFragment();
        }
    }

    /**
     * Hooks for subclasses; createPresenter receives true for the list that includes nearby starts
     * and false for the other.
     */
    protected CargoListFragment createFragment() {
        return new CargoListFragment();
    }

    protected CargoListContract.Presenter createPresenter(CargoListContract.View view, int start, int end, boolean
            aroundStart, String sub_id) {
        return new CargoListPresenter(view, start, end, aroundStart, sub_id);
    }

    private void switchToExcludeFragment() {
        if (DEBUG_LOG) {
            DebugUtil.log(TAG, "switchToFragmentExcludeNearby()");
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        // Fragments are found by tag so ones restored after recreation are reused instead of added
        // twice.
        CargoListFragment frgExclude = (CargoListFragment) fm.findFragmentByTag(EXTRA_EXCLUDE);
        if (frgExclude != null) {
            tx.show(frgExclude);
        } else {
            frgExclude = createFragment();
            tx.add(R.id.fragment_container, frgExclude, EXTRA_EXCLUDE);
        }
        CargoListFragment frgInclude = (CargoListFragment) fm.findFragmentByTag(EXTRA_INCLUDE);
        if (frgInclude != null) {
            tx.hide(frgInclude);
        }
        // The presenter setup below works on the fragment objects themselves, so it does not
        // depend on this commit having run yet.
        tx.commit();
        // Only the exclude list's presenter gets this activity as its NearbyCountLoader; the cast
        // means createPresenter must return a NearbyCountPresenter for the false flag.
        if (frgExclude.getPresenter() == null) {
            CargoListContract.Presenter presenter = createPresenter(frgExclude, startCode, endCode, false, subId);
            ((NearbyCountPresenter) presenter).setNearbyCountLoader(this);
            frgExclude.setPresenter(presenter);
        }
        // A hidden include fragment restored without a presenter is given one here so neither
        // fragment is left without one; unlike the exclude side it gets no count loader.
        if (frgInclude != null && frgInclude.getPresenter() == null) {
            CargoListContract.Presenter presenter = createPresenter(frgInclude, startCode, endCode, true, subId);
            frgInclude.setPresenter(presenter);
        }
        // The visible list's filter model is pointed at this activity on every switch.
        frgExclude.getPresenter().getFilterModel().setFilterHost(this);
    }

    private void switchToIncludeFragment() {
        if (DEBUG_LOG) {
            DebugUtil.log(TAG, "switchToFragmentIncludeNearby()");
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        CargoListFragment frgInclude = (CargoListFragment) fm.findFragmentByTag(EXTRA_INCLUDE);
        if (frgInclude != null) {
            tx.show(frgInclude);
        } else {
            frgInclude = createFragment();
            tx.add(R.id.fragment_container, frgInclude, EXTRA_INCLUDE);
        }
        CargoListFragment frgExclude = (CargoListFragment) fm.findFragmentByTag(EXTRA_EXCLUDE);
        if (frgExclude != null) {
            tx.hide(frgExclude);
        }
        tx.commit();
        // A newly created or restored include fragment gets a presenter with the nearby flag true.
        if (frgInclude.getPresenter() == null) {
            CargoListContract.Presenter presenter = createPresenter(frgInclude, startCode, endCode, true, subId);
            frgInclude.setPresenter(presenter);
        }
        // An exclude fragment restored without a presenter gets one here, but without the
        // NearbyCountLoader that switchToExcludeFragment attaches.
        if (frgExclude != null && frgExclude.getPresenter() == null) {
            CargoListContract.Presenter presenter = createPresenter(frgExclude, startCode, endCode, false, subId);
            frgExclude.setPresenter(presenter);
        }
        frgInclude.getPresenter().getFilterModel().setFilterHost(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_title_left_img) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The current SegmentTitle tab is mapped to the activity's own tab constants so onCreate
        // can restore it; e.g. the right tab is stored as TAB_INCLUDE (1).
        outState.putInt(EXTRA_TAB, segmentTitle.getCurrentTab() == SegmentTitle.TAB_RIGHT ? TAB_INCLUDE : TAB_EXCLUDE);
        outState.putInt(EXTRA_TRUCK_TYPE, getTruckType());
        outState.putFloat(EXTRA_TRUCK_LENGTH, getTruckLength());
        if (DEBUG_LOG) {
            DebugUtil.log(TAG, "saving instance-state: type: " + getTruckType() + " length: " + getTruckLength());
        }
        super.onSaveInstanceState(outState);
    }

    private void trackTap(int startCityCode, int endCityCode, float length, int truckType) {
        // Each value is sent as a string; for example a length of -1f becomes -1.0.
        StatisticsManager.getInstance().enqueue(new LogBuilder().page(REPORT_PAGE_NAME).elementId("surroundings").tap()
                .param("start", String.valueOf(startCityCode))
                .param("end", String.valueOf(endCityCode))
                .param("truck_length", String.valueOf(length))
                .param("truck_type", String.valueOf(truckType)));
    }

    @Override
    public void loadNearbyCount() {
        // No request is sent once the activity is no longer active.
        if (!isActive()) {
            return;
        }
        // The request carries only the route's start and end codes, not the truck filters.
        ServiceFactory.create(NearbyCargoApi.class).getNearbyCount(new NearbyCountRequest(startCode, endCode))
                .enqueue(new ApiCallback() {
            @Override
            protected void onSuccessResponse(Object response) {
                onCountLoaded((NearbyCountResponse) response);
            }

            protected void onCountLoaded(NearbyCountResponse tabCounter) {
                // The activity is checked again because the response arrives later and may outlive
                // it; the count is formatted into the right tab label and the dot follows the
                // response's flag.
                if (isActive()) {
                    segmentTitle.getRightPart().setText(getString(R.string.format_tab_nearby_with_count, tabCounter.getCount()));
                    segmentTitle.showRedDot(tabCounter.isShowRedDot());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // on failure the nearby tab keeps its current text
            }
        });
    }

    @Override
    public int getStartCityId() {
        return startCode;
    }

    @Override
    public int getEndCityId() {
        return endCode;
    }

    /**
     * Filter values are read live from the pickers, so saved state and tap tracking always see the
     * current selection.
     */
    @Override
    public int getTruckType() {
        return truckTypePicker.getTruckType();
    }

    @Override
    public float getTruckLength() {
        return truckLengthPicker.getTruckLength();
    }

    @Override
    public CargoFilterHost.FilterChangeListener getFilterChangeListener() {
        return listener;
    }

    /**
     * Only one filter change listener is held; registering a new one replaces the previous.
     */
    @Override
    public void setFilterChangeListener(CargoFilterHost.FilterChangeListener listener) {
        this.listener = listener;
    }
}
