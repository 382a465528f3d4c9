/*
 * Callback that takes an integer message kind and a Bundle of data.
 */
package com.mitevan.lib_basic;

import android.os.Bundle;

/**
 * 页面之间传消息
 */
public interface MsgListener {

    void onMsgArrive(int what, Bundle data);
}
