/*
 * Keeps a small SQLite table of rows keyed by the z[3] column, with the z[4], z[5] and z[2]
 * columns as data, through one shared helper at schema version 3. The store method inserts or
 * updates the row for a key, and the lookup finds a row by suffix, returns its data joined
 * together and then deletes it. All table, column and SQL strings come from z, a and b, which the
 * static block fills before any method can run.
 */
package cn.jpush.android.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class c_2 extends SQLiteOpenHelper
{
	/**
	 * Created on the first call to a(Context) with the context passed then; any later context is
	 * ignored.
	 */
	private static c_2 c;
	private static final String[] z;
	public static final String[] a;
	public static final String[] b;

	private c_2(final Context context)
	{
		super(context, z[0], null, 3);
	}

	private static c_2 a(final Context context)
	{
		if (c == null)
			c = new c_2(context);
		return c;
	}

	/**
	 * Scans all rows and stops at the first whose z[3] value is a suffix of key; for example, a
	 * stored "123" matches key "abc123". It returns the z[4], z[5] and z[2] values joined
	 * together, then deletes the rows selected by z[1] with that z[3] value. With no match, every
	 * part is reset to "" before the delete. A failure while scanning returns "", and a later
	 * failure returns whatever value held.
	 */
	public static String a(final Context context, final String key)
	{
		String value = "";
		Cursor cursor = null;
		final SQLiteDatabase writableDatabase = a(context).getWritableDatabase();
		String service = "";
		String uuid = "";
		String appId = "";
		try
		{
			cursor = writableDatabase.query(z[6], b, null, null, null, null, null);
			boolean found = false;
			if ((cursor != null) && (cursor.getCount() >= 0))
			{
				try
				{
					while (cursor.moveToNext())
					{
						appId = cursor.getString(cursor.getColumnIndex(z[3]));
						value = cursor.getString(cursor.getColumnIndex(z[4]));
						service = cursor.getString(cursor.getColumnIndex(z[5]));
						uuid = cursor.getString(cursor.getColumnIndex(z[2]));
						if (key.endsWith(appId))
						{
							found = true;
							break;
						}
					}
				}
				catch (Exception e)
				{
					return "";
				}
			}
			if (!found)
			{
				uuid = "";
				appId = "";
				service = "";
				value = "";
			}
			writableDatabase.delete(z[6], z[1], new String[] { appId });
			value = value + "" + service + "" + uuid;
			return value;
		}
		catch (Exception e)
		{
			return value;
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Stores entry.c in z[4], key in z[5] and entry.d in z[2] for the rows selected by z[1] with
	 * value. Existing rows are updated and keep their z[3]; otherwise a new row is inserted with
	 * z[3] set to value. Any exception is swallowed, and the cursor is closed in finally.
	 */
	public static void a(final Context context, final d_2 entry, final String value, final String key)
	{
		final String service = entry.c;
		final String uuid = entry.d;
		Cursor cursor = null;
		final SQLiteDatabase writableDatabase = a(context).getWritableDatabase();
		try
		{
			cursor = writableDatabase.query(z[6], b, z[1], new String[] { value }, null, null, null);
			if ((cursor != null) && (cursor.getCount() > 0))
			{
				cursor.moveToFirst();
				final ContentValues values = new ContentValues();
				values.put(z[4], service);
				values.put(z[5], key);
				values.put(z[2], uuid);
				writableDatabase.update(z[6], values, z[1], new String[] { value });
			}
			else
			{
				final ContentValues values = new ContentValues();
				values.put(z[4], service);
				values.put(z[3], value);
				values.put(z[5], key);
				values.put(z[2], uuid);
				writableDatabase.insert(z[6], null, values);
			}
		}
		catch (Exception e)
		{
			// failures to store the entry are ignored
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	@Override
	public final void onCreate(final SQLiteDatabase sqLiteDatabase)
	{
		cn.jpush.android.c.l_2.b();
		sqLiteDatabase.execSQL(z[8]);
		sqLiteDatabase.execSQL(z[7]);
	}

	/**
	 * SQLiteOpenHelper calls this only when the stored version is below 3. After running z[12] and
	 * z[9] it rebuilds the schema through onCreate.
	 */
	@Override
	public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion)
	{
		new StringBuilder(z[10]).append(oldVersion).append(z[11]).append(newVersion).toString();
		cn.jpush.android.c.l_2.b();
		sqLiteDatabase.execSQL(z[12]);
		sqLiteDatabase.execSQL(z[9]);
		this.onCreate(sqLiteDatabase);
	}

	static
	{
		// Table name, column names and SQL statements are stored XOR-encoded
		final String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "",
				""
		};
		final String[] decoded = new String[encoded.length];
		// Each character is XORed with a mask picked by its position modulo 5, cycling 18, 30, 50,
		// 114, 65. For example, index 7 gives 7 % 5 = 2 and uses 50, and index 5 wraps back to 18.
		for (int i = 0; i < encoded.length; i++)
		{
			final char[] charArray = encoded[i].toCharArray();
			for (int j = 0; j < charArray.length; j++)
			{
				int mask;
				switch (j % 5)
				{
					case 0:
						mask = 18;
						break;
					case 1:
						mask = 30;
						break;
					case 2:
						mask = 50;
						break;
					case 3:
						mask = 114;
						break;
					default:
						mask = 65;
						break;
				}
				charArray[j] = (char) (mask ^ charArray[j]);
			}
			decoded[i] = new String(charArray).intern();
		}
		// The first 13 decoded strings become z; a and b reuse z[4], z[3] and z[5]. b is the
		// projection for both queries.
		final String[] names = new String[13];
		System.arraycopy(decoded, 0, names, 0, 13);
		z = names;
		a = new String[] { decoded[13], z[4], decoded[14], decoded[15], decoded[16], decoded[17] };
		b = new String[] { decoded[18], z[4], z[3], z[5] };
	}
}
