/*
 * Footer retry click. It switches the list footer back to its loading state, then asks the footer
 * listener, if one is set, to load more.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LoadableListView listView;

    RetryClickListener(LoadableListView view) {
        listView = view;
    }

    @Override
    public void onClick(View view) {
        listView.setFooterState(LoadableListView.STATE_LOADING);
        if (listView.footListener != null) {
            listView.footListener.onLoadMore();
        }
    }
}
