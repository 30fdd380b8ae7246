package com.fentadex.logisitcs.lib.websdk.ui;

import android.graphics.Bitmap;

import com.fentadex.logistics.piclib.PicPicker;

class PickImageCallback implements PicPicker.PicResultCallback {
    final XWWebContentActivity activity;
    final String jsFunction;

    PickImageCallback(XWWebContentActivity activity, String jsFunction) {
        this.activity = activity;
        this.jsFunction = jsFunction;
    }

    @Override
    public void onPicReady(String picPath, Bitmap bmp) {
        activity.pickedImagePath = null;
        if (jsFunction!=null){
            activity.pickedImagePath = picPath;
            activity.webView.getWebView().loadUrl("javascript:" + jsFunction+ "()");
        }
    }
}
