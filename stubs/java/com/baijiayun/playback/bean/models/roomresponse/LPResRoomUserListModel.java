// Stand-in for the Baijia playback SDK: a user in, user out or user count message.
package com.baijiayun.playback.bean.models.roomresponse;

import com.baijiayun.playback.bean.models.LPUserModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomUserListModel extends LPResRoomModel {

    public LPUserModel user;
    @SerializedName("user_count")
    public int userCount;
}
