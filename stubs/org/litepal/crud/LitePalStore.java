// Part of the stand-in for LitePal (org.litepal, LitePal ORM, not served by any registry): the SQLite store
// behind LitePal and LitePalSupport, in the database file litepal.db. One table per bean class (named after
// the class), an INTEGER primary key "id", and a column per non-static, non-transient field of type String, int/long/short/byte, boolean,
// double/float or their boxes. A bean field named "id" (int or long) is the row id itself. Values always go
// in as parameters (ContentValues, selection arguments).
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LitePalStore {
    static final String DB_NAME = "litepal.db";
    static final String ID = "id";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sTablesReady = new HashSet<>();

    private LitePalStore() {
    }

    /** Binds the store to the application; must run before any other call. */
    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sHelper != null) {
            sHelper.close();
        }
        // This stub fixes the file name and version 1 and leaves onCreate and onUpgrade empty, so
        // each table is made on its first use and only ever gains columns (see ensureTable);
        // LitePal instead reads the database name and version from litepal.xml and rebuilds its
        // tables when that version rises.
        sHelper = new SQLiteOpenHelper(sContext, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sTablesReady.clear();
    }

    /** All rows of the class's table, in insertion order; only the given ids when ids are passed. */
    public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        SQLiteDatabase db = database(modelClass);
        String selection = null;
        String[] args = null;
        if (ids != null && ids.length > 0) {
            StringBuilder sb = new StringBuilder(ID + " IN (");
            args = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                sb.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(ids[i]);
            }
            selection = sb.append(')').toString();
        }
        List<T> out = new ArrayList<>();
        Cursor c = db.query(tableName(modelClass), null, selection, args, null, null, ID + " ASC");
        try {
            List<Field> fields = columns(modelClass);
            Field idField = idField(modelClass);
            while (c.moveToNext()) {
                T bean = newInstance(modelClass);
                long rowId = c.getLong(c.getColumnIndexOrThrow(ID));
                for (Field f : fields) {
                    int col = c.getColumnIndex(f.getName().toLowerCase());
                    if (col >= 0) {
                        readField(bean, f, c, col);
                    }
                }
                if (idField != null) {
                    setIdField(bean, idField, rowId);
                }
                if (bean instanceof LitePalSupport) {
                    ((LitePalSupport) bean).baseObjId = rowId;
                }
                out.add(bean);
            }
        } finally {
            c.close();
        }
        return out;
    }

    /** Deletes the row with this id; returns the number of rows deleted. */
    public static synchronized int delete(Class<?> modelClass, long id) {
        SQLiteDatabase db = database(modelClass);
        return db.delete(tableName(modelClass), ID + " = ?", new String[]{String.valueOf(id)});
    }

    // ---- used by LitePalSupport ----

    static synchronized long insert(Object bean) {
        Class<?> cls = bean.getClass();
        return database(cls).insert(tableName(cls), null, values(bean));
    }

    static synchronized int update(Object bean, long id) {
        Class<?> cls = bean.getClass();
        return database(cls).update(tableName(cls), values(bean), ID + " = ?", new String[]{String.valueOf(id)});
    }

    static Field idField(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && ID.equalsIgnoreCase(f.getName())
                        && (f.getType() == int.class || f.getType() == long.class
                        || f.getType() == Integer.class || f.getType() == Long.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    static long readIdField(Object bean, Field f) {
        try {
            Object v = f.get(bean);
            return v == null ? 0 : ((Number) v).longValue();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setIdField(Object bean, Field f, long id) {
        try {
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) {
                f.set(bean, (int) id);
            } else {
                f.set(bean, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- tables ----

    private static SQLiteDatabase database(Class<?> cls) {
        if (sHelper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (!sTablesReady.contains(cls)) {
            ensureTable(db, cls);
            sTablesReady.add(cls);
        }
        return db;
    }

    static String tableName(Class<?> cls) {
        return cls.getSimpleName().toLowerCase();
    }

    private static void ensureTable(SQLiteDatabase db, Class<?> cls) {
        String table = tableName(cls);
        List<Field> fields = columns(cls);
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields) {
            sb.append(", ").append(f.getName().toLowerCase()).append(' ').append(sqlType(f.getType()));
        }
        db.execSQL(sb.append(')').toString());
        // A field added to the class after the table was made gets its column now.
        Set<String> have = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (c.moveToNext()) {
                have.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
            }
        } finally {
            c.close();
        }
        for (Field f : fields) {
            String col = f.getName().toLowerCase();
            if (!have.contains(col)) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + col + " " + sqlType(f.getType()));
            }
        }
    }

    /** The stored fields: the bean's own and its superclasses' up to LitePalSupport, except the id. */
    static List<Field> columns(Class<?> cls) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || ID.equalsIgnoreCase(f.getName()) || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    /**
     * Any other field type gets null here, so columns skips that field: a java.util.Date or byte[]
     * field is neither written nor read back in this stub, whereas LitePal stores both.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return null;
    }

    private static ContentValues values(Object bean) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(bean.getClass())) {
                String col = f.getName().toLowerCase();
                Object v = f.get(bean);
                if (v == null) {
                    cv.putNull(col);
                } else if (v instanceof String) {
                    cv.put(col, (String) v);
                } else if (v instanceof Boolean) {
                    cv.put(col, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Double || v instanceof Float) {
                    cv.put(col, ((Number) v).doubleValue());
                } else {
                    cv.put(col, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    private static void readField(Object bean, Field f, Cursor c, int col) {
        Class<?> t = f.getType();
        try {
            if (c.isNull(col)) {
                if (!t.isPrimitive()) {
                    f.set(bean, null);
                }
                return;
            }
            if (t == String.class) f.set(bean, c.getString(col));
            else if (t == int.class || t == Integer.class) f.set(bean, c.getInt(col));
            else if (t == long.class || t == Long.class) f.set(bean, c.getLong(col));
            else if (t == short.class || t == Short.class) f.set(bean, c.getShort(col));
            else if (t == byte.class || t == Byte.class) f.set(bean, (byte) c.getInt(col));
            else if (t == boolean.class || t == Boolean.class) f.set(bean, c.getInt(col) != 0);
            else if (t == double.class || t == Double.class) f.set(bean, c.getDouble(col));
            else if (t == float.class || t == Float.class) f.set(bean, c.getFloat(col));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> cls) {
        try {
            Constructor<T> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(cls.getName() + " needs a constructor without arguments to be read back", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
