// Stand-in for the vendor WebRTC SDK (com.baijiayun): a native file log sink; without the native library it keeps its settings only.
package com.baijiayun;

public class CallSessionFileRotatingLogSink {
    private final String dirPath;
    private final int maxFileSize;
    private final Logging.Severity severity;

    public CallSessionFileRotatingLogSink(String dirPath, int maxFileSize, Logging.Severity severity) {
        this.dirPath = dirPath;
        this.maxFileSize = maxFileSize;
        this.severity = severity;
    }

    public void dispose() {
    }
}
