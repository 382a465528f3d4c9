// Stand-in for the 多贝云 lesson SDK (com.lanberio): the teacher opening or closing the student's microphone.
package com.lanberio.callback;

public interface MicRequestCallback {

    void startSendMic();

    void closeMic();
}
