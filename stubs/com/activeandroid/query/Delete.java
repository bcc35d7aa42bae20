// Stand-in for the ActiveAndroid ORM: a small working replacement over android.database.sqlite.
// new Delete().from(Model.class).where(...).execute() removes rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public Delete() {
    }

    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
