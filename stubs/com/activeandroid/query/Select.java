// Stand-in for the ActiveAndroid ORM: a small working replacement over android.database.sqlite.
// new Select().all().from(Model.class)... reads whole rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public Select() {
    }

    public Select all() {
        return this;
    }

    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
