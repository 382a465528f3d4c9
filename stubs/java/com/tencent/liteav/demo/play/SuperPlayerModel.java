// Stand-in for the Tencent super player demo code (never published): what a player is asked to play.
package com.tencent.liteav.demo.play;

import com.tencent.liteav.demo.play.v3.SuperPlayerVideoId;

public class SuperPlayerModel {

    public int appId;
    public SuperPlayerVideoId videoId;
}
