/*
 * Receives a reverse-geocoding result and writes it into the friend position screen's address
 * view, or a fixed failure text when no address came back.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.text.TextUtils;

import com.fentadex.logistics.consignor.common.ui.widget.ReverseGeoLocator;

class AddressResolveCallback implements ReverseGeoLocator.LocationCallback {
    final FriendPositionActivity activity;

    AddressResolveCallback(FriendPositionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocated(Long requestId, String address) {
        // TextUtils.isEmpty counts both null and an empty string as failure; requestId is not
        // used.
        if (!TextUtils.isEmpty(address)) {
            activity.addressView.setText(address);
        } else {
            activity.addressView.setText("解析失败");
        }
    }
}
