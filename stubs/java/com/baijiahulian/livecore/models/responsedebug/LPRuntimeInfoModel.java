// Stand-in for the Baijia live SDK (old): the runtime info of the client.
package com.baijiahulian.livecore.models.responsedebug;

import com.baijiahulian.livecore.models.LPIpAddress;

public class LPRuntimeInfoModel {
    public LPIpAddress chatServer;
    public LPIpAddress roomServer;
    public LPIpAddress masterServer;
    public String userAgent;
    public String userIp;
    public long timestamp;
    public int downLinkType;
    public int upLinkType;
    public String appVersionInfo;
    public String coreSdkVersionInfo;
    public int volume;
    public int videoDefinition;
    public String localDns;
    public String publicIp;
    public String partnerId;
}
