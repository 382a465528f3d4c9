// Stand-in for ActiveAndroid: the SET and WHERE of an update (values as parameters), and running it.
package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class Set {

    private final Class<? extends Model> mType;
    private final String mSet;
    private String mWhere;
    private final List<Object> mArgs = new ArrayList<>();

    Set(Class<? extends Model> type, String set, Object... args) {
        mType = type;
        mSet = set;
        addArgs(args);
    }

    public Set where(String where, Object... args) {
        mWhere = where;
        addArgs(args);
        return this;
    }

    private void addArgs(Object[] args) {
        for (Object arg : args) {
            mArgs.add(Cache.toSqlValue(arg));
        }
    }

    public void execute() {
        String table = Cache.getTableInfo(mType).getTableName();
        Cache.openDatabase().execSQL("UPDATE " + table + " SET " + mSet
                + (mWhere == null ? "" : " WHERE " + mWhere), mArgs.toArray());
    }
}
