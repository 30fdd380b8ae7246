/*
 * greenDAO schema root for the log database, at schema version 1 with a single entity table. The
 * constructor registers LogItemDao so its config is in daoConfigMap, which each DaoSession built
 * by newSession clones. The static helpers create or drop that table, and the OpenHelper
 * subclasses decide what happens when the SQLite file is created or upgraded.
 */
package com.fentadex.logistics.consignor.service.log.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvonix.lib.commonbusiness.ymmbase.util.DebugUtil;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        LogItemDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        LogItemDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // DaoSession reads LogItemDao's entry from daoConfigMap, so this registration must happen
        // before any session is created.
        registerDaoClass(LogItemDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Default sessions use the Session identity scope, caching loaded entities by key for that
        // session's life.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(SQLiteDatabase, boolean)} in {@link #onCreate(SQLiteDatabase)}.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            DebugUtil.debug("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false creates the table without IF NOT EXISTS; onCreate runs only for a
            // database file that has no schema yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DebugUtil.debug("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Stored rows are lost here; onCreate then rebuilds the empty table at the current
            // version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
