// Stand-in for the vendor WebRTC SDK (com.baijiayun): receives native log lines.
package com.baijiayun;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
