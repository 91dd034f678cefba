/*
 * Working replacement for the LitePal ORM (1.x DataSupport API) on android.database.sqlite: one
 * table per model class (named after the class, primary key "id"), one column per field of a
 * simple type (numbers and booleans as INTEGER/REAL, strings as TEXT; other fields are not
 * stored). The database name and the mapped classes come from assets/litepal.xml; tables and
 * missing columns are created when first needed. Values are bound as parameters; the conditions
 * callers pass are SQL fragments with ? placeholders, used as given.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 可存入数据库的实体的基类
 */
public class DataSupport {
    private static SQLiteDatabase sDb;
    /** 打开 sDb 时的 Context：应用换了（新的进程）就重新打开它自己的数据库 */
    private static Context sDbContext;
    private static final Set<Class<?>> sTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> sColumns = new HashMap<>();

    /** 数据库中的行 id，0 表示还没保存 */
    private long baseObjId;

    /**
     * 未保存时插入一行，已保存时更新它的行
     */
    public boolean save() {
        SQLiteDatabase db = db(getClass());
        ContentValues values = values(this);
        String table = getClass().getSimpleName();
        if (baseObjId > 0) {
            if (db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            values.put("id", baseObjId);
        }
        long id = db.insert(table, null, values);
        if (id == -1) {
            return false;
        }
        assignId(this, id);
        return true;
    }

    /**
     * 用本对象的字段更新 id 那一行，返回更新的行数
     */
    public int update(long id) {
        // Every mapped column is written, including fields still at zero, false or null. LitePal's
        // update skips fields left at their default values unless setToDefault names them, so here
        // an update can clear columns that LitePal would leave alone.
        return db(getClass()).update(getClass().getSimpleName(), values(this), "id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * 删除本对象的行，返回删除的行数
     */
    public int delete() {
        // Only this object's own row is deleted. LitePal's delete() also deletes or unlinks rows
        // of associated models, but this stub keeps no associations.
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = db(getClass()).delete(getClass().getSimpleName(), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    /**
     * 条件查询：conditions[0] 是带 ? 的条件，其余是参数
     */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery(null).find(modelClass);
    }

    public static int count(Class<?> modelClass) {
        return new ClusterQuery(null).count(modelClass);
    }

    /**
     * 删除满足条件的行（不给条件则全部删除），返回删除的行数
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        boolean hasWhere = conditions != null && conditions.length > 0;
        return db(modelClass).delete(modelClass.getSimpleName(), hasWhere ? conditions[0] : null,
                hasWhere ? Arrays.copyOfRange(conditions, 1, conditions.length) : null);
    }

    /**
     * 打开数据库（第一次时读 litepal.xml）并确保 modelClass 的表和列存在
     */
    static synchronized SQLiteDatabase db(Class<?> modelClass) {
        if (sDb == null || sDbContext != LitePalApplication.getContext()) {
            Context context = LitePalApplication.getContext();
            sDbContext = context;
            sTables.clear();
            String name = "litepal";
            List<String> mappings = new ArrayList<>();
            // Only the dbname and mapping elements are read. The version element that LitePal uses
            // to upgrade the schema is ignored, and columns are only ever added (see createTable),
            // never dropped or retyped as a LitePal upgrade would do.
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "dbname".equals(parser.getName())) {
                        name = parser.getAttributeValue(null, "value");
                    } else if (event == XmlPullParser.START_TAG && "mapping".equals(parser.getName())) {
                        mappings.add(parser.getAttributeValue(null, "class"));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml can't be read", e);
            }
            sDb = context.openOrCreateDatabase(name.endsWith(".db") ? name : name + ".db", Context.MODE_PRIVATE, null);
            for (String mapping : mappings) {
                try {
                    createTable(Class.forName(mapping));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class " + mapping, e);
                }
            }
        }
        // A class that litepal.xml does not list still gets its table and columns here on first
        // use. LitePal itself builds tables only for mapped classes.
        createTable(modelClass);
        return sDb;
    }

    /** 建表并补上缺少的列 */
    private static void createTable(Class<?> modelClass) {
        if (!sTables.add(modelClass)) {
            return;
        }
        String table = modelClass.getSimpleName();
        sDb.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = sDb.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(1).toLowerCase());
            }
        }
        for (Field field : columns(modelClass)) {
            if (!existing.contains(field.getName().toLowerCase())) {
                sDb.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " " + sqlType(field.getType()));
            }
        }
    }

    /** 映射为列的字段：非 static、非 transient、简单类型，"id" 字段对应主键 */
    static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> fields = sColumns.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> k = modelClass; k != DataSupport.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                            && sqlType(field.getType()) != null && !field.getName().equalsIgnoreCase("id")) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            sColumns.put(modelClass, fields);
        }
        return fields;
    }

    /**
     * Only numbers, booleans, chars and strings get a column. LitePal also stores java.util.Date
     * fields and maps related models as associations, but here those fields are neither saved nor
     * read back.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        return null;
    }

    /** 对象的列值 */
    private static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** 由当前行构造对象 */
    static <T> T read(Cursor cursor, Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                Class<?> type = field.getType();
                if (index < 0 || (cursor.isNull(index) && type.isPrimitive())) {
                    continue;
                }
                if (cursor.isNull(index)) {
                    field.set(model, null);
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == short.class || type == Short.class) {
                    field.set(model, cursor.getShort(index));
                } else if (type == byte.class || type == Byte.class) {
                    field.set(model, (byte) cursor.getInt(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (type == char.class || type == Character.class) {
                    String text = cursor.getString(index);
                    if (!text.isEmpty()) {
                        field.set(model, text.charAt(0));
                    }
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            assignId(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass.getName() + " needs a no-argument constructor", e);
        }
    }

    /** 记下行 id，实体有 id 字段时也写入 */
    private static void assignId(Object model, long id) {
        ((DataSupport) model).baseObjId = id;
        for (Class<?> k = model.getClass(); k != DataSupport.class; k = k.getSuperclass()) {
            try {
                Field field = k.getDeclaredField("id");
                if (Modifier.isStatic(field.getModifiers())) {
                    return;
                }
                field.setAccessible(true);
                if (field.getType() == long.class || field.getType() == Long.class) {
                    field.set(model, id);
                } else if (field.getType() == int.class || field.getType() == Integer.class) {
                    field.set(model, (int) id);
                }
                return;
            } catch (NoSuchFieldException e) {
                // 看父类
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
