// Stand-in for the Baijia live SDK (old): the answer carrying the up and down links.
package com.baijiahulian.livecore.models.responsedebug;

import java.util.List;

public class LPRoomDebugDataLinkInfoModel extends LPRoomDebugDataModel {
    public List<LPLinkInfoModel> linkInfo;
}
