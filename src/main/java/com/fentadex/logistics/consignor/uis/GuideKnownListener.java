package com.fentadex.logistics.consignor.uis;

import android.view.View;

/**
 * The guide's "I know" button hides the guide.
 */
class GuideKnownListener implements View.OnClickListener {
    final PublishGoodsActivity activity;
    final View guideView;

    GuideKnownListener(PublishGoodsActivity activity, View guideView) {
        this.activity = activity;
        this.guideView = guideView;
    }

    @Override
    public void onClick(View v) {
        guideView.setVisibility(View.GONE);
    }
}
