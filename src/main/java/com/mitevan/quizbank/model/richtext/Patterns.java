/*
 * Holds the regular expressions used for rich-text parsing in a single process-wide instance. init
 * must run before getInstance, or getInstance throws IllegalStateException. Both methods are
 * synchronized, and repeated init calls keep the first instance.
 */
package com.mitevan.quizbank.model.richtext;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * 富文本解析用的正则
 */
public class Patterns {

    private static Patterns sInstance;

    /** 图片：<img=地址></img> */
    public final Pattern mImagePattern = Pattern.compile("<img=.*?></img>");

    private Patterns() {
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new Patterns();
        }
    }

    public static synchronized Patterns getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Patterns.init has not been called");
        }
        return sInstance;
    }
}
