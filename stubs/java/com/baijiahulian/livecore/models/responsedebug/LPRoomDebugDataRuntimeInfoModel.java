// Stand-in for the Baijia live SDK (old): the answer carrying the runtime info.
package com.baijiahulian.livecore.models.responsedebug;

public class LPRoomDebugDataRuntimeInfoModel extends LPRoomDebugDataModel {
    public LPRuntimeInfoModel runtimeInfo;
}
