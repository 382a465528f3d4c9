// Stand-in for the Baijia video player SDK: the player host is not there; init keeps the context.
package com.baijiahulian;

import android.content.Context;

public class BJVideoPlayerSDK {

    private static BJVideoPlayerSDK sInstance;

    private Context mContext;

    public static synchronized BJVideoPlayerSDK getInstance() {
        if (sInstance == null) {
            sInstance = new BJVideoPlayerSDK();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }
}
