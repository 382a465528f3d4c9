// Stand-in for the Baijia playback SDK: the questions pulled from the room.
package com.baijiayun.playback.bean.models;

import java.util.List;

public class LPQuestionPullResModel {

    public List<LPQuestionPullResItem> list;
}
