/*
 * Keeps process-wide static SDK settings: field-trial entries, a logcat severity, an optional
 * rotating log-file setup, an optional injected logger and an enabled flag, plus one shared local
 * audio pipe. The setters only record values. applyLogSettings pushes the logging values into the
 * logging layer and native code, so the log setters must run before it to take effect. reset tears
 * down the file sink and the injected logger and empties the trials.
 */
package org.dalsano.webrtc.sdk;

import com.baijiayun.CallSessionFileRotatingLogSink;
import com.baijiayun.JNILogging;
import com.baijiayun.Loggable;
import com.baijiayun.Logging;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.dalsano.webrtc.sdk.audio.LocalAudioDataPipe;

/**
 * init sdk 配置参数，包含 field trials string 与 log 设置
 */
class VloudSDKConfig {
    /**
     * Order is kept and duplicates are not removed, so an entry added twice appears twice in the
     * built string.
     */
    private static List<String> fieldTrials = new LinkedList<>();
    private static boolean enabled = true;
    // debug_log -> android logcat 默认error 级别可以覆盖
    private static Logging.Severity debugLogSeverity = Logging.Severity.LS_ERROR;
    /**
     * Created once when the class loads and never replaced; reset leaves it untouched.
     */
    private static final LocalAudioDataPipe audioDataPipe = new LocalAudioDataPipe();
    private static String logFilePath = null;
    private static int logFileMaxSize = 0;
    private static Logging.Severity logFileSeverity = Logging.Severity.LS_ERROR;
    private static CallSessionFileRotatingLogSink logSink = null;
    private static Loggable loggable = null;
    private static Logging.Severity loggableSeverity = Logging.Severity.LS_ERROR;

    static void addFieldTrial(String key) {
        fieldTrials.add(key);
    }

    static String getFieldTrialString() {
        StringBuilder newFieldTrialsBuilder = new StringBuilder();
        //在此处自动加入部分field trial;
        newFieldTrialsBuilder.append("WebRTC-MediaTekH264/").append("Enabled/");
        newFieldTrialsBuilder.append("WebRTC-SpsPpsIdrIsH264Keyframe/").append("Enabled/");
        // Entries are joined with no separator, so each one must end with its own slash. For
        // example, after addOpusEncodeRedundancy(0.5f) the string ends with
        // Vloud-OpusEncodeRedundancy/0.5/.
        for (String k : fieldTrials) {
            newFieldTrialsBuilder.append(k);
        }
        return newFieldTrialsBuilder.toString();
    }

    static LocalAudioDataPipe getAudioDataPipe() {
        return audioDataPipe;
    }

    static boolean isEnabled() {
        return enabled;
    }


    static void applyLogSettings() {
        //平台日志开关
        if (loggable == null) {
            //logcat 输出级别，默认为error级别
            Logging.enableLogToDebugOutput(debugLogSeverity);
        }
        if (logFilePath != null) {
            Logging.enableLogTimeStamps();
            Logging.enableLogThreads();
            // Disposes the previous sink first, so repeated calls keep only one file sink, opened
            // with the current path, size and severity.
            if (logSink != null) {
                logSink.dispose();
            }
            logSink = new CallSessionFileRotatingLogSink(logFilePath, logFileMaxSize, logFileSeverity);
        }

        if (loggable != null) {
            Logging.injectLoggable(loggable, loggableSeverity);
            // The severity reaches native code as its enum ordinal, so native levels depend on the
            // declaration order of Severity.
            VloudClient.nativeInjectLoggable(new JNILogging(loggable), loggableSeverity.ordinal());
        }
    }

    public static void setLoggable(Loggable loggable, Logging.Severity severity) {
        VloudSDKConfig.loggable = loggable;
        VloudSDKConfig.loggableSeverity = severity;
    }

    static void setDebugLogSeverity(Logging.Severity severity) {
        VloudSDKConfig.debugLogSeverity = severity;
    }

    /**
     * mkdir creates only the last directory level. The path is recorded even if creation fails,
     * and the sink itself is opened later by applyLogSettings.
     */
    static void setLogFile(String dir, int maxSize, Logging.Severity severity) {
        File logDir = new File(dir);
        if (!logDir.exists()) {
            logDir.mkdir();
        }
        logFilePath = dir;
        logFileMaxSize = maxSize;
        logFileSeverity = severity;
    }

    static void addOpusEncodeRedundancy(float redundancy) {
        fieldTrials.add("Vloud-OpusEncodeRedundancy/" + redundancy + "/");
    }

    static void addDegradationPreference(VloudClient.VideoLowQualityType type) {
        fieldTrials.add("Vloud-DegradationPreference/" + type.name() + "/");
    }

    static void setEnabled(boolean enabled) {
        VloudSDKConfig.enabled = enabled;
    }

    /**
     * The severities and the log file path survive reset, so a later applyLogSettings reopens a
     * file sink with the earlier settings.
     */
    static void reset() {
        if (logSink != null) {
            logSink.dispose();
            logSink = null;
        }
        if (loggable != null) {
            loggable = null;
            // This runs only when a logger was set, so the Java and native injected loggers are
            // removed together.
            Logging.deleteInjectedLoggable();
            VloudClient.nativeDeleteLoggable();
        }
        fieldTrials.clear();
        enabled = true;
    }


}
