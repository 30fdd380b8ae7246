/*
 * When the city picker confirms, adds the pending direction to the filter and puts the picker back
 * at its root level.
 */
package com.fentadex.logistics.consignor.uis;

import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;

class FriendFilterConfirmListener implements CityPicker.CityHubPickerCallback
{
    final SetFriendFilterActivity activity;

    FriendFilterConfirmListener(SetFriendFilterActivity a)
    {
        activity = a;
    }

    @Override
    public void onCityPicked()
    {
        // 确定后，加入并清空重置
        activity.addDirection(this.activity.pendingDirection);
        // This comes after addDirection, so the picker is cleared only once the pending city has
        // been handed over.
        activity.cityPicker.resetToRoot();
    }
}
