/*
 * Writes Truck rows to the provider with one insert per item and clears the whole table with
 * deleteAll. The single instance is created when the class loads.
 */
package app.provider;

import android.content.ContentValues;
import android.content.Context;

import app.model.Truck;

import java.util.ArrayList;

public class SearchRecordStore {
	private static SearchRecordStore instance = new SearchRecordStore();

	private SearchRecordStore() {
	}

	public static SearchRecordStore getInstance() {
		return instance;
	}

	public void insertAll(Context context, ArrayList<Truck> trucks) {
		for(Truck truck: trucks) {
			insertRecord(context, truck);
		}
	}
	
	public void insertRecord(Context context, Truck truck) {
		ContentValues values = truck.toContentValues();
		context.getContentResolver().insert(Truck.CONTENT_URI, values);
	}

	public void deleteAll(Context context) {
		// A null selection deletes every row in the table.
		context.getContentResolver().delete(Truck.CONTENT_URI, null, null);
	}
}
