/*
 * Switches the ActiveAndroid store to another database file by disposing the current instance and
 * then initializing a fresh configuration that uses the given name.
 */
package com.mitevan.lib_basic;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;

/**
 * 切换ActiveAndroid数据库，每个用户（或游客）一个库
 */
public class ActiveAndroidManager {

    public static void setDatabase(String name, Context context) {
        ActiveAndroid.dispose();
        Configuration configuration = new Configuration.Builder(context.getApplicationContext())
                .setDatabaseName(name)
                .create();
        ActiveAndroid.initialize(configuration);
    }
}
