// Stand-in for the 多贝云 lesson SDK (com.lanberio): the upload of the native layer's status log. The log server can't be had,
// so a line is written to the Android log and goes no further.
package com.lanberio.analysis;

import com.lanberio.util.log.LogUtils;

public class CppStatusLogUtils {

    public static void sendLog2Server(String log) {
        LogUtils.d("CppStatusLog", log);
    }
}
