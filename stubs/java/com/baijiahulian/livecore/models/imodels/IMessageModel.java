// Stand-in for the Baijia live-class SDK: a chat message.
package com.baijiahulian.livecore.models.imodels;

import com.baijiahulian.livecore.context.LPConstants;

public interface IMessageModel {
    IUserModel getFrom();

    String getContent();

    LPConstants.MessageType getMessageType();

    String getUrl();
}
