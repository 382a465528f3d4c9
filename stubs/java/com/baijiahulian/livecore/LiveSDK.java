// Stand-in for the Baijia live-class SDK: the live host is not there.
package com.baijiahulian.livecore;

public class LiveSDK {

    public static String customEnvironmentPrefix;
}
