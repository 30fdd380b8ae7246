package com.fentadex.commonbusiness.citychooser;

import android.content.Intent;
import android.os.Bundle;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.consignor.R;

import java.util.ArrayList;
import java.util.List;

import app.confirm.City;
import app.region.CityRepository;

/**
 * Picks a place from the city table: province, then city, then county. The place picked goes
 * back as the Serializable extra "data_place". Extra "place_type" 0 picks a start place, 1 an end
 * place; it only changes the title.
 */
public class SelectPlaceActivity extends CommonActivity implements PlacePickerLayout.PlaceSelectListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_place);

        XwTitlebar titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setTitle(getIntent().getIntExtra("place_type", 0) == 1 ? "选择目的地" : "选择出发地");
        titlebar.setLeftBack(this);

        PlacePickerLayout picker = (PlacePickerLayout) findViewById(R.id.place_picker);
        picker.setPlaceLoader(new CityPlaceLoader(CityRepository.getInstance(getApplicationContext())));
        picker.setOnSelectCompleteListener(this);
        picker.loadPlaces();
    }

    @Override
    public void onPlacesSelected(PlacePickerLayout.Place... places) {
        // The deepest place picked is the result.
        for (int i = places.length - 1; i >= 0; i--) {
            if (places[i] != null) {
                onPlaceSelected(places[i]);
                return;
            }
        }
    }

    @Override
    public void onPlaceSelected(PlacePickerLayout.Place place) {
        setResult(RESULT_OK, new Intent().putExtra("data_place", place));
        finish();
    }

    /**
     * Reads the columns of the picker from the city table: depth 1 provinces, 2 cities, 3
     * counties.
     */
    static class CityPlaceLoader implements PlacePickerLayout.PlaceLoader {
        private final CityRepository repository;

        CityPlaceLoader(CityRepository repository) {
            this.repository = repository;
        }

        @Override
        public List<PlacePickerLayout.Place> loadProvinces() {
            return toPlaces(repository.queryByDeep("1", ""), PlacePickerLayout.Place.PROVINCE);
        }

        @Override
        public List<PlacePickerLayout.Place> loadCities(String provinceCode) {
            return toPlaces(repository.queryByDeep("2", provinceCode), PlacePickerLayout.Place.CITY);
        }

        @Override
        public List<PlacePickerLayout.Place> loadCounties(String cityCode) {
            return toPlaces(repository.queryByDeep("3", cityCode), PlacePickerLayout.Place.COUNTY);
        }

        @Override
        public PlacePickerLayout.Place getPlace(String code) {
            City city = repository.queryCityById(code);
            return city == null ? null : toPlace(city, typeOf(city.getDeep()));
        }

        private static int typeOf(String deep) {
            if ("1".equals(deep)) {
                return PlacePickerLayout.Place.PROVINCE;
            } else if ("2".equals(deep)) {
                return PlacePickerLayout.Place.CITY;
            }
            return PlacePickerLayout.Place.COUNTY;
        }

        private static List<PlacePickerLayout.Place> toPlaces(List cities, int type) {
            List<PlacePickerLayout.Place> places = new ArrayList<>();
            if (cities != null) {
                for (Object city : cities) {
                    places.add(toPlace((City) city, type));
                }
            }
            return places;
        }

        private static PlacePickerLayout.Place toPlace(City city, int type) {
            PlacePickerLayout.DefaultPlace place = new PlacePickerLayout.DefaultPlace();
            place.setCode(city.getId());
            place.setName(city.getDisplayName());
            place.setType(type);
            return place;
        }
    }
}
