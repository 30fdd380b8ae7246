/*
 * Turns a Position cursor into a list, reading from the current position to the end; the cursor
 * must be non-null and is not closed here.
 */
package app.provider;

import android.database.Cursor;

import app.model.Position;

import java.util.ArrayList;
import java.util.List;

public class PositionDao {
    private static PositionDao instance = new PositionDao();

    public static PositionDao getInstance() {
        return instance;
    }

    public List toList(Cursor cursor) {
        List items = new ArrayList();
        while (cursor.moveToNext()) {
            items.add(new Position(cursor));
        }

        return items;
    }
}
