/*
 * When the end-place picker is dismissed, sends the fragment's current endCityId to the goods list
 * fragment and clears the selected state of the end label.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import android.view.View;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePickerPopup;

class EndCancelListener implements PlacePickerPopup.OnDismissListener {

    final FindGoodsFilterFragment fragment;

    EndCancelListener(FindGoodsFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.goodsListFragment.setEndCityId(fragment.endCityId);
        View view = fragment.rootView.findViewById(R.id.tv_end);
        view.setSelected(false);
    }
}
