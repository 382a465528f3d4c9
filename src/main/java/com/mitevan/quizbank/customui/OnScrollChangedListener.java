/*
 * Callback that receives the scroll view and its new and old scroll offsets.
 */
package com.mitevan.quizbank.customui;

/**
 * 滚动监听接口
 */
public interface OnScrollChangedListener {
    void onScrollChanged(SelectableScrollView who, int l, int t, int oldl, int oldt);
}
