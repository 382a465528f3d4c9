// Stand-in for the Baijia playback SDK: a chat message of the message file.
package com.baijiayun.playback.bean.models;

import android.text.TextUtils;

import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.util.LPChatMessageParser;

public class LPMessageModel implements IMessageModel {

    public String content;
    /**
     * 接收者id，-1 或空为发给所有人
     */
    public String to;
    /**
     * 表情图片地址，内容为 [表情名] 时有值
     */
    public String url;

    public boolean isPrivateChat() {
        return !TextUtils.isEmpty(to) && !"-1".equals(to);
    }

    public void parse(LPChatMessageParser parser) {
        if (content != null && content.length() > 2 && content.startsWith("[") && content.endsWith("]")) {
            url = parser.getHmEmojiServer().get(content.substring(1, content.length() - 1));
        }
    }
}
