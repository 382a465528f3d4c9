// Stand-in for the iFlytek speech SDK: its log switch.
package com.iflytek.cloud;

public class Setting {

    private static boolean sShowLog;

    public static void setShowLog(boolean showLog) {
        sShowLog = showLog;
    }
}
