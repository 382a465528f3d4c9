// Stand-in for the Baijia network library: one request, run on the caller's thread.
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Call;

public class BJNetCall {

    private final Call call;

    BJNetCall(Call call) {
        this.call = call;
    }

    /** tag: who runs the call (kept by the library for cancelling; unused here). */
    public BJResponse executeSync(Object tag) throws IOException {
        return new BJResponse(call.execute());
    }
}
