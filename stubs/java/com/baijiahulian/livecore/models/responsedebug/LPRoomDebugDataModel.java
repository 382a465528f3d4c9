// Stand-in for the Baijia live SDK (old): the answer to a debug command.
package com.baijiahulian.livecore.models.responsedebug;

public class LPRoomDebugDataModel {
    public String commandType;
}
