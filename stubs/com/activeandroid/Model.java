// Stand-in for the ActiveAndroid ORM: a small working replacement over android.database.sqlite.
// Base class of the stored models: @Column fields (String or int) map to columns, Id is the key.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
    private Long mId;

    public Model() {
    }

    /**
     * Inserts the row, or updates it when it was loaded or saved before. An insert that breaks a
     * UNIQUE constraint stores nothing.
     */
    public final void save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        String table = ActiveAndroid.getTableName(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : getClass().getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(column.name());
                } else if (field.getType() == int.class) {
                    values.put(column.name(), (Integer) value);
                } else {
                    // Any field that is not int is cast to String, so other field types throw
                    // here. ActiveAndroid also saves Long, Boolean, Double and other types.
                    values.put(column.name(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (mId == null) {
            long id = db.insert(table, null, values);
            if (id != -1) {
                mId = id;
            }
        } else {
            db.update(table, values, "Id = ?", new String[]{mId.toString()});
        }
    }

    /** Reads every row of the cursor into a new instance of the model class, then closes it. */
    public static <T extends Model> List<T> load(Class<T> type, Cursor cursor) {
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // This stub makes a new instance for every row, so loading the same row twice
                // gives separate objects. ActiveAndroid returns its cached instance for an Id it
                // already holds.
                T row = type.getDeclaredConstructor().newInstance();
                ((Model) row).mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
                for (Field field : type.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column == null) {
                        continue;
                    }
                    int index = cursor.getColumnIndex(column.name());
                    if (index == -1 || cursor.isNull(index)) {
                        continue;
                    }
                    if (field.getType() == int.class) {
                        field.setInt(row, cursor.getInt(index));
                    } else {
                        field.set(row, cursor.getString(index));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
