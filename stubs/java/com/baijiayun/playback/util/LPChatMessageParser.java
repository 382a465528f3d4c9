// Stand-in for the Baijia playback SDK: knows the chat expressions (name to image url).
package com.baijiayun.playback.util;

import com.baijiayun.playback.bean.models.LPExpressionModel;

import java.util.HashMap;
import java.util.List;

public class LPChatMessageParser {

    private final HashMap<String, String> hmEmojiServer = new HashMap<>();

    public HashMap<String, String> getHmEmojiServer() {
        return hmEmojiServer;
    }

    public void setExpressions(List<LPExpressionModel> expressions) {
        hmEmojiServer.clear();
        if (expressions == null) return;
        for (LPExpressionModel expression : expressions) {
            hmEmojiServer.put(expression.name, expression.url);
        }
    }
}
