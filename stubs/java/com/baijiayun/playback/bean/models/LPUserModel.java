// Stand-in for the Baijia playback SDK: a user of the room; users are the same when their ids are.
package com.baijiayun.playback.bean.models;

import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.PBConstants;
import com.google.gson.annotations.SerializedName;

public class LPUserModel implements IUserModel {

    @SerializedName("id")
    public String userId;
    public PBConstants.LPUserType type;
    public PBConstants.LPUserState status;

    @Override
    public String getUserId() {
        return userId;
    }

    public PBConstants.LPUserType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LPUserModel)) return false;
        return userId != null && userId.equals(((LPUserModel) o).userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
