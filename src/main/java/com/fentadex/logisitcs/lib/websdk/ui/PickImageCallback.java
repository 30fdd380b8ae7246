/*
 * Receives a picked picture and hands it to the page. The Base64 text is parked on the activity,
 * then a named JavaScript function is invoked so the page can pull the text through
 * fetchPicBase64.
 */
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
    public void onPicReady(String base64, Bitmap bmp) {
        // Clearing first means a result that has no function name leaves no older image for
        // fetchPicBase64 to return.
        activity.pickedImageBase64 = null;
        if (jsFunction!=null){
            activity.pickedImageBase64 = base64;
            // The function is called with no arguments; the image never travels in the URL itself.
            activity.webView.getWebView().loadUrl("javascript:" + jsFunction+ "()");
        }
    }
}
