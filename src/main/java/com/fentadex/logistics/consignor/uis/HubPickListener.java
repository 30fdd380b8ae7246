package com.fentadex.logistics.consignor.uis;

import android.view.View;

import java.util.List;

import app.confirm.City;
import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;

class HubPickListener implements CityPicker.AddressPickerListener {

    final PublishFormActivity activity;

    HubPickListener(PublishFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List items) {
        // Walks from the last item backwards and takes the first non-null entry whose id is not
        // "-1". An empty list leaves pendingCity unchanged. A level "2" city also closes the
        // hub picker and reports the pick, so the city is added as a hub.
        for (int i= items.size() - 1; i>=0; i--) {
            final City address = (City)items.get(i);
            if (address != null && !address.getId().equals("-1")) {
                activity.pendingCity = address;
                if (address.getDeep().equals("2")) {
                    activity.cityHubPicker.hide();
                    activity.cityHubPicker.notifyHub();
                }
                break;
            }
        }
    }
}
