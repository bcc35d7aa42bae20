// Stand-in for the ActiveAndroid ORM: a small working replacement over android.database.sqlite.
// The database name and the model classes, read from the AA_DB_NAME and AA_MODELS meta-data.
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Configuration {
    /**
     * The fallback name is fixed to this value in the stub. ActiveAndroid's own default database
     * name is Application.db.
     */
    private static final String DEFAULT_DATABASE_NAME = "assessmentmain.db";

    private final Context mContext;
    private final String mDatabaseName;
    private final List<Class<?>> mModels;

    private Configuration(Context context, String databaseName, List<Class<?>> models) {
        mContext = context;
        mDatabaseName = databaseName;
        mModels = models;
    }

    Context getContext() {
        return mContext;
    }

    String getDatabaseName() {
        return mDatabaseName;
    }

    List<Class<?>> getModels() {
        return mModels;
    }

    public static class Builder {
        private final Context mContext;
        private String mDatabaseName;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder setDatabaseName(String databaseName) {
            mDatabaseName = databaseName;
            return this;
        }

        public Configuration create() {
            Bundle metaData;
            try {
                metaData = mContext.getPackageManager()
                        .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException(e);
            }
            String databaseName = mDatabaseName;
            if (databaseName == null && metaData != null) {
                databaseName = metaData.getString("AA_DB_NAME");
            }
            if (databaseName == null) {
                databaseName = DEFAULT_DATABASE_NAME;
            }
            List<Class<?>> models = new ArrayList<>();
            // Without an AA_MODELS entry, this stub leaves the model list empty, so tables appear
            // only when a model is first used. ActiveAndroid instead scans the app's classes for
            // Model subclasses.
            String modelNames = metaData == null ? null : metaData.getString("AA_MODELS");
            if (modelNames != null) {
                for (String name : modelNames.split(",")) {
                    try {
                        models.add(Class.forName(name.trim()));
                    } catch (ClassNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            return new Configuration(mContext, databaseName, models);
        }
    }
}
