// Stand-in for the Baijia playback SDK: the document page (and animation step) being shown.
package com.baijiayun.playback.ppt.animppt;

public class LPAnimChangeModel {

    public String docId;
    public int page;
    public int step;

    public LPAnimChangeModel(String docId, int page, int step) {
        this.docId = docId;
        this.page = page;
        this.step = step;
    }
}
