// Stand-in for the Baijia live SDK (old): the play state of a down link's stream.
package com.baijiahulian.livecore.models.responsedebug;

public class LPLinkStreamInfoModel {
    public double audioBufferLength;
    public int audioBytesPerSecond;
    public int audioLossRate;
    public int linkType;
    public double bufferTimeMax;
    public int videoBytesPerSecond;
    public double videoBufferLength;
    public int videoLossRate;
}
