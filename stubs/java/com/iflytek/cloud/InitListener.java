// Stand-in for the iFlytek speech SDK: the callback of a recognizer's start-up.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
