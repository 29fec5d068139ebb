// Replacement for xUtils's DbUtils: stores entity objects in SQLite, one table per class, columns from the fields by reflection.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase database;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(DaoConfig config) {
        database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        int oldVersion = database.getVersion();
        if (oldVersion != config.dbVersion) {
            // Without a listener the stored version is raised but every table is kept, unlike
            // xUtils, which drops all tables when a version change finds no upgrade listener.
            if (oldVersion != 0 && config.dbUpgradeListener != null) {
                config.dbUpgradeListener.onUpgrade(this, oldVersion, config.dbVersion);
            }
            database.setVersion(config.dbVersion);
        }
    }

    public static synchronized DbUtils create(DaoConfig config) {
        DbUtils db = INSTANCES.get(config.dbName);
        if (db == null || !db.database.isOpen()) {
            db = new DbUtils(config);
            INSTANCES.put(config.dbName, db);
        }
        return db;
    }

    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    public void configDebug(boolean debug) {
        this.debug = debug;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void save(Object entity) throws DbException {
        // The generated int/long key is written back into the entity, unlike xUtils, whose save
        // leaves the key field untouched and leaves that to saveBindingId.
        insert(entity, false);
    }

    public void saveAll(List<?> entities) throws DbException {
        writeAll(entities, false);
    }

    /** Inserts a new row, or replaces the row with the same key (or the same unique value). */
    public void saveOrUpdate(Object entity) throws DbException {
        insert(entity, true);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        writeAll(entities, true);
    }

    /** Writes the named columns (all columns when none are named) of the row with the entity's key. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo table = TableInfo.of(entity.getClass());
        if (table.id == null) {
            throw new DbException("no id field in " + entity.getClass().getName());
        }
        try {
            if (!tableIsExist(table.name)) {
                return;
            }
            ContentValues values = new ContentValues();
            if (updateColumnNames == null || updateColumnNames.length == 0) {
                for (Field field : table.columns.values()) {
                    if (field != table.id) {
                        put(values, quote(field.getName()), field.get(entity));
                    }
                }
            } else {
                for (String name : updateColumnNames) {
                    Field field = table.columns.get(name);
                    if (field == null) {
                        throw new DbException("no column " + name + " in " + table.name);
                    }
                    put(values, quote(name), field.get(entity));
                }
            }
            database.update(quote(table.name), values, quote(table.id.getName()) + "=?",
                    new String[]{String.valueOf(table.id.get(entity))});
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = TableInfo.of(entityType);
        try {
            if (tableIsExist(table.name)) {
                String where = whereBuilder == null ? null : whereBuilder.toSql();
                log("DELETE FROM " + table.name + " WHERE " + where);
                database.delete(quote(table.name), where, whereBuilder == null ? null : whereBuilder.getArgs());
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Null when the entity's table does not exist yet. */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> rows = query(selector, " LIMIT 1");
        return rows == null || rows.isEmpty() ? null : (T) rows.get(0);
    }

    /** Null when the entity's table does not exist yet. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) query(selector, "");
    }

    public void dropTable(Class<?> entityType) throws DbException {
        execNonQuery("DROP TABLE IF EXISTS " + quote(TableInfo.of(entityType).name));
    }

    public Cursor execQuery(String sql) throws DbException {
        log(sql);
        try {
            return database.rawQuery(sql, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        log(sql);
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void writeAll(List<?> entities, boolean replace) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                insert(entity, replace);
            }
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    private void insert(Object entity, boolean replace) throws DbException {
        TableInfo table = TableInfo.of(entity.getClass());
        try {
            createTableIfNotExist(table);
            ContentValues values = new ContentValues();
            for (Field field : table.columns.values()) {
                put(values, quote(field.getName()), field.get(entity));
            }
            Object key = table.id == null ? null : table.id.get(entity);
            boolean newAutoId = table.autoId && (key == null || ((Number) key).longValue() == 0);
            if (newAutoId) {
                values.remove(quote(table.id.getName()));
            }
            long rowId = replace
                    ? database.replaceOrThrow(quote(table.name), null, values)
                    : database.insertOrThrow(quote(table.name), null, values);
            if (newAutoId) {
                Class<?> type = table.id.getType();
                table.id.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private List<Object> query(Selector selector, String limit) throws DbException {
        TableInfo table = TableInfo.of(selector.getEntityType());
        Cursor cursor = null;
        try {
            if (!tableIsExist(table.name)) {
                return null;
            }
            String sql = selector.toSql(table.name) + limit;
            log(sql);
            cursor = database.rawQuery(sql, selector.getArgs());
            List<Object> rows = new ArrayList<Object>();
            while (cursor.moveToNext()) {
                rows.add(table.read(cursor));
            }
            return rows;
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean tableIsExist(String tableName) {
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private void createTableIfNotExist(TableInfo table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        boolean first = true;
        for (Field field : table.columns.values()) {
            sql.append(first ? "" : ", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            if (field == table.id) {
                sql.append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            } else if (field.isAnnotationPresent(Unique.class)) {
                sql.append(" UNIQUE");
            }
            first = false;
        }
        sql.append(')');
        log(sql.toString());
        database.execSQL(sql.toString());
    }

    private void log(String sql) {
        if (debug) {
            Log.d("DbUtils", sql);
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /**
     * Fields of any type outside this list are not stored at all, unlike xUtils, which also maps
     * byte, short, char and byte[] fields to columns.
     */
    private static boolean isColumnType(Class<?> type) {
        return type == String.class || type == int.class || type == Integer.class || type == long.class
                || type == Long.class || type == float.class || type == Float.class || type == double.class
                || type == Double.class || type == boolean.class || type == Boolean.class || type == Date.class;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else {
            values.put(column, value.toString());
        }
    }

    /** The table of one entity class: its name, key field and column fields. */
    private static final class TableInfo {
        final String name;
        final Map<String, Field> columns = new LinkedHashMap<String, Field>();
        final Class<?> type;
        Field id;
        boolean autoId;

        static synchronized TableInfo of(Class<?> type) {
            TableInfo info = TABLES.get(type);
            if (info == null) {
                info = new TableInfo(type);
                TABLES.put(type, info);
            }
            return info;
        }

        private TableInfo(Class<?> type) {
            this.type = type;
            Table table = type.getAnnotation(Table.class);
            name = table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Only the Java transient modifier keeps a field out of the table here;
                    // xUtils's own Transient annotation is not checked.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || !isColumnType(field.getType()) || columns.containsKey(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.put(field.getName(), field);
                    if (field.isAnnotationPresent(Id.class) && id == null) {
                        id = field;
                    }
                }
            }
            if (id == null) {
                id = columns.containsKey("id") ? columns.get("id") : columns.get("_id");
            }
            if (id != null) {
                Class<?> t = id.getType();
                autoId = t == int.class || t == Integer.class || t == long.class || t == Long.class;
            }
        }

        Object read(Cursor cursor) throws ReflectiveOperationException {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                Field field = columns.get(cursor.getColumnName(i));
                if (field == null || cursor.isNull(i)) {
                    continue;
                }
                Class<?> t = field.getType();
                Object value;
                if (t == int.class || t == Integer.class) {
                    value = cursor.getInt(i);
                } else if (t == long.class || t == Long.class) {
                    value = cursor.getLong(i);
                } else if (t == float.class || t == Float.class) {
                    value = cursor.getFloat(i);
                } else if (t == double.class || t == Double.class) {
                    value = cursor.getDouble(i);
                } else if (t == boolean.class || t == Boolean.class) {
                    value = cursor.getInt(i) != 0;
                } else if (t == Date.class) {
                    value = new Date(cursor.getLong(i));
                } else {
                    value = cursor.getString(i);
                }
                field.set(entity, value);
            }
            return entity;
        }
    }
}
