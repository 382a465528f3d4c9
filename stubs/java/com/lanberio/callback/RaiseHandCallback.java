// Stand-in for the 多贝云 lesson SDK (com.lanberio): answers to a raised hand.
package com.lanberio.callback;

public interface RaiseHandCallback {

    void handSuccess();

    void downHand();

    void requestCamera();

    void handFail();

    void banHand();
}
