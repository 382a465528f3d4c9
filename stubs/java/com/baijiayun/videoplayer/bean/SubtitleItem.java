// Stand-in for the Baijia video player SDK: a subtitle of a video, by URL (or local path once downloaded).
package com.baijiayun.videoplayer.bean;

public class SubtitleItem {
    public String url;
}
