/*
 * Supplies the loader for friends whose position time is after the one-day threshold. Its cursor
 * becomes recentCursor, which mergeCursors places first, and each load or reset rebuilds the
 * fragment's list.
 */
package com.fentadex.logistics.consignor.uis.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import app.model.AppPrefs;
import app.model.Friend;

class RecentLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor>
{

	final LocationManageFragment fragment;

	RecentLoaderCallbacks(LocationManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String selection = fragment.buildSelection();
		StringBuilder builder = new StringBuilder();
		builder.append(selection + "");

		builder.append(" AND ");
		builder.append("_position_time");
		// The test is strictly greater than, so a row exactly at the threshold falls in the older
		// loader's "<=" range and never appears in both.
		builder.append(" > ? ");

		fragment.appendFilterClause(builder);

		// The argument order must match the placeholders: two request types, then the user id,
		// then the threshold.
		Loader<Cursor> loader = new CursorLoader(fragment
				.getActivity(),
				Friend.CONTENT_URI, null, builder.toString(), new String[] {
						"-2",
						"-3",
						+AppPrefs.getUserId() + "",
						+fragment.getRecentThreshold()
								+ "" }, fragment.buildSortOrder());
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Stored before refreshList so mergeCursors sees the new cursor.
		fragment.recentCursor = cursor;
		fragment.refreshList();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Cleared on reset so the merged list stops using this cursor.
		fragment.recentCursor = null;
		fragment.refreshList();
	}

}
