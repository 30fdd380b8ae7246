/*
 * Stores named cache entries in the SimpleCache provider table and reads them back by name, one
 * insert per call.
 */
package app.provider;

import android.content.Context;
import android.database.Cursor;

import app.model.SimpleCache;
import app.util4.CursorUtils;

public class InsurancePolicyStore {
	
	private static InsurancePolicyStore instance = new InsurancePolicyStore();
	
	public static InsurancePolicyStore getInstance() {
		return instance;
	}
	
	public static String table = "g_insurance_policy";

	public void insertPolicy(Context context, String name, String url, String data1, String data2, long updateTime) {
		SimpleCache simpleCache = new SimpleCache();
		simpleCache.setName(name);
		// Fields shift by one: url goes into data1, data1 into data2 and data2 into data3, so
		// readers must use the same mapping.
		simpleCache.setData1(url);
		simpleCache.setData2(data1);
		simpleCache.setData3(data2);
		simpleCache.setUpdateTime(updateTime);
		context.getContentResolver().insert(SimpleCache.CONTENT_URI, simpleCache.toContentValues());
	}

	public SimpleCache queryPolicyByName(Context context, String name) {
		SimpleCache simpleCache = null;
		Cursor cursor = context.getContentResolver().query(SimpleCache.CONTENT_URI, null, "_name=?", new String[]{name}, null);
		// Only the first matching row is read; with no match the method returns null.
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
			simpleCache = new SimpleCache(cursor);
		}
		CursorUtils.close(cursor);
		return simpleCache;
	}
}
