// Stand-in for the Baijia playback SDK: a question with its entries.
package com.baijiayun.playback.bean.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPQuestionPullResItem {

    public String id;
    public int status;
    @SerializedName("item_list")
    public List<LPQuestionPullListItem> itemList;
}
