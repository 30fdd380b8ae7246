/*
 * Base ContentProvider that exposes the tables of a subclass-supplied DBConfig under one
 * authority. onCreate gives each table its array index as its UriMatcher code, stores a content
 * URI per table class in a static map and creates the DBHelper. Each CRUD call maps the URI back
 * to a table name through that index and runs on this provider's own helper. Writes notify
 * observers afterwards. onCreate must run before any other call, because the tables, the authority
 * and the helper are set there.
 */
package com.lorvonix.lib.storage.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class BaseDBProvider extends ContentProvider {

    /**
     * This is static, so each provider's onCreate replaces it and the last one created is kept
     * here. Each provider runs its own operations on its own helper.
     */
    public static DBHelper dbHelper;
    private DBHelper helper;
    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Static and keyed by table class, so all providers share it, and a later provider registering
     * the same class overwrites its URI.
     */
    private static final HashMap<Class<? extends BaseTable>, Uri> tableUris = new HashMap<>();
    /**
     * Looked up once when the class loads; if the method is not found, the field stays null.
     */
    static Method bindMethod; //反射SQLite内部bind方法

    private String authority;
    private BaseTable[] tables;

    static {
        try {
            bindMethod = SQLiteProgram.class.getDeclaredMethod("bind", int.class, Object.class);
            bindMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreate() {
        DBConfig config = getConfig();
        tables = config.getTables();
        authority = config.getAuthority();

        Context context = getContext();
        // Null entries are skipped but keep their index, so codes still equal array positions; for
        // example, tables {A, null, C} register codes 0 and 2.
        for (int i = 0; i < tables.length; i++) {
            BaseTable table = tables[i];
            if (table == null) {
                continue;
            }
            String tableName = table.getTableName();
            tableUris.put(table.getClass(),
                    Uri.parse("content://" + authority + "/" + tableName));
            uriMatcher.addURI(authority, tableName, i);
        }

        helper = new DBHelper(context, config);
        dbHelper = helper;
        return true;
    }

    protected abstract DBConfig getConfig();

    /**
     * 根据uri获取表名
     */
    private String getTableName(Uri uri) throws IllegalArgumentException {
        int type = uriMatcher.match(uri);
        // A code is valid only if it is non-negative and inside the array; UriMatcher.NO_MATCH is
        // -1, so an unknown path throws.
        if ((type < 0) || tables == null || tables.length <= type) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return tables[type].getTableName();
    }

    /**
     * 通过表类获取Uri
     */
    public static Uri getUri(Class<? extends BaseTable> table) {
        return tableUris.get(table);
    }

    @Override
    public String getType(@NonNull Uri uri) {
        int type = uriMatcher.match(uri);
        if ((type < 0) || tables == null || tables.length <= type) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String tableName = tables[type].getTableName();
        // Each registered table URI reports the single-item cursor type.
        return "vnd.android.cursor.item/" + tableName;
    }


    /**
     * 根据验证的Uri，重新构建自己的Uri
     */
    private Uri buildUri(Uri uri) {
        int type = uriMatcher.match(uri);
        if ((type < 0) || tables == null || tables.length <= type) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Returns the bare table URI, without any query or fragment from the caller's URI, so the
        // returned id URI and the notification use this form.
        return Uri.parse("content://" + authority + "/" + tables[type].getTableName());
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        String tableName = getTableName(uri);
        Uri tableUri = buildUri(uri);

        // allow empty values
        ContentValues cv = values != null ? new ContentValues(values) : new ContentValues();

        SQLiteDatabase db = helper.getWritableDatabase();

        // replace inserts a row, or overwrites one that conflicts on a unique constraint, and
        // returns the row id, or -1 on error. On -1 the method returns null and sends no
        // notification.
        long result = db.replace(tableName, null, cv);

        Uri newUri = null;
        if (result >= 0) {
            newUri = ContentUris.withAppendedId(tableUri, result);
            notifyUriChange(tableUri);
        }

        return newUri;
    }

    /**
     * 通知数据改变
     */
    private void notifyUriChange(Uri uri) {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String tableName = getTableName(uri);

        if (!TextUtils.isEmpty(tableName)) {
            qb.setTables(tableName);
        }

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        Context context = getContext();
        if (context != null) {
            // The cursor is registered for change notifications on the URI it was queried with.
            c.setNotificationUri(context.getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String tableName = getTableName(uri);
        int count = db.delete(tableName, selection, selectionArgs);
        // Observers are notified with the caller's URI even when no row was deleted.
        notifyUriChange(uri);
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String tableName = getTableName(uri);
        int count = db.update(tableName, values, selection, selectionArgs);
        // The notification is sent whatever the number of updated rows.
        notifyUriChange(uri);
        return count;
    }
}
