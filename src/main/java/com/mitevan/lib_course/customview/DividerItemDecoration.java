/*
 * Thin subclass that passes the context and orientation to the base divider decoration and adds
 * nothing else.
 */
package com.mitevan.lib_course.customview;

import android.content.Context;

import com.mitevan.lib_basic.customui.YGDividerItemDecoration;

/**
 * 列表分割线，orientation 为 LinearLayout 的方向
 */
public class DividerItemDecoration extends YGDividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
