// Stand-in for the 多贝云 lesson SDK (com.lanberio): what an offline playback reports to its screen.
package com.lanberio.callback;

import com.lanberio.bean.ChatBean;

import java.util.List;

public interface OfflinePlaybackMessageCallback {

    void currentTime(String time, int index);

    void exit();

    void handleContent(ChatBean chatBean);

    void handleContentList(List<ChatBean> list, boolean movedToAnother);

    void handleErrorMessage(Exception e);

    void initPPT(String total, String width, String height);

    void loadFinish();

    void loadStart();

    void playFinish();

    void statusCode(int status);
}
