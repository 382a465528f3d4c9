// Stand-in for the vendor RTC SDK (org.jaltavia.sdk): converts between the SDK's, the engine's and LogUtil's log levels.
package org.jaltavia.sdk.utils;

import android.util.Log;

import com.baijiayun.Logging;

import org.jaltavia.sdk.BRTCDef;

public class LogConverter {
    public static boolean shouldLog(BRTCDef.BRTCLogLevel level, Logging.Severity severity) {
        switch (level) {
            case BRTCLogLevelNone:
                return false;
            case BRTCLogLevelError:
                return severity == Logging.Severity.LS_ERROR;
            case BRTCLogLevelWarn:
                return severity == Logging.Severity.LS_ERROR || severity == Logging.Severity.LS_WARNING;
            case BRTCLogLevelInfo:
            case BRTCLogLevelDebug:
                return severity != Logging.Severity.LS_VERBOSE && severity != Logging.Severity.LS_NONE;
            default:
                return severity != Logging.Severity.LS_NONE;
        }
    }

    public static BRTCDef.BRTCLogLevel toBrtcLogLevel(int level) {
        BRTCDef.BRTCLogLevel[] levels = BRTCDef.BRTCLogLevel.values();
        return level >= 0 && level < levels.length ? levels[level] : BRTCDef.BRTCLogLevel.BRTCLogLevelNone;
    }

    public static int toLogUtilLevel(BRTCDef.BRTCLogLevel level) {
        switch (level) {
            case BRTCLogLevelVerbose:
                return Log.VERBOSE;
            case BRTCLogLevelDebug:
                return Log.DEBUG;
            case BRTCLogLevelInfo:
                return Log.INFO;
            case BRTCLogLevelWarn:
                return Log.WARN;
            case BRTCLogLevelError:
                return Log.ERROR;
            default:
                return Log.ASSERT + 1;
        }
    }
}
