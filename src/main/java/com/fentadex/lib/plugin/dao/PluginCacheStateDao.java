/*
 * Maps PluginCacheState objects to rows of the PLUGIN_CACHE_STATE SQLite table for greenDAO, keyed
 * by the text column APP_ID. The Properties ordinals, the column order in createTable and the
 * cursor offsets in readEntity all follow one order: appId, name, entry, version, rootPath.
 * bindValues uses the same order shifted by one, because statement bind indexes start at 1.
 * AbstractDao calls bindValues to write and readEntity or readKey to read, so that order must stay
 * the same in all of them.
 */
package com.fentadex.lib.plugin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.fentadex.lib.plugin.entity.PluginCacheState;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import de.greenrobot.dao.AbstractDaoSession;

/** 
 * DAO for table "PLUGIN_CACHE_STATE".
*/
public class PluginCacheStateDao extends AbstractDao<PluginCacheState, String> {

    public static final String TABLENAME = "PLUGIN_CACHE_STATE";

    /**
     * Properties of entity PluginCacheState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key,
         * and the column name. appId is the only key.
         */
        public final static Property appId = new Property(0, String.class, "appId", true, "APP_ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property entry = new Property(2, String.class, "entry", false, "ENTRY");
        public final static Property version = new Property(3, Integer.class, "version", false, "VERSION");
        public final static Property rootPath = new Property(4, String.class, "rootPath", false, "ROOT_PATH");
    }


    public PluginCacheStateDao(DaoConfig config) {
        super(config);
    }
    
    public PluginCacheStateDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLUGIN_CACHE_STATE\" (" +
                "\"APP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: appId
                "\"NAME\" TEXT," + // 1: name
                "\"ENTRY\" TEXT," + // 2: entry
                "\"VERSION\" INTEGER," + // 3: version
                "\"ROOT_PATH\" TEXT);"); // 4: rootPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLUGIN_CACHE_STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PluginCacheState entity) {
        // Clearing first stops values from an earlier entity bound to this statement from carrying
        // over. A null field is then left unbound, which SQLite treats as NULL, so a null appId
        // fails the NOT NULL key.
        stmt.clearBindings();
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(1, appId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String entry = entity.getEntry();
        if (entry != null) {
            stmt.bindString(3, entry);
        }
 
        Integer version = entity.getVersion();
        if (version != null) {
            // The Integer version is bound through bindLong, since SQLite INTEGER columns hold
            // 64-bit values.
            stmt.bindLong(4, version);
        }
 
        String rootPath = entity.getRootPath();
        if (rootPath != null) {
            stmt.bindString(5, rootPath);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PluginCacheState readEntity(Cursor cursor, int offset) {
        PluginCacheState entity = new PluginCacheState(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // appId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // entry
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // version
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // rootPath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PluginCacheState entity, int offset) {
        entity.setAppId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEntry(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVersion(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRootPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PluginCacheState entity, long rowId) {
        // The key is the text appId, not the SQLite rowid, so the rowId from the insert is ignored
        // and the entity keeps its own key.
        return entity.getAppId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PluginCacheState entity) {
        if(entity != null) {
            return entity.getAppId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
