package com.fentadex.logistics.consignor.cargo.choosecity;

import android.content.Context;

import com.fentadex.commonbusiness.citychooser.CityInfo;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's earlier start or end places, offered as the picker's common places. A tap on one
 * completes the choice.
 */
public class HistoryPlaceAdapter implements PlacePicker.CommonPlaceLoader {

    private final Context context;
    private final boolean isStartPlace;
    private final boolean hasHistory;

    public HistoryPlaceAdapter(Context context, boolean isStartPlace, boolean hasHistory) {
        this.context = context;
        this.isStartPlace = isStartPlace;
        this.hasHistory = hasHistory;
    }

    @Override
    public List<PlacePicker.Place> getCommonPlaces() {
        List<PlacePicker.Place> places = new ArrayList<>();
        if (!hasHistory) {
            return places;
        }
        HistoryCityManager.History history = HistoryCityManager.getInstance(context).getHistory();
        List<CityInfo> cities = isStartPlace ? history.getStartCityList() : history.getEndCityList();
        for (int i = 0; i < cities.size(); i++) {
            DelegatePlace place = new DelegatePlace(cities.get(i));
            place.setPos(i);
            places.add(place);
        }
        return places;
    }
}
