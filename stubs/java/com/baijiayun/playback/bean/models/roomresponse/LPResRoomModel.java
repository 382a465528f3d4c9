// Stand-in for the Baijia playback SDK: a room server message and its type.
package com.baijiayun.playback.bean.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomModel {

    @SerializedName("message_type")
    public String messageType;

    public String getMessageType() {
        return messageType;
    }
}
