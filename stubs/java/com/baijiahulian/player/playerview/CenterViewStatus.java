// Stand-in for the Baijia video player SDK: what the centre layer shows.
package com.baijiahulian.player.playerview;

public class CenterViewStatus {
    public static final int NONE = 0;
    public static final int LOADING = 1;
    public static final int ERROR = 2;
    public static final int WARNING = 3;
}
