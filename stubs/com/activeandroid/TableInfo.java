/*
 * Part of the ActiveAndroid stand-in (the library is not served here): the table name and the
 * @Column fields of a Model class, and the conversions between fields and SQLite values.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {
    public static final String ID = "Id";
    private static final Map<Class<?>, TableInfo> cache = new HashMap<>();

    private final String tableName;
    private final Map<String, Field> columns = new java.util.LinkedHashMap<>();

    private TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column != null) {
                    f.setAccessible(true);
                    columns.put(column.name(), f);
                }
            }
        }
    }

    public static synchronized TableInfo get(Class<?> type) {
        TableInfo info = cache.get(type);
        if (info == null) {
            info = new TableInfo(type);
            cache.put(type, info);
        }
        return info;
    }

    public String getTableName() {
        return tableName;
    }

    String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            sb.append(", ").append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
        }
        return sb.append(')').toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        // Any other type becomes TEXT here; ActiveAndroid stores a Model field as the other row's
        // Id, and Date or Calendar as numbers through its type serializers.
        return "TEXT";
    }

    ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                Object v = e.getValue().get(model);
                String key = e.getKey();
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Boolean) {
                    values.put(key, (Boolean) v ? 1 : 0);
                } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    values.put(key, ((Number) v).intValue());
                } else if (v instanceof Long) {
                    values.put(key, (Long) v);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(key, ((Number) v).doubleValue());
                } else if (v instanceof byte[]) {
                    values.put(key, (byte[]) v);
                } else {
                    // Other values are stored as their toString text here; ActiveAndroid stores a
                    // referenced Model as its Id instead.
                    values.put(key, v.toString());
                }
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
        return values;
    }

    void load(Object model, Cursor cursor) {
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                int index = cursor.getColumnIndex(e.getKey());
                if (index < 0) {
                    continue;
                }
                Field f = e.getValue();
                Class<?> t = f.getType();
                boolean isNull = cursor.isNull(index);
                if (t == String.class) {
                    f.set(model, isNull ? null : cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    if (!isNull || t == int.class) f.set(model, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    if (!isNull || t == long.class) f.set(model, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    if (!isNull || t == short.class) f.set(model, cursor.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    if (!isNull || t == byte.class) f.set(model, (byte) cursor.getInt(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    if (!isNull || t == boolean.class) f.set(model, cursor.getInt(index) != 0);
                } else if (t == float.class || t == Float.class) {
                    if (!isNull || t == float.class) f.set(model, cursor.getFloat(index));
                } else if (t == double.class || t == Double.class) {
                    if (!isNull || t == double.class) f.set(model, cursor.getDouble(index));
                } else if (t == byte[].class) {
                    f.set(model, isNull ? null : cursor.getBlob(index));
                }
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Query arguments as SQLite text; booleans become 1 and 0 as they are stored.
     */
    public static String[] toArgs(List<Object> args) {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            Object a = args.get(i);
            if (a instanceof Boolean) {
                out[i] = (Boolean) a ? "1" : "0";
            } else {
                out[i] = a == null ? null : a.toString();
            }
        }
        return out;
    }
}
