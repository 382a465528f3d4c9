// Stand-in for the Baijia live SDK (old): one up or down link.
package com.baijiahulian.livecore.models.responsedebug;

import com.baijiahulian.livecore.models.LPIpAddress;

public class LPLinkInfoModel {
    public LPIpAddress upLinkServer;
    public String linkType;
    public boolean isAudioOn;
    public boolean isVideoOn;
    public int upLinkIndex;
    public String upLinkStreamName;
    public String upLinkConnectStatus;
    public int blockCount;
    public LPIpAddress downLinkServer;
    public LPLinkStreamInfoModel downLinkStream;
    public String downLinkConnectStatus;
    public String downLinkStreamName;
    public String userId;
    public long timestamp;
}
