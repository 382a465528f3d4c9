// Stand-in for the LinkedME deep-link SDK: no link service is there, so no link ever opens the handle activity.
package com.microquation.linkedme.android;

import android.content.Context;

public class LinkedME {

    private static LinkedME sInstance;

    private boolean mImmediate = true;
    private String mHandleActivity;

    public static synchronized LinkedME getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LinkedME();
        }
        return sInstance;
    }

    public static LinkedME getInstance() {
        return sInstance;
    }

    public void setImmediate(boolean immediate) {
        mImmediate = immediate;
    }

    public void setHandleActivity(String activityName) {
        mHandleActivity = activityName;
    }
}
