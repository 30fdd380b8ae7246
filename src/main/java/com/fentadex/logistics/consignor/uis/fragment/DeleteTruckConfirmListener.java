/*
 * Dialog button listener that forwards the driver id captured at construction to
 * MyTruckDepotFragment.onDelete, whichever button index the dialog reports.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.content.DialogInterface;

class DeleteTruckConfirmListener implements DialogInterface.OnClickListener {

    final MyTruckDepotFragment fragment;

    final long id;

    DeleteTruckConfirmListener(MyTruckDepotFragment fragment, long id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.onDelete(id);
    }
}
