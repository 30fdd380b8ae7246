package com.fentadex.logistics.consignor.common.ui.widget.compileImg;

import android.app.Activity;
import android.view.View;

class DiscardClickListener implements View.OnClickListener {
    final CropImageUI activity;

    DiscardClickListener(CropImageUI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
