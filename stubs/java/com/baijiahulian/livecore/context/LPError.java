// Stand-in for the Baijia live-class SDK: an error code with its message.
package com.baijiahulian.livecore.context;

public class LPError {

    public static final long CODE_ERROR_ROOM_ID = -1;
    public static final long CODE_ERROR_KICK_OUT = -12;

    private final long code;
    private final String message;

    public LPError(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
