// Stand-in for the Tencent super player demo code (never published): the id of an on-demand file.
package com.tencent.liteav.demo.play.v3;

public class SuperPlayerVideoId {

    public String fileId;
}
