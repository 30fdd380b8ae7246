/*
 * Lazily opens the log database file and keeps one shared DaoSession for the whole process.
 */
package com.fentadex.logistics.consignor.service.log.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库访问层。
 */

public class DbUtil {
    private static final String DB_NAME = "logs2.db";

    /**
     * volatile so the double-checked lock lets other threads see a fully built session.
     */
    private static volatile DaoSession sDaoSession;

    public static DaoSession getDaoSession(Context context){
        if (sDaoSession == null) {
            synchronized (DbUtil.class) {
                if (sDaoSession == null) {
                    // The context is used only on the first call. The anonymous helper's empty
                    // onUpgrade leaves existing tables as they are on a version change, and
                    // getWritableDatabase opens or creates the file on the calling thread.
                    sDaoSession = new DaoMaster(new DaoMaster.OpenHelper(context, DB_NAME, null) {
                        @Override
                        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        }
                    }.getWritableDatabase()).newSession();
                }
            }

        }
        return sDaoSession;
    }
}
