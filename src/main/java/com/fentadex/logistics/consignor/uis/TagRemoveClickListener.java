/*
 * Removes a tapped hub tag from the layout, the selected views and the hub id list, then shows the
 * add button again once fewer than five hubs remain.
 */
package com.fentadex.logistics.consignor.uis;

import android.view.View;

import app.confirm.City;

class TagRemoveClickListener implements View.OnClickListener
{
    final PublishFormActivity activity;

    TagRemoveClickListener(PublishFormActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View v)
    {
        activity.cityHubsLayout.removeView(v);
        activity.selectedHubs.remove(v);
        // The tag holds the City, whose id is the one removed from hubCityIds.
        City hub = (City) v.getTag();
        activity.hubCityIds.remove(hub.getId());
        if (activity.selectedHubs.size() < 5)
        {
            activity.addHubsButton.setVisibility(View.VISIBLE);
        }
    }
}
