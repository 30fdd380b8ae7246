/*
 * Loads visible insurance apps through a CursorLoader, newest update first. The first row becomes
 * the activity's publishInfo.
 */
package com.fentadex.logistics.consignor.uis;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import app.model.InnerApp;

class PublishLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    final PublishGoodsToFriendActivity activity;

    PublishLoaderCallbacks(PublishGoodsToFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return createCursorLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onCursorLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    public Loader<Cursor> createCursorLoader(int id, Bundle args) {
        // The selection keeps rows whose _app_is_visual is "1" and whose category type is
        // "insurance". They are sorted by _update_time, newest first.
        return new CursorLoader(activity,
                InnerApp.CONTENT_URI, null,
                "_app_is_visual=? AND _app_category_type=?",
                new String[]{"1", "insurance"},
                "_update_time DESC");
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor data) {
        // A fresh cursor sits before the first row, so moveToNext moves to row 0. An empty cursor
        // leaves publishInfo unchanged.
        if (data != null && data.getCount() > 0 && data.moveToNext()) {
            InnerApp app = new InnerApp(data);
            activity.publishInfo = app;
        }
    }

}
