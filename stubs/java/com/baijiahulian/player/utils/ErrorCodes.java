// Stand-in for the Baijia video player SDK: the code whose error message is shown as it is.
package com.baijiahulian.player.utils;

public class ErrorCodes {
    public static final int CODE_SHOW_ORIGINAL_MESSAGE = 1;
}
