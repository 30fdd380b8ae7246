/*
 * Back button handler that finishes the fragment's host activity; getActivity() must be non-null,
 * so the fragment has to be attached.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.view.View;

class TruckDepotBackClickListener implements View.OnClickListener {

    final MyTruckDepotFragment fragment;

    TruckDepotBackClickListener(MyTruckDepotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
