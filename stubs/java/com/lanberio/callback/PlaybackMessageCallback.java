// Stand-in for the 多贝云 lesson SDK (com.lanberio): what an online playback reports to its screen.
package com.lanberio.callback;

import com.lanberio.bean.ChatBean;

import java.util.ArrayList;

public interface PlaybackMessageCallback {

    void statusCode(int status, String message);

    void pptMessage(int imageIndex, int maxIndex);

    void loadStart();

    void connected();

    void connectFail(String message);

    void networkNotConnected();

    void playFinish();

    void getTotalTime(String totalTime);

    void currentTime(String time);

    void playPuase(boolean isHold);

    void handleClearChat();

    void handleContent(ChatBean bean);

    void handleContent(ArrayList<ChatBean> list);

    void kickoff();
}
