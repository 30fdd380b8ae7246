package app.util4;

import android.database.Cursor;

import java.io.Closeable;
import java.io.IOException;

public class CursorUtils {

    /**
     * Closes the cursor unless it is null or already closed.
     */
    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Closes the stream, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
