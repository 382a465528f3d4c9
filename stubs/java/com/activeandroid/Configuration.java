// Stand-in for ActiveAndroid: which database file to open.
package com.activeandroid;

import android.content.Context;

public class Configuration {

    private final Context mContext;
    private final String mDatabaseName;

    private Configuration(Context context, String databaseName) {
        mContext = context;
        mDatabaseName = databaseName;
    }

    public Context getContext() {
        return mContext;
    }

    public String getDatabaseName() {
        return mDatabaseName;
    }

    public static class Builder {

        private final Context mContext;
        private String mDatabaseName = "Application.db";

        public Builder(Context context) {
            Context app = context.getApplicationContext();
            mContext = app != null ? app : context;
        }

        public Builder setDatabaseName(String databaseName) {
            mDatabaseName = databaseName;
            return this;
        }

        public Configuration create() {
            return new Configuration(mContext, mDatabaseName);
        }
    }
}
