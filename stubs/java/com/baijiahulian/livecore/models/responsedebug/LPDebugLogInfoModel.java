// Stand-in for the Baijia live SDK (old): the answer carrying the local log.
package com.baijiahulian.livecore.models.responsedebug;

public class LPDebugLogInfoModel extends LPRoomDebugDataModel {
    public LPDebugLocalLoginfo lpDebugLocalLoginfo;
}
