// Stand-in for the Baijia video player SDK: one CDN's source of a video definition, its address as the server sends it.
package com.baijiahulian.player.bean;

public class CDNInfo {
    public String enc_url;
}
