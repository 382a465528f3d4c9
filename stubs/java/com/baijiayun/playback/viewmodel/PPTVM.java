// Stand-in for the Baijia playback SDK: the document view's model.
package com.baijiayun.playback.viewmodel;

public interface PPTVM {

    void destroy();

    void start();

    void stop();
}
