/*
 * Runnable that calls loadMore on its list view, so the call can be posted and run later.
 */
package com.fentadex.logistics.consignor.common.ui.widget;

class DelayedLoadTask implements Runnable {
    final LoadableListView listView;

    DelayedLoadTask(LoadableListView view) {
        listView = view;
    }

    @Override
    public void run() {
        listView.loadMore();
    }
}
