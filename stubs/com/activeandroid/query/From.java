// Stand-in for the ActiveAndroid ORM: a small working replacement over android.database.sqlite.
// The table part of a Select or Delete; the where clause goes to SQLite with its args bound.
package com.activeandroid.query;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private Object[] mArgs = new Object[0];
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs = args;
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /** Runs the query: a Select returns its rows, a Delete removes them and returns none. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        String table = ActiveAndroid.getTableName(mType);
        StringBuilder sql = new StringBuilder(mDelete ? "DELETE FROM " : "SELECT * FROM ").append(table);
        if (mWhere != null) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (mDelete) {
            db.execSQL(sql.toString(), mArgs);
            // ActiveAndroid's From returns null for a Delete; this stub returns an empty list.
            return new ArrayList<>();
        }
        final Object[] args = mArgs;
        // The args keep their Java types when they are bound here, whereas ActiveAndroid turns
        // them into strings first.
        SQLiteDatabase.CursorFactory binder = (database, driver, editTable, query) -> {
            for (int i = 0; i < args.length; i++) {
                DatabaseUtils.bindObjectToProgram(query, i + 1, args[i]);
            }
            return new SQLiteCursor(driver, editTable, query);
        };
        return (List<T>) Model.load(mType, db.rawQueryWithFactory(binder, sql.toString(), null, null));
    }
}
