/*
 * Persists a single first-launch flag in a private SharedPreferences file; isFirstStartApp reads
 * it and reports true until updateFirstStartApp stores a value.
 */
package com.mitevan.lib_basic;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstEventHelper {

    private final static String KEY_START_APP = "start_app";

    /**
     * Returns null for a null context, which the callers turn into false or a no-op.
     */
    private static SharedPreferences getSPF(Context context) {
        if (context == null) {
            return null;
        }

        return context.getSharedPreferences("yg_first_event",
                Context.MODE_PRIVATE);
    }

    public static boolean isFirstStartApp(Context context) {
        SharedPreferences spf = getSPF(context);
        if (spf == null) {
            return false;
        }

        return spf.getBoolean(KEY_START_APP, true);
    }

    public static void updateFirstStartApp(Context context, boolean isFirst) {
        SharedPreferences spf = getSPF(context);
        if (spf == null) {
            return;
        }
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(KEY_START_APP, isFirst);
        // apply updates the in-memory values at once and writes to disk asynchronously, so a read
        // right afterwards already sees the new value.
        editor.apply();
    }

}
