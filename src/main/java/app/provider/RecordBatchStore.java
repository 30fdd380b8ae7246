/*
 * Moves score-goods, score-gain and purchase records between the content provider and lists. Three
 * readers each turn an open cursor into a list of one model type. Three queries return the newest
 * timestamp in a table. The writers insert goods in one bulkInsert call and gains and purchases
 * row by row. Gain and purchase timestamps are limited to the user id stored in AppPrefs, while
 * the goods timestamp covers the whole table.
 */
package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.model.AppPrefs;
import app.model.ScoreGainRecord;
import app.model.ScoreGoods;
import app.model.ScoreGoodsBought;
import app.util4.CursorUtils;
import app.util4.TimeTracker;

import java.util.ArrayList;
import java.util.List;

public class RecordBatchStore {

	private static RecordBatchStore instance = new RecordBatchStore();
	
	public static RecordBatchStore getInstance() {
		return instance;
	}
	
	/**
	 * Starts from the cursor's current position and advances with moveToNext, so a fresh cursor
	 * yields every row and one already moved yields only the remaining rows. A null or empty
	 * cursor gives an empty list, and the cursor is left open for the caller.
	 */
	public ArrayList readRecords(Cursor c) {
		ArrayList records = new ArrayList();
		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {
				records.add(new ScoreGoods(c));
			}
		}
		return records;
	}

    public ArrayList readGains(Cursor c) {
        ArrayList gains = new ArrayList();
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                gains.add(new ScoreGainRecord(c));
            }
        }
        return gains;
    }

    public ArrayList readPurchases(Cursor c) {
        ArrayList purchases = new ArrayList();
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                purchases.add(new ScoreGoodsBought(c));
            }
        }
        return purchases;
    }

    public long queryLatestUpdateTime(Context context) {
        // Sorting descending puts the largest _update_time first, so reading only the first row
        // gives the maximum; an empty table or a null cursor yields 0.
        Cursor cursor = context.getContentResolver().query(
                ScoreGoods.CONTENT_URI,
                new String[]{"_update_time"},
                null,
                null,
                "_update_time DESC"
        );
        long latestUpdateTime = 0L;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            latestUpdateTime = cursor.getLong(cursor.getColumnIndex("_update_time"));
        }
        CursorUtils.close(cursor);
        return latestUpdateTime;
    }

    public void bulkInsertRecords(Context context, List<ScoreGoods> items) {
        TimeTracker timeTracker = new TimeTracker();
        timeTracker.start("BulkInsert");
        // Sized from the list, so an empty list produces a zero-length array and a bulkInsert with
        // no rows.
        ContentValues[] valueses = new ContentValues[items.size()];
        int index = 0;
        for (ScoreGoods item : items) {
            valueses[index++] = item.toContentValues();
        }
        context.getContentResolver().bulkInsert(ScoreGoods.CONTENT_URI, valueses);
        // The tracker times array building and the insert together under the label "BulkInsert".
        timeTracker.stop();
    }

    public long queryLatestGainTime(Context context) {
        // Same pattern as queryLatestUpdateTime, but limited to rows whose _owner_id is the
        // current user id.
        Cursor cursor = context.getContentResolver().query(
                ScoreGainRecord.CONTENT_URI,
                new String[]{"_gain_time"},
                "_owner_id=?",
                new String[]{AppPrefs.getUserId()+""},
                "_gain_time DESC"
        );
        long latestUpdateTime = 0L;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            latestUpdateTime = cursor.getLong(cursor.getColumnIndex("_gain_time"));
        }
        CursorUtils.close(cursor);
        return latestUpdateTime;
    }

    public long queryLatestPurchaseTime(Context context) {
        Cursor cursor = context.getContentResolver().query(
                ScoreGoodsBought.CONTENT_URI,
                new String[]{"_bought_time"},
                "_owner_id=?",
                new String[]{AppPrefs.getUserId()+""},
                "_bought_time DESC"
        );
        long latestUpdateTime = 0L;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            latestUpdateTime = cursor.getLong(cursor.getColumnIndex("_bought_time"));
        }
        CursorUtils.close(cursor);
        return latestUpdateTime;
    }

    public void insertPurchases(Context context, List<ScoreGoodsBought> purchases) {
        // Each purchase is a separate insert call, unlike the single call in bulkInsertRecords.
        for (ScoreGoodsBought item : purchases) {
            context.getContentResolver().insert(ScoreGoodsBought.CONTENT_URI, item.toContentValues());
        }
    }

    public void insertGains(Context context, List<ScoreGainRecord> gains) {
        for (ScoreGainRecord item : gains) {
            context.getContentResolver().insert(ScoreGainRecord.CONTENT_URI, item.toContentValues());
        }
    }
}
