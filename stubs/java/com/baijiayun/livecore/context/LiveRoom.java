// Stand-in for the Baijia live SDK: the live room, as far as its tool box is reached through it.
package com.baijiayun.livecore.context;

import com.baijiayun.livecore.viewmodels.ToolBoxVM;

public interface LiveRoom {

    ToolBoxVM getToolBoxVM();
}
