/*
 * Handles two provider tables, FocusLine searches and SubscribeMessage subscriptions. Searches are
 * inserted one at a time, read from cursors, looked up by row id, and flagged for push by server
 * search id and the current user id from AppPrefs. Subscriptions are inserted, queried by an id
 * pair, and deleted by subscribe id. The instance is created on the first getInstance call.
 */
package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.model.AppPrefs;
import app.model.FocusLine;
import app.model.SubscribeMessage;
import app.util4.CursorUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchSubscribeStore {

	private static SearchSubscribeStore instance;
	public static SearchSubscribeStore getInstance() {
		if (instance == null) {
			instance = new SearchSubscribeStore();
		}
		return instance;
	}
	
	public long querySearchId(Context context, String searchId) {
		Cursor cursor = context.getContentResolver().query(FocusLine.CONTENT_URI, new String[]{"_search_id"}, "_id=?", new String[]{searchId}, null);
		// Returns 0 when no row has this id.
		long id = 0; 
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			id = cursor.getLong(cursor.getColumnIndex("_search_id"));
		}
		CursorUtils.close(cursor);
		return id;
	}
	
	public void insertSearches(Context context, List<FocusLine> searches) {
		for(FocusLine focusLine: searches) {
			insertSearch(context, focusLine);
		}
	}

	public void insertSearch(Context context, FocusLine focusLine) {
		ContentValues contentValues = focusLine.toContentValues();
		context.getContentResolver().insert(FocusLine.CONTENT_URI, contentValues);
	}
	
	/**
	 * Builds from the cursor's current row without moving it, so the caller must position the
	 * cursor first; returns null only for a null or empty cursor.
	 */
	public FocusLine readSearch(Cursor cursor) {
		FocusLine focusLine = null;
		if (cursor != null && cursor.getCount() > 0) {
			focusLine = new FocusLine(cursor);
		}
		return focusLine;
	}
	
	public ArrayList<FocusLine> readSearches(Cursor cursor) {
		ArrayList<FocusLine> focusLines = new ArrayList<FocusLine>();
		if (cursor != null) {
			// Each moveToNext positions the row that readSearch then reads, so a fresh cursor
			// yields every row.
			while (cursor != null && cursor.moveToNext()) {
				FocusLine focusLine = readSearch(cursor);
				if (focusLine != null) focusLines.add(focusLine);
			}
		}
		return focusLines;
	}
	
	public long currentOwnerId() {
		return AppPrefs.getQueryTime();
	}

	public void updatePushFlag(Context context, long serverId, int pushFlag) {
		ContentValues values = new ContentValues();
		values.put("_push_flag", pushFlag);
		// Only rows matching both the server search id and the user id in AppPrefs change, so
		// other users' rows for the same search keep their flag.
		context.getContentResolver().update(FocusLine.CONTENT_URI, values, "_search_id=? AND " +
                "_owner_id=?", new String[]{"" + serverId, "" +
                AppPrefs.getUserId()});
	}

	public void insertSubscribes(Context context, ArrayList<SubscribeMessage> subscibes) {
		for(SubscribeMessage subscribe: subscibes) {
			insertSubscribe(context, subscribe);
		}
	}
	
	private void insertSubscribe(Context context, SubscribeMessage subscribeMessage) {
		ContentValues values = subscribeMessage.toContentValues();
		context.getContentResolver().insert(SubscribeMessage.CONTENT_URI, values);
	}
	
	public SubscribeMessage querySubscribe(Context context, long ownerId, String subscribeId) {
		SubscribeMessage subscribeMessage = null;
		// ownerId is matched against the _id column and subscribeId against _subscribe_id; the
		// first match is returned, or null when nothing matches.
		Cursor cursor = context.getContentResolver().query(
                SubscribeMessage.CONTENT_URI,
                null,
                "_id=? AND _subscribe_id=? ",
                new String[]{ownerId + "", subscribeId },
                null
        );
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			subscribeMessage = new SubscribeMessage(cursor);
		}
		CursorUtils.close(cursor);
		return subscribeMessage;
	}

	public void deleteNearbySubscribe(Context context, String subcribeId, int isNearBy) {
		// Removes only rows whose nearby flag equals isNearBy, while deleteSubscribe removes every
		// row with that subscribe id.
		context.getContentResolver().delete(SubscribeMessage.CONTENT_URI,
                "_subscribe_id=? AND _is_nearby_subscribe=?",
				new String[]{subcribeId, isNearBy + ""}
		);
	}

	public void deleteSubscribe(Context context, String subcribeId) {
		context.getContentResolver().delete(SubscribeMessage.CONTENT_URI,
                "_subscribe_id=?",
				new String[]{subcribeId}
		);
	}
}
