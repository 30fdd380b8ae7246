package com.fentadex.commonbusiness.citychooser;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.region.CityRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down under an anchor view in which the user picks a province, city and county. The
 * places picked go to the listener, widest first, and the drop-down closes.
 */
public class CityChooser {

    public interface OnCitySelectedListener {
        void onCitySelected(List<CityInfo> selectedCities);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Activity activity;
    private final OnCitySelectedListener selectedListener;
    private final View anchor;
    private final PopupWindow popupWindow;

    public CityChooser(Activity activity, OnCitySelectedListener selectedListener, View anchor,
                       final OnDismissListener dismissListener) {
        this.activity = activity;
        this.selectedListener = selectedListener;
        this.anchor = anchor;

        PlacePickerLayout picker = new PlacePickerLayout(activity);
        picker.setPlaceLoader(new SelectPlaceActivity.CityPlaceLoader(CityRepository.getInstance(activity.getApplicationContext())));
        picker.setOnSelectCompleteListener(new PlacePickerLayout.PlaceSelectListener() {
            @Override
            public void onPlacesSelected(PlacePickerLayout.Place... places) {
                deliver(places);
            }

            @Override
            public void onPlaceSelected(PlacePickerLayout.Place place) {
                deliver(place);
            }
        });
        picker.loadPlaces();

        int height = activity.getResources().getDisplayMetrics().heightPixels / 2;
        popupWindow = new PopupWindow(picker, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    private void deliver(PlacePickerLayout.Place... places) {
        List<CityInfo> cities = new ArrayList<>();
        CityManager cityManager = CityManager.getInstance(activity);
        for (PlacePickerLayout.Place place : places) {
            if (place == null) {
                continue;
            }
            try {
                CityInfo city = cityManager.getCity(Integer.parseInt(place.getCode()));
                if (city != null) {
                    cities.add(city);
                }
            } catch (NumberFormatException e) {
                // Entries without a numeric code (the "common" column) are not places.
            }
        }
        if (selectedListener != null) {
            selectedListener.onCitySelected(cities);
        }
        dismiss();
    }

    public void show() {
        if (!activity.isFinishing() && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
