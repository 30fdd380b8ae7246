package com.fentadex.commonbusiness.cargo.list;

/**
 * The screen that holds a cargo list's route and its truck filters; the list's filter model reads
 * them from here and registers for their changes.
 */
public interface CargoFilterHost {

    int getStartCityId();

    int getEndCityId();

    int getTruckType();

    float getTruckLength();

    FilterChangeListener getFilterChangeListener();

    void setFilterChangeListener(FilterChangeListener listener);

    interface FilterChangeListener {
        void onTruckTypeChanged(int truckType);

        void onTruckLengthChanged(float truckLength);
    }
}
