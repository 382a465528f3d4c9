/*
 * Builds a FileProvider authority string by appending ".fileProvider" to the package name.
 */
package com.mitevan.lib_basic;

import android.content.Context;

public class ProviderUtils {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileProvider";
    }
}
