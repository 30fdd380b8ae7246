/*
 * Loader callbacks that query the local app table for visible proxy apps, newest update first.
 * They keep the first row as the fragment's cached proxy app, so a later click can open the plugin
 * without a sync.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import app.model.InnerApp;

class ProxyLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    final PersonalCenterFragment2 fragment;

    ProxyLoaderCallbacks(PersonalCenterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int i, final Bundle bundle) {
        // Matches rows whose _app_is_visual is "1" and whose category type is "proxy".
        // _update_time DESC puts the most recently updated entry first.
        return new CursorLoader(fragment.getActivity(), InnerApp.CONTENT_URI, null, "_app_is_visual=? AND _app_category_type=?", new String
                []{"1", "proxy"}, "_update_time DESC");
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> cursorLoader, final Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            // A new cursor starts before row 0, so moveToNext reads the first row. No rows leaves
            // proxyApp unchanged.
            if (cursor.moveToNext()) {
                fragment.proxyApp = new InnerApp(cursor);
            }
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {

    }
}
