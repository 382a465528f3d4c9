// Stand-in for the Baijia playback SDK: one entry (question or reply) of a question.
package com.baijiayun.playback.bean.models;

public class LPQuestionPullListItem {

    public String content;
    public LPUserModel from;
    public long time;
}
