// Stand-in for the Baijia live SDK (old): the room server connection, as the view models answer debug commands over it; the wire is the host's.
package com.baijiahulian.livecore.network;

import com.baijiahulian.livecore.models.responsedebug.LPDebugLogInfoModel;
import com.baijiahulian.livecore.models.responsedebug.LPRoomDebugDataLinkInfoModel;
import com.baijiahulian.livecore.models.responsedebug.LPRoomDebugDataModel;
import com.baijiahulian.livecore.models.responsedebug.LPRoomDebugDataRuntimeInfoModel;

public interface LPRoomServer {

    void responseCommandSendRuntimeInfo(LPRoomDebugDataRuntimeInfoModel model, String from, String to);

    void responseCommandSendLinkInfo(LPRoomDebugDataLinkInfoModel model, String from, String to);

    void responseCommandSendSettings(LPRoomDebugDataModel model, String from, String to);

    void responseCommandSendLogInfo(LPDebugLogInfoModel model, String from, String to);
}
