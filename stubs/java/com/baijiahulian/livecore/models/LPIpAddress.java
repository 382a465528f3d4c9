// Stand-in for the Baijia live SDK (old): a server address.
package com.baijiahulian.livecore.models;

public class LPIpAddress {
    public String ipAddr;
    public int port;
    public String url;
}
