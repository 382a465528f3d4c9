// Stand-in for the Baijia playback SDK: a question sent to the room.
package com.baijiayun.playback.bean.models;

public class LPQuestionSendModel {

    public String id;
    public int status;
    public String content;
    public LPUserModel from;
    public long time;
}
