// Stand-in for the Baijia live-class SDK: the media state of a speaking user.
package com.baijiahulian.livecore.models.imodels;

public interface IMediaModel {
    IUserModel getUser();

    boolean isVideoOn();
}
