// Stand-in for the Baijia playback SDK: a whiteboard shape signal of one document page.
package com.baijiayun.playback.signalanalysisengine.signal;

import com.google.gson.JsonObject;

public class ShapeSignal extends Signal {

    private final int offsetTimeStampMs;
    private String docId;
    private int page;
    private String shapeId;
    private int index;
    private String number;

    public ShapeSignal(JsonObject signal, int offsetTimeStamp, String messageType, int offsetTimeStampMs) {
        super(signal, offsetTimeStamp, messageType);
        this.offsetTimeStampMs = offsetTimeStampMs;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getShapeId() {
        return shapeId;
    }

    public void setShapeId(String shapeId) {
        this.shapeId = shapeId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
