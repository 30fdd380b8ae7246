/*
 * Copies a bundled SQLite file out of the app's raw resources into the app's database directory on
 * first use, then opens it read-write and keeps that connection in a static field for every later
 * caller. The static open method does the work under a shared lock. The instance methods only
 * forward to it with their stored context, so every instance gets the same connection.
 */
package com.fentadex.logistics.consignor.model.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fentadex.logistics.consignor.R;

import app.util4.TimeTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

public class CityDatabase {
    private Context context;
    private static final String DATABASE_NAME = "place2";
    /**
     * Set once, by the first successful open, and returned unchanged on every later call.
     */
    private static SQLiteDatabase database = null;

    /**
     * Public, so other code can synchronize on the same monitor that guards the copy and the open.
     */
    public static Object LOCK = new Object();

    public static SQLiteDatabase openCityDatabase(Context context) {
        synchronized (LOCK) {
            if (database != null) return database;
            File file = context.getDatabasePath(DATABASE_NAME);
            File parentFile = file.getParentFile();
            if (!parentFile.exists())
                parentFile.mkdir();
            // on first use, copy the bundled city database out of the raw resources
            if (!file.exists()) {
                final TimeTracker timeTracker = new TimeTracker();
                InputStream inputStream = context.getResources().openRawResource(R.raw.place);
                FileChannel output = null;
                ReadableByteChannel input = null;

                try {
                    output = new FileOutputStream(file).getChannel();
                    input = Channels.newChannel(inputStream);
                    // A count of Long.MAX_VALUE copies until the resource stream ends, so the size
                    // of the resource need not be known.
                    output.transferFrom(input, 0, Long.MAX_VALUE);
                    timeTracker.stop();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes a partly written file so that a later call does not take it for a
                    // complete copy.
                    file.delete();
                } finally {
                    try {
                        if (output != null)
                            output.close();
                        // Closing the channel also closes the stream it wraps; the raw stream is
                        // closed directly only when the wrapping channel was never created.
                        if (input != null)
                            input.close();
                        else
                            inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // OPEN_READWRITE comes without CREATE_IF_NECESSARY. The file must
            // already exist at this point, or the open throws.
            database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            return database;
        }
    }

    public SQLiteDatabase getWritableDatabase() {
        return openCityDatabase(context);
    }

    public SQLiteDatabase getReadableDatabase() {
        return openCityDatabase(context);
    }

    public CityDatabase(Context context) {
        this.context = context;
    }
}
