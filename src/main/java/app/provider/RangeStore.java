/*
 * Inserts Version rows into their provider and reads one back by id, rebuilding it column by
 * column from the cursor. One instance is created when the class loads and is reached through
 * getInstance.
 */
package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.model.Version;

public class RangeStore {
	
	private static RangeStore instance = new RangeStore();
	private RangeStore() {}
	
	public static RangeStore getInstance() {
		return instance;
	}
	
	private static final String idSelection = "_id = ?";
	private static final String idsSelection = "_id in ('?', '?', '?')";

	public boolean insertRange(Context context, Version range) {
		ContentValues values = Version.toContentValues(range);
		context.getContentResolver().insert(Version.CONTENT_URI, values);
		// Returns true regardless of the insert result.
		return true;
	}
	
	public Version queryRangeById(Context context, String id) {
		Version range = null;
		String[] args = new String[] {id};
		Cursor cursor = context.getContentResolver().query(Version.CONTENT_URI, null, idSelection, args, null);
		try {
			if (cursor.moveToFirst()) {
				range = new Version();
				range.setVersionId(cursor.getString(cursor.getColumnIndex("_id")));
				range.setAfter(cursor.getLong(cursor.getColumnIndex("after")));
				range.setBefore(cursor.getLong(cursor.getColumnIndex("before")));
				// The full flag is read as an int and narrowed to a byte, so only its low eight
				// bits survive.
				range.setFull((byte) cursor.getInt(cursor.getColumnIndex("full")));
				range.setData1(cursor.getString(cursor.getColumnIndex("data1")));
			}
		} catch (Exception e) {
			// An exception after the Version is constructed leaves range partly filled, and that
			// partial object is returned; an exception before construction returns null.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return range;
	}
}
