// Stand-in for the vendor WebRTC SDK (com.baijiayun): the native log settings; there is no native library, so lines go to the injected Loggable only.
package com.baijiayun;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    private static Loggable loggable;
    private static Severity loggableSeverity = Severity.LS_NONE;

    public static void enableLogToDebugOutput(Severity severity) {
    }

    public static void enableLogTimeStamps() {
    }

    public static void enableLogThreads() {
    }

    public static synchronized void injectLoggable(Loggable l, Severity severity) {
        loggable = l;
        loggableSeverity = severity;
    }

    public static synchronized void deleteInjectedLoggable() {
        loggable = null;
    }

    static synchronized void log(Severity severity, String tag, String message) {
        if (loggable != null && severity.ordinal() >= loggableSeverity.ordinal()) {
            loggable.onLogMessage(message, severity, tag);
        }
    }
}
