/* Stand-in for the afinal library: FinalDb, a small object store over SQLite. A class is kept in
 * the table named by its @Table (else its class name with '.' turned into '_'), one column per
 * field of a plain type (named by @Property(column), else the field name); the key is the @Id
 * field, else a field named "id" or "_id". An int or long key is given by the database. The
 * table is made on first use. Values travel as bound parameters; the where clause of
 * findAllByWhere is the caller's SQL. */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

    private static final String TAG = "FinalDb";
    private static final Map<String, FinalDb> instances = new HashMap<>();

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> checkedTables = new HashSet<>();

    /** Where a database lives; without a target directory it is the context's own database. */
    public static class DaoConfig {
        private Context context;
        private String dbName = "afinal.db";
        private boolean debug = true;
        private String targetDirectory;

        public void setContext(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void setTargetDirectory(String targetDirectory) {
            this.targetDirectory = targetDirectory;
        }
    }

    private FinalDb(DaoConfig config) {
        if (config.context == null) {
            throw new IllegalArgumentException("DaoConfig needs a context");
        }
        if (TextUtils.isEmpty(config.targetDirectory)) {
            db = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        } else {
            File dir = new File(config.targetDirectory);
            dir.mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.dbName), null);
        }
        debug = config.debug;
    }

    /** One FinalDb per database file: asking again for the same one gives the same object. */
    public static synchronized FinalDb create(DaoConfig config) {
        String key = config.targetDirectory + "/" + config.dbName;
        FinalDb finalDb = instances.get(key);
        if (finalDb == null) {
            finalDb = new FinalDb(config);
            instances.put(key, finalDb);
        }
        return finalDb;
    }

    public static FinalDb create(Context context, String dbName, boolean isDebug) {
        DaoConfig config = new DaoConfig();
        config.setContext(context);
        config.setDbName(dbName);
        config.setDebug(isDebug);
        return create(config);
    }

    public void save(Object entity) {
        TableInfo table = tableOf(entity.getClass());
        ContentValues values = table.values(entity, !table.autoKey());
        debugLog("insert into " + table.name + " " + values);
        db.insert(quote(table.name), null, values);
    }

    public void update(Object entity) {
        TableInfo table = tableOf(entity.getClass());
        ContentValues values = table.values(entity, false);
        debugLog("update " + table.name + " " + values);
        db.update(quote(table.name), values, quote(table.key.column) + "=?",
                new String[]{String.valueOf(table.key.get(entity))});
    }

    public void delete(Object entity) {
        TableInfo table = tableOf(entity.getClass());
        debugLog("delete from " + table.name + " id " + table.key.get(entity));
        db.delete(quote(table.name), quote(table.key.column) + "=?",
                new String[]{String.valueOf(table.key.get(entity))});
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        TableInfo table = tableOf(clazz);
        String sql = "SELECT * FROM " + quote(table.name)
                + (TextUtils.isEmpty(strWhere) ? "" : " WHERE " + strWhere);
        debugLog(sql);
        List<T> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                list.add(table.read(clazz, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private void debugLog(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private synchronized TableInfo tableOf(Class<?> clazz) {
        TableInfo table = new TableInfo(clazz);
        if (checkedTables.add(table.name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(quote(table.name)).append(" (");
            sql.append(quote(table.key.column)).append(table.autoKey()
                    ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
            for (Column column : table.columns) {
                sql.append(", ").append(quote(column.column)).append(' ').append(column.sqlType());
                if (!TextUtils.isEmpty(column.defaultValue)) {
                    sql.append(" DEFAULT '").append(column.defaultValue.replace("'", "''")).append('\'');
                }
            }
            sql.append(')');
            debugLog(sql.toString());
            db.execSQL(sql.toString());
        }
        return table;
    }

    /** A field kept in a column. */
    private static final class Column {
        final Field field;
        final String column;
        final String defaultValue;

        Column(Field field, String column, String defaultValue) {
            this.field = field;
            this.column = column;
            this.defaultValue = defaultValue;
            field.setAccessible(true);
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        boolean isInteger() {
            Class<?> t = field.getType();
            return t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                    || t == boolean.class || t == Boolean.class || t == Date.class;
        }

        boolean isReal() {
            Class<?> t = field.getType();
            return t == float.class || t == Float.class || t == double.class || t == Double.class;
        }

        String sqlType() {
            return isInteger() ? "INTEGER" : isReal() ? "REAL" : "TEXT";
        }

        void put(ContentValues values, Object entity) {
            Object value = get(entity);
            if (value == null) {
                if (TextUtils.isEmpty(defaultValue)) {
                    values.putNull(column);
                }
            } else if (value instanceof Boolean) {
                values.put(column, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(column, ((Date) value).getTime());
            } else if (value instanceof Number) {
                if (isReal()) {
                    values.put(column, ((Number) value).doubleValue());
                } else {
                    values.put(column, ((Number) value).longValue());
                }
            } else {
                values.put(column, value.toString());
            }
        }

        void read(Object entity, Cursor cursor, int index) throws IllegalAccessException {
            Class<?> t = field.getType();
            if (cursor.isNull(index)) {
                if (!t.isPrimitive()) {
                    field.set(entity, null);
                }
            } else if (t == int.class || t == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (t == short.class || t == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else if (t == byte.class || t == Byte.class) {
                field.set(entity, (byte) cursor.getInt(index));
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(entity, cursor.getInt(index) != 0);
            } else if (t == float.class || t == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (t == double.class || t == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else if (t == Date.class) {
                field.set(entity, new Date(cursor.getLong(index)));
            } else if (t == String.class) {
                field.set(entity, cursor.getString(index));
            }
        }
    }

    /** How a class is laid out in its table. */
    private static final class TableInfo {
        final String name;
        Column key;
        final List<Column> columns = new ArrayList<>();

        TableInfo(Class<?> clazz) {
            Table table = clazz.getAnnotation(Table.class);
            name = table != null && !TextUtils.isEmpty(table.name())
                    ? table.name() : clazz.getName().replace('.', '_');
            Column namedKey = null;
            for (Class<?> type = clazz; type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isSynthetic() || !isPlainType(field.getType())) {
                        continue;
                    }
                    Id id = field.getAnnotation(Id.class);
                    Property property = field.getAnnotation(Property.class);
                    if (id != null && key == null) {
                        key = new Column(field, TextUtils.isEmpty(id.column()) ? field.getName() : id.column(), null);
                        continue;
                    }
                    String column = property != null && !TextUtils.isEmpty(property.column())
                            ? property.column() : field.getName();
                    Column c = new Column(field, column, property != null ? property.defaultValue() : null);
                    if (namedKey == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        namedKey = c;
                    } else {
                        columns.add(c);
                    }
                }
            }
            if (key == null) {
                key = namedKey;
            } else if (namedKey != null) {
                columns.add(namedKey);
            }
            if (key == null) {
                throw new IllegalArgumentException(clazz.getName()
                        + " has no key: mark one field @Id or name it id");
            }
        }

        private static boolean isPlainType(Class<?> t) {
            return t.isPrimitive() || t == String.class || t == Date.class
                    || Number.class.isAssignableFrom(t) || t == Boolean.class;
        }

        boolean autoKey() {
            return key.isInteger();
        }

        ContentValues values(Object entity, boolean withKey) {
            ContentValues values = new ContentValues();
            if (withKey) {
                key.put(values, entity);
            }
            for (Column column : columns) {
                column.put(values, entity);
            }
            return values;
        }

        <T> T read(Class<T> clazz, Cursor cursor) {
            try {
                java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                T entity = constructor.newInstance();
                int keyIndex = cursor.getColumnIndex(key.column);
                if (keyIndex >= 0) {
                    key.read(entity, cursor, keyIndex);
                }
                for (Column column : columns) {
                    int index = cursor.getColumnIndex(column.column);
                    if (index >= 0) {
                        column.read(entity, cursor, index);
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot read " + clazz.getName(), e);
            }
        }
    }
}
