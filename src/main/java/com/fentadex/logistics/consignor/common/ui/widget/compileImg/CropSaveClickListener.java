package com.fentadex.logistics.consignor.common.ui.widget.compileImg;

import android.view.View;

class CropSaveClickListener implements View.OnClickListener {
    final CropImageUI activity;
    final CropScaleImageView image;

    CropSaveClickListener(CropImageUI activity, CropScaleImageView image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        activity.saveAndFinish(image.getCropImage());
    }
}
