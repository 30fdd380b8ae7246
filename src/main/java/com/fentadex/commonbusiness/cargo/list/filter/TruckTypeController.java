package com.fentadex.commonbusiness.cargo.list.filter;

import com.fentadex.logistics.consignor.R;

/**
 * Offers the truck types ("全部" first, which is -1; then type 1, 2, ...) in a FilterPopup and
 * reports the one picked.
 */
public class TruckTypeController extends FilterPopup {

    public interface SelectListener {
        void onTruckTypeSelected(int type, String name);
    }

    private final SelectListener selectListener;

    TruckTypeController(SelectListener selectListener, FilterPopup.Clearable clearable) {
        super(clearable, R.array.trucks_type_with_all);
        this.selectListener = selectListener;
    }

    @Override
    public void onItemPicked(int index) {
        selectListener.onTruckTypeSelected(index == 0 ? -1 : index, names[index]);
    }

    /** The name of a type, or "" for one the list doesn't hold. */
    String getTypeName(int type) {
        return type > 0 && type < names.length ? names[type] : "";
    }
}
