// Stand-in for the Baijia playback SDK: the engine's debug log.
package com.baijiayun.playback.signalanalysisengine;

import com.baijiayun.videoplayer.log.BJLog;

public class SAELogger {

    public static void log(String msg) {
        BJLog.d("SAEngine", msg);
    }
}
