/*
 * Lazily opens the statistics2.db database and keeps one shared DaoSession for the whole process.
 */
package com.fentadex.logistics.consignor.service.statistics.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbUtil {

    private static volatile DaoSession daoSession;

    private static final String DB_NAME = "statistics2.db";

    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            synchronized (DbUtil.class) {
                // Double-checked locking: the volatile field and this second null check inside the
                // lock ensure only one thread builds the session, and the Context argument is used
                // only by that first call.
                if (daoSession == null) {
                    DaoMaster.OpenHelper openHelper = new DaoMaster.OpenHelper(context, DB_NAME, null) {
                        @Override
                        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

                        }
                    };
                    SQLiteDatabase db = openHelper.getWritableDatabase();
                    DaoMaster master = new DaoMaster(db);
                    daoSession = master.newSession();
                }
            }
        }
        return daoSession;
    }
}
