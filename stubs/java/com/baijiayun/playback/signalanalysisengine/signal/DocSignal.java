// Stand-in for the Baijia playback SDK: a document or page signal.
package com.baijiayun.playback.signalanalysisengine.signal;

import com.google.gson.JsonObject;

public class DocSignal extends Signal {

    private String docId;
    private String name;
    private int page;
    private int pageId;
    private int step;
    private int offsetTimeStampMs;

    public DocSignal(JsonObject signal, int offsetTimeStamp, String messageType) {
        super(signal, offsetTimeStamp, messageType);
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setOffsetTimeStampMs(int offsetTimeStampMs) {
        this.offsetTimeStampMs = offsetTimeStampMs;
    }
}
