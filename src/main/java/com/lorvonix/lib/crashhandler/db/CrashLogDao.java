package com.lorvonix.lib.crashhandler.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "CRASH_LOG".
 */
public class CrashLogDao extends AbstractDao<CrashLog, Long> {

    public static final String TABLENAME = "CRASH_LOG";

    /**
     * Properties of entity CrashLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Feature = new Property(1, String.class, "feature", false, "FEATURE");
        public final static Property Report_time = new Property(2, Date.class, "report_time", false, "REPORT_TIME");
    }

    public CrashLogDao(DaoConfig config) {
        super(config);
    }

    public CrashLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CRASH_LOG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FEATURE\" TEXT," + // 1: feature
                "\"REPORT_TIME\" INTEGER);"); // 2: report_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CRASH_LOG\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CrashLog entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String feature = entity.getFeature();
        if (feature != null) {
            stmt.bindString(2, feature);
        }
        Date reportTime = entity.getReport_time();
        if (reportTime != null) {
            stmt.bindLong(3, reportTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CrashLog readEntity(Cursor cursor, int offset) {
        return new CrashLog( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // feature
                cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)) // report_time
        );
    }

    @Override
    public void readEntity(Cursor cursor, CrashLog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFeature(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReport_time(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
    }

    @Override
    protected Long updateKeyAfterInsert(CrashLog entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CrashLog entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
