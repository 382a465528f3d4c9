// Stand-in for the 多贝云 lesson SDK (com.lanberio): what a live room reports to its screen.
package com.lanberio.callback;

import com.lanberio.bean.ChatBean;

import org.json.JSONObject;

import java.util.ArrayList;

public interface LiveMessageCallback {

    void connected();

    void loading();

    void connectFail(String message);

    void networkNotConnected();

    void statusCode(int status, String message);

    void pptMessage(int curpage, int steps);

    void handleClearChat();

    void teacherOnline();

    void onlineUserCount(int onlineUserCount);

    void handleAnnounceMessage(String message);

    void handleContent(ChatBean chatBean);

    void handleContent(ArrayList<ChatBean> chatBeans);

    void voteStart(int type);

    void voteEnd();

    void voteInfo(JSONObject object);

    void voteClose();

    void kickoff();
}
