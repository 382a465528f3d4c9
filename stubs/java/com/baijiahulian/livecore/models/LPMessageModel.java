// Stand-in for the Baijia live-class SDK: a chat message of the local room.
package com.baijiahulian.livecore.models;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.models.imodels.IMessageModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;

public class LPMessageModel implements IMessageModel {

    private final IUserModel from;
    private final String content;

    public LPMessageModel(IUserModel from, String content) {
        this.from = from;
        this.content = content;
    }

    @Override
    public IUserModel getFrom() {
        return from;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public LPConstants.MessageType getMessageType() {
        return LPConstants.MessageType.Text;
    }

    @Override
    public String getUrl() {
        return null;
    }
}
