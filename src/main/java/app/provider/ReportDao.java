package app.provider;

import android.database.Cursor;

import app.model.Position;

import java.util.ArrayList;
import java.util.List;

public class ReportDao {
    private static ReportDao instance = new ReportDao();

    public static ReportDao getInstance() {
        return instance;
    }

    /**
     * Reads from the cursor's current position to the end.
     */
    public List toList(Cursor cursor) {
        List items = new ArrayList();
        while (cursor.moveToNext()) {
            items.add(new Position(cursor));
        }

        return items;
    }
}
