package com.fentadex.logistics.consignor.common.ui.widget.compileImg;

import android.view.View;

class RotateRightClickListener implements View.OnClickListener {
    final CropImageUI activity;
    final CropScaleImageView image;

    RotateRightClickListener(CropImageUI activity, CropScaleImageView image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        image.rotateImage(90);
    }
}
