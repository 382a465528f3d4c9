// Stand-in for the Baijia live-class SDK: room errors after the launch.
package com.baijiahulian.livecore.context;

public interface OnLiveRoomListener {
    void onError(LPError error);
}
