/*
 * Retry click handler that first sets the list's load state to 1 and then notifies the list's
 * onRetryListener, if one is set.
 */
package com.fentadex.framework.uis.widgets;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LoadableListView listView;

    RetryClickListener(LoadableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.setLoadState(1);

        if (listView.onRetryListener != null) {
            listView.onRetryListener.onRetry();
        }
    }
}
