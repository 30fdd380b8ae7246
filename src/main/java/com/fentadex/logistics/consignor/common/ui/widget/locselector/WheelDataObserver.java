/*
 * Forwards adapter data-set notifications to the wheel: a change calls updateItems(false) and an
 * invalidation calls updateItems(true).
 */
package com.fentadex.logistics.consignor.common.ui.widget.locselector;

import android.database.DataSetObserver;

class WheelDataObserver extends DataSetObserver {
    private final WheelView wheel;

    WheelDataObserver(WheelView wheel) {
        super();
        this.wheel = wheel;
    }
    @Override
    public void onChanged() {
        wheel.updateItems(false);
    }

    @Override
    public void onInvalidated() {
        wheel.updateItems(true);
    }
}
