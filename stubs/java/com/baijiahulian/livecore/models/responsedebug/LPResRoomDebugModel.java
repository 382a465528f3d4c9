// Stand-in for the Baijia live SDK (old): a debug command from the room: its data (command_type and arguments), sender and receiver.
package com.baijiahulian.livecore.models.responsedebug;

import com.google.gson.JsonObject;

public class LPResRoomDebugModel {
    public JsonObject data;
    public String from;
    public String to;
}
