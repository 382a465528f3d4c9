// Stand-in for the Baijia video player SDK: one video of a course.
package com.baijiahulian.player.bean;

public class SectionItem {
    public long videoId;
    public String title;
}
