/*
 * Creates the LinkedME instance with a context, then turns off its immediate setting and names
 * MiddleActivity as its handling activity.
 */
package com.mitevan.lib_basic;

import android.content.Context;

import com.mitevan.lib_basic.activity.MiddleActivity;
import com.microquation.linkedme.android.LinkedME;

public class LinkedMeManager {

    public static void init(Context context) {
        LinkedME.getInstance(context);
        LinkedME.getInstance().setImmediate(false);
        LinkedME.getInstance().setHandleActivity(MiddleActivity.class.getName());
    }
}
