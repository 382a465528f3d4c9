// Stand-in for the Baijia live-class SDK: a user of the local room.
package com.baijiahulian.livecore.models;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.models.imodels.IUserModel;

public class LPUserModel implements IUserModel {

    private final String userId;
    private final String number;
    private final String name;
    private final String avatar;
    private final LPConstants.LPUserType type;

    public LPUserModel(String userId, String number, String name, String avatar, LPConstants.LPUserType type) {
        this.userId = userId;
        this.number = number;
        this.name = name;
        this.avatar = avatar;
        this.type = type;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }
}
