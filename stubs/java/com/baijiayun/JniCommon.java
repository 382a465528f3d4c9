// Stand-in for the vendor WebRTC SDK (com.baijiayun): releases native references; there are none without the native library.
package com.baijiayun;

public class JniCommon {
    public static void nativeReleaseRef(long ref) {
    }
}
