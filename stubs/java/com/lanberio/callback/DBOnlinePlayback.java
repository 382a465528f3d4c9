// Stand-in for the 多贝云 lesson SDK (com.lanberio): a room callback of online playback, which also hears when a seek is done.
package com.lanberio.callback;

public interface DBOnlinePlayback extends DBCallback {

    void seekOverCallback();
}
