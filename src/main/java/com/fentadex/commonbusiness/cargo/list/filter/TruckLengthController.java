package com.fentadex.commonbusiness.cargo.list.filter;

import android.view.View;

import com.fentadex.logistics.consignor.R;

/**
 * Offers the truck lengths ("不限" first, which is -1) in a FilterPopup and reports the one picked.
 */
public class TruckLengthController implements FilterPopup.ItemListener {

    public interface SelectListener {
        void onTruckLengthSelected(float length, String name);
    }

    private final SelectListener selectListener;
    private final FilterPopup popup;
    private String[] names;

    TruckLengthController(SelectListener selectListener, FilterPopup.Clearable clearable) {
        this.selectListener = selectListener;
        this.popup = new FilterPopup(clearable);
    }

    void attachTo(View anchor) {
        popup.attachTo(anchor);
        names = anchor.getResources().getStringArray(R.array.truck_lengths_array_with_all);
    }

    void setShown(boolean shown) {
        if (shown) {
            popup.show(names, this);
        }
    }

    @Override
    public void onItemPicked(int index) {
        selectListener.onTruckLengthSelected(index == 0 ? -1.0F : Float.parseFloat(names[index]), names[index]);
    }

    /** A length as the list writes it: "13" for 13.0, "9.6" for 9.6. */
    static String format(float length) {
        return length == (int) length ? String.valueOf((int) length) : String.valueOf(length);
    }
}
