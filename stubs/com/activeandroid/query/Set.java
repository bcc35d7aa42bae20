// Stand-in for the ActiveAndroid ORM: a small working replacement over android.database.sqlite.
// The SET and WHERE parts of an Update; both clauses go to SQLite with their args bound.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

public final class Set {
    private final Class<? extends Model> mType;
    private final String mSet;
    private final Object[] mSetArgs;
    private String mWhere;
    private Object[] mWhereArgs = new Object[0];

    Set(Class<? extends Model> type, String set, Object[] setArgs) {
        mType = type;
        mSet = set;
        mSetArgs = setArgs;
    }

    public Set where(String clause, Object... args) {
        mWhere = clause;
        mWhereArgs = args;
        return this;
    }

    public void execute() {
        String sql = "UPDATE " + ActiveAndroid.getTableName(mType) + " SET " + mSet;
        if (mWhere != null) {
            sql += " WHERE " + mWhere;
        }
        Object[] args = new Object[mSetArgs.length + mWhereArgs.length];
        System.arraycopy(mSetArgs, 0, args, 0, mSetArgs.length);
        System.arraycopy(mWhereArgs, 0, args, mSetArgs.length, mWhereArgs.length);
        // The args are bound with their Java types, whereas ActiveAndroid's Set turns them into
        // strings before running the update.
        ActiveAndroid.getDatabase().execSQL(sql, args);
    }
}
