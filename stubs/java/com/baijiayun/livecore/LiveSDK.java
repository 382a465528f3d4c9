// Stand-in for the BJY live SDK core: the live host is not there; only the environment setting is kept.
package com.baijiayun.livecore;

public class LiveSDK {

    public static String customEnvironmentPrefix;
}
