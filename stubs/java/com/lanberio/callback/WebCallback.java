// Stand-in for the 多贝云 lesson SDK (com.lanberio): the web courseware's side of a live room.
package com.lanberio.callback;

public interface WebCallback {

    void loadslideurl(String url, String urlSide, String pdfUrl);

    void sendclientBroadcastEvent(String event);

    void sendclientStatusSet(String action);

    void sendclientRetrieveStatus(String action);

    void sendWebMessage(String funName, String jsonMessage);
}
