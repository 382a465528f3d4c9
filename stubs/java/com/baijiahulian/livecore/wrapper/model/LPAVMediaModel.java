// Stand-in for the Baijia live SDK (old): a user's stream as the player plays it.
package com.baijiahulian.livecore.wrapper.model;

public class LPAVMediaModel {
    public int streamId;
    public int userPublishIndex;
    public String userIpAddr;
    public int userPort;
    public String playUrl;
    public int streamBlockCount;
}
