/*
 * Shows a cargo list for a start and end city taken from the launching intent, with truck-type and
 * truck-length filter pickers above it. onCreate sets the title from the cities' short names and
 * wires each picker to forward selections to the single registered FilterChangeListener. It then
 * restores picker values after recreation and attaches one CargoListFragment with a new presenter.
 * The presenter's filter model is given this activity as its CargoFilterHost, through which the
 * city ids and current picker values can be read and a change listener registered. Picker values
 * survive recreation via onSaveInstanceState.
 */
package com.fentadex.commonbusiness.cargo.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.cargo.list.filter.TruckLengthController;
import com.fentadex.commonbusiness.cargo.list.filter.TruckLengthPicker;
import com.fentadex.commonbusiness.cargo.list.filter.TruckTypeController;
import com.fentadex.commonbusiness.cargo.list.filter.TruckTypePicker;
import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.commonbusiness.citychooser.CityManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;
import com.fentadex.logistics.consignor.R;

public class ViewGoodsActivity extends CommonActivity implements View.OnClickListener, CargoFilterHost {

    /**
     * Intent keys read in onCreate; protected so subclasses can use the same keys.
     */
    protected static final String EXTRA_START = "start";
    protected static final String EXTRA_END = "end";

    private static final String TAG = "Cargoes";
    private static final boolean DEBUG_LOG = true;

    private static final String EXTRA_TRUCK_TYPE = "tType";
    private static final String EXTRA_TRUCK_LENGTH = "tLength";
    /**
     * Sentinels for a missing saved value; a saved value equal to them is treated as absent and
     * not restored.
     */
    private static final int DEFAULT_INT = -1;
    private static final float DEFAULT_FLOAT = -1f;

    private static final String REPORT_PAGE_NAME = "subscribe_cargolist";

    private int startCode;
    private int endCode;

    private TruckTypePicker truckTypePicker;
    private TruckLengthPicker truckLengthPicker;

    private CargoFilterHost.FilterChangeListener listener;

    protected String subId = "";

    /**
     * Builds the launch intent; passing a negative code leaves that end of the route unnamed,
     * which makes the title fall back to the generic string.
     */
    public static Intent createIntent(Context context, int startCode, int endCode) {
        Intent intent = new Intent(context, ViewGoodsActivity.class);
        intent.putExtra(EXTRA_START, startCode);
        intent.putExtra(EXTRA_END, endCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_goods);

        Intent intent = getIntent();
        // A missing extra yields -1, which the checks below treat as no city.
        startCode = intent.getIntExtra(EXTRA_START, -1);
        endCode = intent.getIntExtra(EXTRA_END, -1);
        String tiStart = "";
        String tiEnd = "";
        CityManager cityManager = CityManager.getInstance(this);
        CityInfo startCityInfo = cityManager.getCity(startCode);
        CityInfo endCityInfo = cityManager.getCity(endCode);
        // A short name is looked up only for a non-negative code; for example startCode -1 keeps
        // tiStart empty.
        if (startCode >= 0) {
            tiStart = startCityInfo.getShortName();
        }
        if (endCode >= 0) {
            tiEnd = endCityInfo.getShortName();
        }

        if (intent.hasExtra("sub_id")) {
            subId = intent.getStringExtra("sub_id");
        }

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // Both names are needed for the route title, e.g. names A and B give A——B; if either is
        // empty the generic goods string is shown.
        if (!TextUtils.isEmpty(tiStart) && !TextUtils.isEmpty(tiEnd)) {
            tv_title.setText(tiStart + "——" + tiEnd);
        } else {
            tv_title.setText(R.string.goods);
        }
        View leftButton = findViewById(R.id.btn_title_left_img);
        Button rightButton = (Button) findViewById(R.id.btn_title_right_text);
        // The right title button is shown only when the intent carried a non-empty sub_id.
        if (!TextUtils.isEmpty(subId)) {
            rightButton.setText(getString(R.string.setting));
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        truckLengthPicker = (TruckLengthPicker) findViewById(R.id.filter_truck_length);
        truckLengthPicker.setReportPageName(REPORT_PAGE_NAME);
        truckLengthPicker.setOnTruckLengthSelectListener(new TruckLengthController.SelectListener() {
            @Override
            public void onTruckLengthSelected(float length, String name) {
                // Selections made before a listener is registered are not forwarded to anyone.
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

        // On recreation each picker is reset only when a real value was saved; if getTruckType
        // returned -1 at save time, the picker keeps whatever value it starts with.
        if (savedInstanceState != null) {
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

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already re-added the fragment, so it is looked
        // up first and a new one is added only on a first start, avoiding two lists in the
        // container.
        CargoListFragment fragment = (CargoListFragment) fragmentManager.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = createFragment();
            fragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
        // A presenter is built on every onCreate, including after recreation, with the nearby flag
        // false; the filter host is set before the fragment receives the presenter.
        CargoListContract.Presenter presenter = createPresenter(fragment, startCode, endCode, false, subId);
        presenter.getFilterModel().setFilterHost(this);
        fragment.setPresenter(presenter);
    }

    /**
     * Hook for subclasses to supply a different fragment; called only when none exists yet.
     */
    protected CargoListFragment createFragment() {
        return new CargoListFragment();
    }

    protected CargoListContract.Presenter createPresenter(CargoListContract.View view, int start, int end,
                                                          boolean nearbyFlag, String subId) {
        return new CargoListPresenter(view, start, end, nearbyFlag, subId);
    }

    @Override
    public void onClick(View v) {
        // Only the left title button finishes the activity.
        if (v.getId() == R.id.btn_title_left_img) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before calling super; the keys match those read in onCreate.
        outState.putInt(EXTRA_TRUCK_TYPE, getTruckType());
        outState.putFloat(EXTRA_TRUCK_LENGTH, getTruckLength());
        if (DEBUG_LOG) {
            DebugUtil.log(TAG, "saving instance-state: type: " + getTruckType() + " length: " + getTruckLength());
        }
        super.onSaveInstanceState(outState);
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
     * Filter values are read live from the pickers rather than cached, so they always reflect the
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

    @Override
    public void setFilterChangeListener(CargoFilterHost.FilterChangeListener listener) {
        this.listener = listener;
    }
}
