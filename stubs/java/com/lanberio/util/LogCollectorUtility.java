// Stand-in for the 多贝云 lesson SDK (com.lanberio): whether external storage is there for the SDK's log files.
package com.lanberio.util;

import android.os.Environment;

public class LogCollectorUtility {

    public static boolean isSDcardExsit() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
