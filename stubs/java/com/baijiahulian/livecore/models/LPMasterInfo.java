// Stand-in for the Baijia live SDK (old): what the master server told the room: its chat and room servers and the user's ip.
package com.baijiahulian.livecore.models;

public class LPMasterInfo {
    public LPIpAddress chatServer;
    public LPIpAddress roomServer;
    public String userIp;
}
