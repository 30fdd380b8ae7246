/*
 * Defines the greenDAO schema, which holds a single EVENTS table managed through EventsDao.
 * Constructing a DaoMaster over an open database registers EventsDao, and every session it creates
 * shares that database and the same DAO configuration map. OpenHelper creates the table when
 * Android first creates the database file. DevOpenHelper rebuilds the table on any version change,
 * and the stored rows are lost.
 */
package com.fentadex.logistics.consignor.service.statistics.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both AbstractDaoMaster and SQLiteOpenHelper; raising it makes Android call
     * onUpgrade on existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        EventsDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        EventsDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration adds the DaoConfig entry for EventsDao to daoConfigMap, which each session
        // below is built from.
        registerDaoClass(EventsDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same key twice in one
        // session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link DaoMaster#createAllTables(SQLiteDatabase, boolean)} in {@link #onCreate(SQLiteDatabase)}
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            DebugUtil.log("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Plain CREATE TABLE is enough because onCreate runs only for a newly created database
            // file.
            createAllTables(db, false);
        }

    }

    /**
     * WARNING: Drops all tables on upgrade!
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DebugUtil.log("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
