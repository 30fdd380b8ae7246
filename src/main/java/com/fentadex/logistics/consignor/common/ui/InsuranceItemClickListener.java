/*
 * Item click handler for a cursor-backed list on the first insurance input screen; it passes the
 * cursor for the tapped row to the activity to bind that insurance type.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class InsuranceItemClickListener implements AdapterView.OnItemClickListener {
    final InsuranceInputFirstActivity activity;

    InsuranceItemClickListener(InsuranceInputFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // A CursorAdapter's getItem returns the cursor moved to that position.
        Cursor cursor = (Cursor) adapterView.getAdapter().getItem(position);
        activity.bindInsuranceType(cursor);
    }
}
