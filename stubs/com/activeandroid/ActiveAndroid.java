// Stand-in for the ActiveAndroid ORM: a small working replacement over android.database.sqlite.
// Opens the database once and creates each model's table when it is missing.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteDatabase sDatabase;
    private static final Set<Class<?>> sCheckedModels = new HashSet<>();

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        initialize(new Configuration.Builder(context).create());
    }

    public static synchronized void initialize(Configuration configuration) {
        Context context = configuration.getContext();
        String name = configuration.getDatabaseName();
        if (sDatabase != null && sDatabase.getPath().equals(context.getDatabasePath(name).getPath())) {
            return;
        }
        sDatabase = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        sCheckedModels.clear();
        for (Class<?> model : configuration.getModels()) {
            getTableName(model);
        }
    }

    /** The open database; used by Model and the query classes. */
    public static SQLiteDatabase getDatabase() {
        return sDatabase;
    }

    /**
     * The table of a model class. On the first use of the class, its table is created if no
     * table of that name exists yet (an existing table is left as it is).
     */
    public static synchronized String getTableName(Class<?> model) {
        String table = model.getAnnotation(Table.class).name();
        if (!sCheckedModels.contains(model)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(table).append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : model.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                sql.append(", ").append(column.name())
                        .append(field.getType() == int.class ? " INTEGER" : " TEXT");
                if (column.unique()) {
                    sql.append(" UNIQUE");
                }
            }
            sDatabase.execSQL(sql.append(")").toString());
            sCheckedModels.add(model);
        }
        return table;
    }
}
