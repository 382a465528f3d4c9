// Stand-in for the Baijia live SDK (old): the local log by timestamp.
package com.baijiahulian.livecore.models.responsedebug;

import java.util.Map;

public class LPDebugLocalLoginfo {
    public Map<String, String> timeAndInfo;
}
