/*
 * A ScrollView that passes every scroll offset change to a list of listeners, and tells one finish
 * listener whenever the finger lifts. Every constructor calls init, which creates the list and
 * registers the view as its own touch and layout-change listener. onTouch never consumes events,
 * so normal scrolling continues. The layout-change callback does nothing.
 */
package com.mitevan.quizbank.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

public class SelectableScrollView extends ScrollView implements View.OnTouchListener, View.OnLayoutChangeListener {
    // 滚动监听接口列表
    private ArrayList<OnScrollChangedListener> mOnScrollChangedListeners;
    private OnScrollFinishListener mOnScrollFinishListener;

    public SelectableScrollView(Context context) {
        super(context);
        init();
    }

    public SelectableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SelectableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Created in every constructor, before any add or remove call can reach the list.
        mOnScrollChangedListeners = new ArrayList<>();
        this.setOnTouchListener(this);
        this.addOnLayoutChangeListener(this);
    }

    public interface OnScrollFinishListener {
        void onScrollFinish(boolean mIsListScroll);
    }

    /**
     * 添加滚动监听
     *
     * @param onScrollChangedListener 滚动监听接口
     */
    public void addOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        mOnScrollChangedListeners.add(onScrollChangedListener);
    }

    /**
     * 添加滚动结束监听
     *
     * @param onScrollFinishListener 滚动结束监听接口
     */
    public void addOnScrollFinishListener(OnScrollFinishListener onScrollFinishListener) {
        // Holds a single listener; a later call replaces the earlier one, and null clears it.
        mOnScrollFinishListener = onScrollFinishListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Listeners run in the order added; adding or removing one from inside a callback makes
        // this loop throw ConcurrentModificationException.
        for (OnScrollChangedListener listener : mOnScrollChangedListeners) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            // Fires on finger lift only, with true, not when a fling settles.
            case MotionEvent.ACTION_UP:

                if (mOnScrollFinishListener != null)
                    mOnScrollFinishListener.onScrollFinish(true);

                break;
        }
        // Returning false leaves the event unconsumed so the ScrollView still handles it.
        return false;
    }

    public void removeOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        // Removes the first equal listener; absent listeners are ignored.
        mOnScrollChangedListeners.remove(onScrollChangedListener);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

}
