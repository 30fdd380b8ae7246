package com.fentadex.logistics.consignor.uis;

import android.view.View;

/**
 * Closes the mileage search result screen on click.
 */
class MileageSearchFinishListener implements View.OnClickListener {
    final MileageSearchResultActivity activity;

    MileageSearchFinishListener(MileageSearchResultActivity host) {
        activity = host;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
