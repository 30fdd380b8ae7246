package com.fentadex.logistics.consignor.common.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds AutoScrollTextView's saved state from a parcel.
 */
class SavedStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return new AutoScrollTextView.SavedState(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new AutoScrollTextView.SavedState[size];
    }
}
