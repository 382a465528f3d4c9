// Stand-in for the Baijia playback SDK: a published question.
package com.baijiayun.playback.bean.models;

import java.util.List;

public class LPQuestionPubModel {

    public String id;
    public int status;
    public List<LPQuestionPullListItem> content;
}
