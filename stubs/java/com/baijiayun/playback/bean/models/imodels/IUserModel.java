// Stand-in for the Baijia playback SDK: a user of the room.
package com.baijiayun.playback.bean.models.imodels;

public interface IUserModel {

    String getUserId();
}
