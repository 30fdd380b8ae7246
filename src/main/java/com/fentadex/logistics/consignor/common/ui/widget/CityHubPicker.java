package com.fentadex.logistics.consignor.common.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.commonbusiness.citychooser.CityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a city hub in place: the provinces, then the cities of the province tapped. Each tap
 * hands the places picked so far (province, then city) to the callback; confirmSelection tells
 * the listener to take the pending city.
 */
public class CityHubPicker {

    /** The code of the "不限" entry offered first on each level when the picker allows it. */
    private static final String NO_LIMIT_CODE = "-1";

    public interface Callback {
        void onCitiesSelected(List<CityInfo> selectedCityList);
    }

    public interface Listener {
        void applyPendingCity();
    }

    private final Context context;
    private final boolean showNoLimit;
    private final Callback callback;
    private Listener listener;
    private final LinearLayout view;
    private final AutoResizeLayout placesLayout;
    private final List<CityInfo> selectedCities = new ArrayList<CityInfo>();

    /**
     * @param showNoLimit whether each level offers a "不限" entry (code -1) first
     */
    public CityHubPicker(Context context, boolean showNoLimit, Callback callback) {
        this.context = context;
        this.showNoLimit = showNoLimit;
        this.callback = callback;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        placesLayout = new AutoResizeLayout(context);
        view.addView(placesLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setVisibility(View.GONE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    /** Hands the pending city to the listener. */
    public void confirmSelection() {
        if (listener != null) {
            listener.applyPendingCity();
        }
    }

    /** Starts again from the provinces with the given places picked (null: none). */
    public void setSelectedCities(List<CityInfo> cities) {
        selectedCities.clear();
        if (cities != null) {
            selectedCities.addAll(cities);
        }
        CityInfo last = selectedCities.isEmpty() ? null : selectedCities.get(selectedCities.size() - 1);
        if (last != null && "1".equals(last.getDeep())) {
            showPlaces(CityManager.getInstance(context).getChildren(last.getCode()));
        } else {
            showPlaces(CityManager.getInstance(context).searchByLevel("1", ""));
        }
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    private void showPlaces(List<CityInfo> places) {
        placesLayout.removeAllViews();
        List<CityInfo> entries = new ArrayList<CityInfo>();
        if (showNoLimit) {
            entries.add(new CityInfo(NO_LIMIT_CODE, "不限", "不限", "", ""));
        }
        entries.addAll(places);
        for (final CityInfo place : entries) {
            TextView entry = new TextView(context);
            entry.setText(place.getShortName());
            entry.setPadding(16, 8, 16, 8);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(place);
                }
            });
            placesLayout.addView(entry);
        }
    }

    private void pick(CityInfo place) {
        // a new province starts a new path; a city replaces the city picked before
        if ("1".equals(place.getDeep())) {
            selectedCities.clear();
        } else if (!selectedCities.isEmpty() && !"1".equals(selectedCities.get(selectedCities.size() - 1).getDeep())) {
            selectedCities.remove(selectedCities.size() - 1);
        }
        selectedCities.add(place);
        if ("1".equals(place.getDeep())) {
            List<CityInfo> cities = CityManager.getInstance(context).getChildren(place.getCode());
            if (!cities.isEmpty()) {
                showPlaces(cities);
            }
        }
        callback.onCitiesSelected(new ArrayList<CityInfo>(selectedCities));
    }
}
