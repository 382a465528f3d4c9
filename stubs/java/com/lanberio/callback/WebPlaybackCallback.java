// Stand-in for the 多贝云 lesson SDK (com.lanberio): the web courseware's side of a playback.
package com.lanberio.callback;

public interface WebPlaybackCallback {

    void loadSildUrl(String url, String pdfUrl);

    void coursewareSeek(String fromInfo);

    void initClientStatusSet(String fromTime);
}
