/*
 * Maps LogItem entities to the LOG_ITEM table for greenDAO: a text primary key, a text meta column
 * and an integer flag. The Properties ordinals, the column order in createTable, the 1-based bind
 * indexes and the cursor offsets all follow the same id, meta, flag order. Adding or reordering a
 * column means changing every one of them together.
 */
package com.fentadex.logistics.consignor.service.log.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LOG_ITEM".
 */
public class LogItemDao extends AbstractDao<LogItem, String> {

    public static final String TABLENAME = "LOG_ITEM";

    /**
     * Properties of entity LogItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument marks id as the primary key; the key is a string the entity carries,
         * not a SQLite rowid.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Meta = new Property(1, String.class, "meta", false, "META");
        public final static Property Flag = new Property(2, Integer.class, "flag", false, "FLAG");
    }


    public LogItemDao(DaoConfig config) {
        super(config);
    }
    
    public LogItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_ITEM\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"META\" TEXT," + // 1: meta
                "\"FLAG\" INTEGER);"); // 2: flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_ITEM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LogItem entity) {
        // Bindings are cleared first because null fields are skipped below; otherwise a reused
        // statement would carry the previous entity's value into that column. Example: id "a",
        // meta null and flag 3 bind "a" at 1 and 3 at 3, and leave 2 NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String meta = entity.getMeta();
        if (meta != null) {
            stmt.bindString(2, meta);
        }
 
        Integer flag = entity.getFlag();
        if (flag != null) {
            stmt.bindLong(3, flag);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset lets this read rows where the entity's columns do not start at column 0; id sits
        // at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LogItem readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields; a non-null flag is read with getInt and boxed to
        // Integer.
        LogItem entity = new LogItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // meta
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // flag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LogItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMeta(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFlag(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LogItem entity, long rowId) {
        // The key is the text id the entity already carries, so the insert rowId is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LogItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            // A null entity yields a null key instead of throwing.
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets entities loaded through this DAO be updated by key.
        return true;
    }
    
}
