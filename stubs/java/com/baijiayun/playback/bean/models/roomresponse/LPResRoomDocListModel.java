// Stand-in for the Baijia playback SDK: a document message (doc_all_res, doc_add, doc_del, page_add, page_change).
package com.baijiayun.playback.bean.models.roomresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomDocListModel extends LPResRoomModel {

    @SerializedName("doc_id")
    public String docId;
    public int page;
    @SerializedName("page_id")
    public int pageId;
    public int step;
    public Doc doc;
    @SerializedName("doc_list")
    public List<Doc> docList;

    public static class Doc {
        public String id;
        public String name;
        @SerializedName("page_info")
        public PageInfo pageInfo;
    }

    public static class PageInfo {
        @SerializedName("total_pages")
        public int totalPages;
        public String url;
        public int width;
        public int height;
    }
}
