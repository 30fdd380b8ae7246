package com.fentadex.logistics.consignor.cargo.blackboard;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * The notice line above the cargo list. It is shown only on the "my cargo" tab, and only while it
 * has a notice to show.
 */
class AdvertBanner {

    private final TextView textView;
    private Fragment host;

    AdvertBanner(TextView textView) {
        this.textView = textView;
    }

    void attach(Fragment fragment) {
        this.host = fragment;
        show();
    }

    void show() {
        textView.setVisibility(host != null && !TextUtils.isEmpty(textView.getText())
                ? View.VISIBLE : View.GONE);
    }

    void hide() {
        textView.setVisibility(View.GONE);
    }
}
