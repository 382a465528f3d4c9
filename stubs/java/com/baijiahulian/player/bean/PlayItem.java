// Stand-in for the Baijia video player SDK: one definition (quality) of a video, with its sources by CDN.
package com.baijiahulian.player.bean;

public class PlayItem {
    public CDNInfo[] cdnList;
}
