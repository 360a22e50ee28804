/*
 * Maps objects of T to rows of one table by reflection, using the field that each column names.
 * insert copies fields into ContentValues, and get builds a new T per row and fills in its fields.
 * update passes the given values straight through. Every call goes through DbDataBase.getDatabase,
 * so init must have succeeded first.
 */
package us.renbenix.common.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes objects of class T as rows of one table: each column holds the field its
 * definition names.
 */
public class DbTemplateTableModel<T> {

    private final DbTableDefinition mTable;
    private final DbDataBase mDataBase;
    /**
     * T needs a no-arg constructor for get, and must declare each column's field itself.
     */
    private final Class<T> mClass;

    public DbTemplateTableModel(DbTableDefinition table, DbDataBase dataBase, Class<T> cls) {
        mTable = table;
        mDataBase = dataBase;
        mClass = cls;
    }

    /**
     * Returns the new row id, or -1 on failure. The auto-increment key is left to the database.
     */
    public long insert(T item) {
        ContentValues values = new ContentValues();
        try {
            for (DbTableDefinition.Column column : mTable.columns) {
                if (column.autoIncrement) {
                    // The database assigns this key, and the new id comes back as insert's return
                    // value.
                    continue;
                }
                Object value = field(column).get(item);
                if (value == null) {
                    values.putNull(column.name);
                } else if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0, which matches the != 0 test in read.
                    values.put(column.name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    // Float and Double go in as double, and other numbers go in as long. For
                    // example, 1.5f stays 1.5 and 42 becomes 42L.
                    if (value instanceof Float || value instanceof Double) {
                        values.put(column.name, ((Number) value).doubleValue());
                    } else {
                        values.put(column.name, ((Number) value).longValue());
                    }
                } else {
                    // Any other object is stored as its toString() text.
                    values.put(column.name, value.toString());
                }
            }
        } catch (ReflectiveOperationException e) {
            // A column that names a missing or unreadable field ends up here as an
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        return mDataBase.getDatabase().insert(mTable.tableName, null, values);
    }

    /**
     * True when at least one row changed.
     */
    public boolean update(ContentValues values, String whereClause, String[] whereArgs) {
        // The keys of values are column names. The result depends on the count of rows changed.
        return mDataBase.getDatabase().update(mTable.tableName, values, whereClause, whereArgs) > 0;
    }

    public List<T> get(String selection, String[] selectionArgs, String orderBy) {
        List<T> result = new ArrayList<>();
        Cursor cursor = mDataBase.getDatabase().query(mTable.tableName, null, selection, selectionArgs,
                null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                // Each row gets a fresh T from its no-arg constructor.
                T item = mClass.newInstance();
                for (DbTableDefinition.Column column : mTable.columns) {
                    int index = cursor.getColumnIndex(column.name);
                    // A column absent from the result leaves its field at the constructed value.
                    if (index >= 0) {
                        read(cursor, index, field(column), item);
                    }
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private Field field(DbTableDefinition.Column column) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on T itself, not inherited ones, and
        // setAccessible opens private fields. The lookup repeats for every row and column.
        Field field = mClass.getDeclaredField(column.field);
        field.setAccessible(true);
        return field;
    }

    private static void read(Cursor cursor, int index, Field field, Object item) throws IllegalAccessException {
        Class<?> type = field.getType();
        // Only primitive int, long, float, double and boolean fields and String fields are filled.
        // Fields of other types are left as constructed.
        if (type == int.class) {
            field.setInt(item, cursor.getInt(index));
        } else if (type == long.class) {
            field.setLong(item, cursor.getLong(index));
        } else if (type == float.class) {
            field.setFloat(item, cursor.getFloat(index));
        } else if (type == double.class) {
            field.setDouble(item, cursor.getDouble(index));
        } else if (type == boolean.class) {
            field.setBoolean(item, cursor.getInt(index) != 0);
        } else if (type == String.class) {
            // A NULL cell gives a null String rather than an empty one.
            field.set(item, cursor.isNull(index) ? null : cursor.getString(index));
        }
    }
}
