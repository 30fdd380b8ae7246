/*
 * Runnable that calls loadMore() on the held LoadableListView each time it runs.
 */
package com.fentadex.framework.uis.widgets;

class AutoLoadRunnable implements Runnable {
    final LoadableListView listView;

    AutoLoadRunnable(LoadableListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.loadMore();
    }
}
