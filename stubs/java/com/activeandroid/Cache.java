// Stand-in for ActiveAndroid: the open database and the tables made in it so far.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public final class Cache {

    private static SQLiteDatabase sDatabase;
    private static final Map<Class<?>, TableInfo> sTables = new HashMap<>();

    private Cache() {
    }

    static synchronized void initialize(Configuration configuration) {
        if (sDatabase != null) {
            return;
        }
        sDatabase = configuration.getContext().openOrCreateDatabase(
                configuration.getDatabaseName(), Context.MODE_PRIVATE, null);
    }

    static synchronized void dispose() {
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
        sTables.clear();
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid is not initialized");
        }
        return sDatabase;
    }

    /**
     * The table of type, made in the open database on first use.
     */
    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            openDatabase().execSQL(info.createTableSql());
            sTables.put(type, info);
        }
        return info;
    }

    /**
     * A value as SQLite stores it: booleans as 1 or 0, models as their id.
     */
    public static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof Model) {
            return ((Model) value).getId();
        }
        return value;
    }
}
