/*
 * Lazily opens the crash_record.db SQLite database through greenDAO and hands out one shared
 * DaoSession; the volatile field with double-checked locking makes concurrent first calls create
 * it only once, using the first caller's context.
 */
package com.lorvonix.lib.crashhandler.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbUtil {

    private static volatile DaoSession sDaoSession;

    private static final String DB_NAME = "crash_record.db";

    private static final int DB_VERSION = 1;

    public static DaoSession getDaoSession(Context context) {
        if (sDaoSession == null) {
            synchronized (DbUtil.class) {
                if (sDaoSession == null) {

                    // onUpgrade is empty, so a schema version change leaves the existing tables as
                    // they are.
                    DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DB_NAME, null) {
                        @Override
                        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        }
                    };
                    // Opens or creates the database file on the calling thread during the first
                    // call.
                    SQLiteDatabase db = helper.getWritableDatabase();
                    DaoMaster daoMaster = new DaoMaster(db);
                    sDaoSession = daoMaster.newSession();

                }
            }

        }
        return sDaoSession;
    }
}
