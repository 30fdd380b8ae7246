package com.fentadex.logistics.consignor.uis;

import android.view.View;

import com.fentadex.logistics.consignor.common.ui.widget.CityPicker;

import app.confirm.City;

import java.util.List;

/**
 * Takes the deepest real pick as a pending direction.
 */
class FriendAutoSelectListener implements CityPicker.AddressPickerListener
{
    final SetFriendFilterActivity activity;

    FriendAutoSelectListener(SetFriendFilterActivity a)
    {
        activity = a;
    }

    @Override
    public void onChanged(List pickerList)
    {
        if (activity.cityPicker != null)
        {
            // Scans from the last entry backward, skipping null entries and entries whose id is
            // "-1".
            for (int i = pickerList.size() - 1; i >= 0; i--)
            {
                City loc = (City) pickerList.get(i);
                if (!(loc == null || loc.getId().equals("-1")))
                {
                    // The loop stops at the first real entry. Only a level "2" entry is kept and
                    // reported, after which the picker is reset and hidden; other levels leave it open.
                    if (loc.getDeep().equals("2"))
                    {
                        activity.pendingDirection = loc;
                        activity.cityPicker.resetToRoot();

                        activity.cityPicker.getContainer().setVisibility(View.GONE);
                        activity.cityPicker.notifyHub();
                    }
                    break;
                }
            }
        }
    }
}
