// Stand-in for the Baijia live-class SDK: the announcement of the local room.
package com.baijiahulian.livecore.models;

import com.baijiahulian.livecore.models.imodels.IAnnouncementModel;

public class LPAnnouncementModel implements IAnnouncementModel {

    private final String content;
    private final String link;

    public LPAnnouncementModel(String content, String link) {
        this.content = content;
        this.link = link;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getLink() {
        return link;
    }
}
