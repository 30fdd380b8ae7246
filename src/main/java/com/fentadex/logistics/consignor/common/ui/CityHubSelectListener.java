/*
 * Takes the deepest real entry from a city picker change and stores it as the pending hub on the
 * add-friend screen.
 */
package com.fentadex.logistics.consignor.common.ui;

import android.view.View;

import java.util.List;

import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;
import app.confirm.City;

class CityHubSelectListener implements CityPicker.AddressPickerListener {

    final AddFriendConfirm confirm;

    CityHubSelectListener(AddFriendConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onChanged(List items) {
        // Scans from the last level back, skipping null entries and entries with code "-1". The
        // first other entry becomes pendingHub and ends the scan. For example, with [A, B, C]
        // where C has code "-1", B is stored. The picker closes only when that entry's depth is
        // "2".
        for (int i = items.size() - 1; i >= 0; i--) {
            City item = (City) items.get(i);
            if (item == null || item.getCode().equals("-1")) {
                continue;
            }
            confirm.pendingHub = item;
            if (item.getDeep().equals("2")) {
                confirm.cityHubPicker.notifyHub();
                confirm.cityHubPicker.hide();
            }
            return;
        }
    }
}
