// Stand-in for the Baijia live-class SDK: a user in the room.
package com.baijiahulian.livecore.models.imodels;

import com.baijiahulian.livecore.context.LPConstants;

public interface IUserModel {
    String getUserId();

    String getNumber();

    String getName();

    String getAvatar();

    LPConstants.LPUserType getType();
}
