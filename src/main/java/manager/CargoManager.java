package manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fentadex.logistics.consignor.model.MyGoods;

/**
 * The local cache of one's own cargo (the MyGoods table): one cargo by its id, and its state flag.
 */
public class CargoManager {

    private static CargoManager instance;

    public static synchronized CargoManager getInstance() {
        if (instance == null) {
            instance = new CargoManager();
        }
        return instance;
    }

    /** The cached cargo of this id, or null when it is not cached. */
    public MyGoods getGoods(Context context, long id) {
        Cursor cursor = context.getContentResolver().query(MyGoods.CONTENT_URI, null, MyGoods.COLUMN_ID + "=?",
                new String[]{String.valueOf(id)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new MyGoods(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Sets the state flag of the cached cargo of this id (nothing when it is not cached). */
    public void updateState(Context context, long id, int state) {
        ContentValues values = new ContentValues();
        values.put(MyGoods.COLUMN_AVAIBLE_FLAG, state);
        context.getContentResolver().update(MyGoods.CONTENT_URI, values, MyGoods.COLUMN_ID + "=?", new String[]{String.valueOf(id)});
    }
}
