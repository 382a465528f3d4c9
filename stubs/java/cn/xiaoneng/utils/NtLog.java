// Stand-in for the Xiaoneng chat SDK (cn.xiaoneng): its log of the SDK's logic, written to the Android log.
package cn.xiaoneng.utils;

import android.util.Log;

public class NtLog {

    private static final String TAG = "NtLog";

    public static void i_logic(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
