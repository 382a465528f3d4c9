// Stand-in for the Baijia playback SDK: the constants of the playback room.
package com.baijiayun.playback.context;

import com.google.gson.annotations.SerializedName;

public class PBConstants {

    public enum LPUserType {
        @SerializedName("0") Student,
        @SerializedName("1") Teacher,
        @SerializedName("2") Assistant,
        @SerializedName("3") Visitor
    }

    public enum LPUserState {
        Online,
        Offline
    }
}
