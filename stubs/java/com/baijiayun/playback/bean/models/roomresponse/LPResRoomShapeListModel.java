// Stand-in for the Baijia playback SDK: a whiteboard shape message of one document page.
package com.baijiayun.playback.bean.models.roomresponse;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomShapeListModel extends LPResRoomModel {

    @SerializedName("doc_id")
    public String docId;
    public int page;
    public Shape shape;
    @SerializedName("shape_id")
    public String shapeId;
    @SerializedName("shape_list")
    public List<JsonObject> shapeList;
    @SerializedName("shape_append_list")
    public List<JsonObject> shapeAppendList;

    public static class Shape {
        public String id;
        public String number;
    }
}
