// Stand-in for the ActiveAndroid ORM: a small working replacement over android.database.sqlite.
// The application class named in the manifest: opens the database when the app starts.
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

/**
 * ActiveAndroid's Application also overrides onTerminate to dispose the database; this stub has no
 * onTerminate.
 */
public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
