package com.fentadex.logistics.consignor.cargo.blackboard;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The floating advert of the cargo board. It is shown only on the "my cargo" tab, and only while
 * its container holds an advert.
 */
class FloatAdController {

    private final View container;
    private Fragment host;

    FloatAdController(View container) {
        this.container = container;
    }

    void attach(Fragment fragment) {
        this.host = fragment;
        show();
    }

    void show() {
        boolean hasAd = container instanceof android.view.ViewGroup
                && ((android.view.ViewGroup) container).getChildCount() > 0;
        container.setVisibility(host != null && hasAd ? View.VISIBLE : View.GONE);
    }

    void hide() {
        container.setVisibility(View.GONE);
    }
}
