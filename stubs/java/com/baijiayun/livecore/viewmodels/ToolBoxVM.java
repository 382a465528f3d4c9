// Stand-in for the Baijia live SDK: the live room's tool box, here the roll call that an admin starts.
package com.baijiayun.livecore.viewmodels;

public interface ToolBoxVM {

    void startRollCall(int duration);
}
