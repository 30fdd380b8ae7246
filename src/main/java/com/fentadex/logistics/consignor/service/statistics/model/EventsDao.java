/*
 * Maps Events objects to rows of the EVENTS table for greenDAO's AbstractDao, which drives the
 * overridden hooks. bindValues fills insert and update statements, the read methods turn cursor
 * rows back into entities, and updateKeyAfterInsert copies the generated key into the entity.
 * Column positions must agree in three places: the Properties ordinals, the CREATE TABLE column
 * order, and the indices used when binding and reading.
 */
package com.fentadex.logistics.consignor.service.statistics.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class EventsDao extends AbstractDao<Events, Long> {

    public static final String TABLENAME = "EVENTS";


    public static class Properties {
        /**
         * Ordinals are column positions: Id is 0, so it is read at offset + 0 and bound at
         * statement index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Meta = new Property(1, String.class, "meta", false, "META");
        public final static Property Event = new Property(2, String.class, "event", false, "EVENT");
        public final static Property Flag = new Property(3, Integer.class, "flag", false, "FLAG");
    }

    public EventsDao(DaoConfig config) {
        super(config);
    }

    public EventsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "EVENTS" and does
        // nothing when the table is present; with false, SQLite fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EVENTS\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"META\" TEXT," + // 1: meta
                "\"EVENT\" TEXT," + // 2: event
                "\"FLAG\" INTEGER);"); // 3: flag
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENTS\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Events entity) {
        // Clearing first means a null field skipped below binds as NULL rather than keeping a
        // value left by an earlier use of the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement indices are 1-based, so property ordinal n binds at n + 1; leaving id
            // unbound on insert lets AUTOINCREMENT assign one.
            stmt.bindLong(1, id);
        }

        String meta = entity.getMeta();
        if (meta != null) {
            stmt.bindString(2, meta);
        }

        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(3, event);
        }

        Integer flag = entity.getFlag();
        if (flag != null) {
            stmt.bindLong(4, flag);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first mapped column; offset shifts all reads when the entity's columns do
        // not start at cursor position 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Events readEntity(Cursor cursor, int offset) {
        Events entity = new Events( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // meta
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // event
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // flag
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Events entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMeta(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEvent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFlag(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Events entity, long rowId) {
        // The SQLite row id equals the ID column because ID is declared INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Events entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }


}
