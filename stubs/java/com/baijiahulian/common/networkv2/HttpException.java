// Stand-in for the Baijia network library: an error with a code and a message.
package com.baijiahulian.common.networkv2;

public class HttpException extends Exception {

    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(Exception e) {
        super(e.getMessage(), e);
        this.code = -1;
    }

    public int getCode() {
        return code;
    }
}
