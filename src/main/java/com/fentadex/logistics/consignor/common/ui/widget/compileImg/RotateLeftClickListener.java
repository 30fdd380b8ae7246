package com.fentadex.logistics.consignor.common.ui.widget.compileImg;

import android.view.View;

class RotateLeftClickListener implements View.OnClickListener {
    final CropImageUI activity;
    final CropScaleImageView image;

    RotateLeftClickListener(CropImageUI activity, CropScaleImageView image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        image.rotateImage(-90);
    }
}
