package com.fentadex.commonbusiness.cargo.list.filter;

import com.fentadex.logistics.consignor.R;

/**
 * Offers the truck lengths ("不限" first, which is -1) in a FilterPopup and reports the one picked.
 */
public class TruckLengthController extends FilterPopup {

    public interface SelectListener {
        void onTruckLengthSelected(float length, String name);
    }

    private final SelectListener selectListener;

    TruckLengthController(SelectListener selectListener, FilterPopup.Clearable clearable) {
        super(clearable, R.array.truck_lengths_array_with_all);
        this.selectListener = selectListener;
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
