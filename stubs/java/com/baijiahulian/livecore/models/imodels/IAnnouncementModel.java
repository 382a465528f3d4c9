// Stand-in for the Baijia live-class SDK: the room announcement.
package com.baijiahulian.livecore.models.imodels;

public interface IAnnouncementModel {
    String getContent();

    String getLink();
}
