/*
 * When the start picker is dismissed, the list is set back to the committed startCityId and the
 * start label loses the selected state that onClick gave it.
 */
package com.fentadex.logistics.consignor.common.ui.fragment;

import com.fentadex.logistics.consignor.R;
import com.fentadex.logistics.consignor.common.ui.widget.PlacePickerPopup;

class StartCancelListener implements PlacePickerPopup.OnDismissListener {
    final FindGoodsFilterFragment fragment;

    StartCancelListener(FindGoodsFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.goodsListFragment.setCityId(fragment.startCityId);
        fragment.rootView.findViewById(R.id.tv_start).setSelected(false);
    }
}
