/*
 * Lets the user pick a start or end place and returns it to the caller. A PlacePicker is fed a
 * region loader and a history loader chosen by the place type. The search button opens
 * SearchPlaceActivity for a result, and a searched code ends this screen at once. Picker
 * selections come through onPlaceSelected or onPlacesSelected, from the confirm button or the
 * picker's listener. They pass to finishWithPlace and then finishWithCode, which set RESULT_OK
 * only for a non-empty code.
 */
package com.fentadex.logistics.consignor.cargo.choosecity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePicker;
import com.fentadex.logistics.consignor.service.log.LogHelper;
import com.lorvonix.lib.util.NumberUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ListUtil;

/**
 * Chooses a start or end place from history, a region tree, or a search. It returns the place
 * code, converted by NumberUtil, under "data_place".
 */
public class SelectPlaceActivity extends CommonActivity implements PlacePicker.OnSelectCompleteListener {

    /**
     * Values of the "place_type" extra. Any value other than TYPE_START is handled as an end
     * place.
     */
    private static final int TYPE_START = 0;
    private static final int TYPE_END = 1;

    private static final String PAGE_NAME = "publish_common_region";

    private XwTitlebar titleBar;
    private PlacePicker placePicker;
    private View searchButton;
    private int placeType;

    /**
     * The caller passes the currently chosen code so the picker can preselect it.
     */
    public static Intent createStartIntent(Context context, int placeCode) {
        return buildIntent(context, TYPE_START, placeCode);
    }

    public static Intent createEndIntent(Context context, int placeCode) {
        return buildIntent(context, TYPE_END, placeCode);
    }

    private static Intent buildIntent(Context context, int placeType, int placeCode) {
        Intent intent = new Intent(context, SelectPlaceActivity.class);
        intent.putExtra("place_type", placeType);
        intent.putExtra("place_code", placeCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);

        // A missing type defaults to 0, which is TYPE_START.
        placeType = getIntent().getIntExtra("place_type", 0);
        // With no code given, "-1" is handed to the picker as the default selection.
        int placeCode = getIntent().getIntExtra("place_code", -1);

        placePicker = (PlacePicker) findViewById(R.id.place_picker);
        placePicker.setDefaultSelectedPlaceCode(String.valueOf(placeCode));
        titleBar = (XwTitlebar) findViewById(R.id.xwtitle);
        searchButton = findViewById(R.id.search_city_btn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.commonLog().page(PAGE_NAME).elementId("region_search").tap()
                        .param("type", placeType).enqueue();
                SearchPlaceActivity.start(SelectPlaceActivity.this, placeType, SearchPlaceActivity.REQUEST_CODE_SEARCH);
            }
        });

        final boolean isStartPlace = (placeType == TYPE_START);
        if (isStartPlace) {
            titleBar.setTitle("始发地");
        } else {
            titleBar.setTitle("目的地");
        }
        titleBar.setLeftBack(this);
        // A single place goes straight to onPlaceSelected. Three places go through the region rule
        // in onPlacesSelected. Any other count, or null, leaves the screen open.
        titleBar.setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlacePicker.Place[] places = placePicker.getSelectedPlaces();
                if (null != places) {
                    if (places.length == 1) {
                        onPlaceSelected(places[0]);
                    } else if (places.length == 3) {
                        onPlacesSelected(places);
                    }
                }
            }
        });

        placePicker.setOnSelectCompleteListener(this);
        // Both loaders take isStartPlace, so they load start or end data. The history loader also
        // takes hasHistory(), which is computed once here.
        placePicker.setLoaders(
                new RegionPlaceAdapter(this, isStartPlace),
                new HistoryPlaceAdapter(this, isStartPlace, hasHistory()));
        placePicker.loadSelection();
    }

    @Override
    public void onPlacesSelected(PlacePicker.Place... regions) {
        // Logs "region_not_used" before the length check, so a short array is logged too and then
        // ignored.
        trackNotUsedIfHasHistory();
        if (regions == null || regions.length < 3) {
            return;
        }

        // "-2" marks a region without a real district; fall back to the city
        PlacePicker.Place region = regions[2];
        if (region != null && TextUtils.equals(region.getCode(), "-2")) {
            finishWithPlace(regions[1]);
        } else {
            finishWithPlace(region);
        }
    }

    @Override
    public void onPlaceSelected(PlacePicker.Place city) {
        // Logs "region_used", which marks a one-place pick, before finishing with it.
        LogHelper.commonLog().page(PAGE_NAME).elementId("region_used").tap()
                .param("type", placeType).enqueue();
        finishWithPlace(city);
    }

    private void finishWithPlace(PlacePicker.Place place) {
        CityInfo cityInfo = PlaceConverter.toCityInfo(place);
        // A null conversion result becomes "", so the activity finishes without setting a result.
        finishWithCode(cityInfo != null ? cityInfo.getCode() : "");
    }

    /**
     * An empty code finishes with no setResult call, so the caller gets Activity's default
     * cancelled result. Otherwise the code is converted with NumberUtil.toInt, so picker and
     * search results both arrive as an int extra.
     */
    private void finishWithCode(String placeCode) {
        if (!TextUtils.isEmpty(placeCode)) {
            Intent data = new Intent();
            data.putExtra("data_place",
                    NumberUtil.toInt(placeCode));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void trackNotUsedIfHasHistory() {
        if (hasHistory()) {
            LogHelper.commonLog().page(PAGE_NAME).elementId("region_not_used").tap()
                    .param("type", placeType).enqueue();
        }
    }

    /**
     * Reads the history list for the current type each time it is called. The result drives both
     * the history loader flag and the "region_not_used" log.
     */
    private boolean hasHistory() {
        return placeType == TYPE_START
                ? ListUtil.isNotEmpty(HistoryCityManager.getInstance(this).getHistory().getStartCityList())
                : ListUtil.isNotEmpty(HistoryCityManager.getInstance(this).getHistory().getEndCityList());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search, or one with an empty code, returns nothing and leaves this screen
        // open for another pick.
        if (requestCode == SearchPlaceActivity.REQUEST_CODE_SEARCH && resultCode == RESULT_OK) {
            if (data != null) {
                // SearchPlaceActivity puts the code as a String, so it is read with getStringExtra
                // and converted later in finishWithCode.
                String selectedPlaceCode = data.getStringExtra("data_place");
                if (!TextUtils.isEmpty(selectedPlaceCode)) {
                    finishWithCode(selectedPlaceCode);
                }
            }
        }
    }
}
