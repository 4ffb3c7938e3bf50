// Stand-in for the afinal library's FinalDb: a small object store over android.database.sqlite.
// A model class maps to a table (@Table name, else the class name with dots as underscores), its
// key is the @Id field (else a field named id or _id), and its columns are the non-static,
// non-transient fields of simple types. Tables are created on first use.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinalDb {

    private static final String DEFAULT_DB_NAME = "afinal.db";
    private static final Map<String, FinalDb> INSTANCES = new HashMap<>();

    private final SQLiteDatabase db;
    private final Map<Class<?>, TableInfo> tables = new HashMap<>();

    private FinalDb(Context context, String dbName) {
        db = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                // tables are created on first use of each class
            }

            // Never runs, since the version is fixed at 1; afinal's own helper drops every table
            // on upgrade unless an update listener is given.
            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static FinalDb create(Context context) {
        return create(context, DEFAULT_DB_NAME);
    }

    /** One instance per database file. */
    public static synchronized FinalDb create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        FinalDb finalDb = INSTANCES.get(path);
        if (finalDb == null || !finalDb.db.isOpen()) {
            finalDb = new FinalDb(context, dbName);
            INSTANCES.put(path, finalDb);
        }
        return finalDb;
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    /** where is SQL given by the caller, used as it is. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        TableInfo table = table(clazz);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(table.quotedName, null, where, null, null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(table.read(clazz, cursor));
            }
        }
        return list;
    }

    /** Inserts every non-null column; a key of 0 or null is left to AUTOINCREMENT. */
    public void save(Object entity) {
        TableInfo table = table(entity.getClass());
        ContentValues values = table.values(entity, true);
        String nullColumn = values.size() > 0 ? null
                : (table.key != null ? table.key : table.columns.get(0)).quoted;
        db.insertOrThrow(table.quotedName, nullColumn, values);
    }

    /** Updates the row with the entity's key, writing only its non-null columns. */
    public void update(Object entity) {
        TableInfo table = table(entity.getClass());
        if (table.key == null) {
            throw new IllegalArgumentException(entity.getClass().getName() + " has no id field");
        }
        ContentValues values = table.values(entity, false);
        if (values.size() == 0) {
            return;
        }
        Object key = table.key.get(entity);
        db.update(table.quotedName, values, table.key.quoted + "=?",
                new String[]{String.valueOf(key instanceof Boolean ? ((Boolean) key ? 1 : 0) : key)});
    }

    public void deleteAll(Class<?> clazz) {
        db.delete(table(clazz).quotedName, null, null);
    }

    /** where is SQL given by the caller, used as it is. */
    public void deleteByWhere(Class<?> clazz, String where) {
        db.delete(table(clazz).quotedName, where, null);
    }

    private synchronized TableInfo table(Class<?> clazz) {
        TableInfo table = tables.get(clazz);
        if (table == null) {
            table = new TableInfo(clazz);
            db.execSQL(table.createSql());
            tables.put(clazz, table);
        }
        return table;
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static final class Column {
        final Field field;
        final String column;
        final String quoted;

        Column(Field field, String column) {
            this.field = field;
            this.column = column;
            this.quoted = quote(column);
            field.setAccessible(true);
        }

        Object get(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        String sqlType() {
            Class<?> t = field.getType();
            if (t == String.class) {
                return "TEXT";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            return "INTEGER";
        }

        void put(ContentValues values, Object v) {
            if (v instanceof String) {
                values.put(quoted, (String) v);
            } else if (v instanceof Integer) {
                values.put(quoted, (Integer) v);
            } else if (v instanceof Long) {
                values.put(quoted, (Long) v);
            } else if (v instanceof Float) {
                values.put(quoted, (Float) v);
            } else if (v instanceof Double) {
                values.put(quoted, (Double) v);
            } else if (v instanceof Boolean) {
                values.put(quoted, (Boolean) v ? 1 : 0);
            } else if (v instanceof Date) {
                values.put(quoted, ((Date) v).getTime());
            }
        }

        void read(Object entity, Cursor cursor, int index) throws IllegalAccessException {
            if (cursor.isNull(index)) {
                return;
            }
            Class<?> t = field.getType();
            Object v;
            if (t == String.class) {
                v = cursor.getString(index);
            } else if (t == int.class || t == Integer.class) {
                v = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                v = cursor.getLong(index);
            } else if (t == float.class || t == Float.class) {
                v = cursor.getFloat(index);
            } else if (t == double.class || t == Double.class) {
                v = cursor.getDouble(index);
            } else if (t == boolean.class || t == Boolean.class) {
                v = cursor.getInt(index) != 0;
            } else {
                v = new Date(cursor.getLong(index));
            }
            field.set(entity, v);
        }
    }

    private static final class TableInfo {
        final String quotedName;
        final List<Column> columns = new ArrayList<>();
        Column key;

        TableInfo(Class<?> clazz) {
            Table t = clazz.getAnnotation(Table.class);
            String name = t != null && t.name().length() > 0 ? t.name() : clazz.getName().replace('.', '_');
            quotedName = quote(name);
            Column byName = null;
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || !supported(f.getType())) {
                        continue;
                    }
                    Id id = f.getAnnotation(Id.class);
                    Column column = new Column(f, id != null && id.column().length() > 0 ? id.column() : f.getName());
                    columns.add(column);
                    if (id != null && key == null) {
                        key = column;
                    } else if (byName == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                        byName = column;
                    }
                }
            }
            if (key == null) {
                key = byName;
            }
        }

        static boolean supported(Class<?> t) {
            return t == String.class || t == int.class || t == Integer.class || t == long.class
                    || t == Long.class || t == boolean.class || t == Boolean.class || t == double.class
                    || t == Double.class || t == float.class || t == Float.class || t == Date.class;
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedName).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                Column column = columns.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(column.quoted).append(' ').append(column.sqlType());
                if (column == key) {
                    // Only an INTEGER key (an int, long, boolean or Date field) autoincrements,
                    // and other keys keep their own type, where afinal declares any non-integer
                    // key TEXT PRIMARY KEY.
                    sql.append(column.sqlType().equals("INTEGER") ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sql.append(')').toString();
        }

        /** The non-null column values; the key is included only on insert, and only when set. */
        ContentValues values(Object entity, boolean insert) {
            ContentValues values = new ContentValues();
            for (Column column : columns) {
                Object v = column.get(entity);
                if (v == null) {
                    continue;
                }
                if (column == key && (!insert || (v instanceof Number && ((Number) v).longValue() == 0))) {
                    continue;
                }
                column.put(values, v);
            }
            return values;
        }

        <T> T read(Class<T> clazz, Cursor cursor) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                T entity = constructor.newInstance();
                for (Column column : columns) {
                    int index = cursor.getColumnIndex(column.column);
                    if (index >= 0) {
                        column.read(entity, cursor, index);
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot build " + clazz.getName() + " from a row", e);
            }
        }
    }
}
