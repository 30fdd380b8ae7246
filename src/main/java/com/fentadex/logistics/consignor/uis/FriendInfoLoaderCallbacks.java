/*
 * Queries AuthenticateModel for the row whose _id equals the activity's driverId and passes the
 * loaded cursor to showEvaluation; on reset it passes null so the activity lets go of the old
 * cursor.
 */
package com.fentadex.logistics.consignor.uis;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import app.model.AuthenticateModel;

class FriendInfoLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
	final FriendInfoActivity activity;

	FriendInfoLoaderCallbacks(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		activity.showEvaluation(cursor);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Selection arguments must be strings, hence driverId is concatenated into one.
		return new CursorLoader(activity, AuthenticateModel.CONTENT_URI, null,
				"_id=?", new String[]{"" + activity.driverId}, null);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		activity.showEvaluation((Cursor) null);
	}
}
