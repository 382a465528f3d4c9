/*
 * Refreshes the countdown rows of a YGListView once a second while the list is idle. bindListView
 * stores the list and its adapter and installs a scroll listener; the listener starts the timer
 * when scrolling stops and cancels it otherwise. Each tick asks the adapter for the positions
 * whose countdown changed and redraws only those near the visible range.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.os.CountDownTimer;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevan.lib_basic.NLoger;
import com.mitevan.lib_basic.customui.YGListView;
import com.mitevan.lib_course.coursecenter.adapter.YGCutDownMultiItemTypeAdapter;

public class YGCountDownManager {
    // 列表业务通过这个控件来绑定
    private YGListView mListView;

    // 列表对应的适配器
    private YGCutDownMultiItemTypeAdapter mAdapter;

    // 倒计时定时器
    private CountDownTimer mCountDownTimer;

    // 滚动监听器：滚动停止时启动倒计时，滚动过程中取消定时器
    private void addOnScrollListener() {
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startTimer();
                } else {
                    cancel();
                }
            }
        });
    }

    public void bindListView(YGListView listView) {
        mListView = listView;
        // The list must already have its adapter set, and it must be a
        // YGCutDownMultiItemTypeAdapter; if none is set, startTimer and tickData do nothing.
        mAdapter = (YGCutDownMultiItemTypeAdapter) mListView.getAdapter();
        if (mAdapter == null) {
            NLoger.e("hkj","YGCutDownMultiItemTypeAdapter is null!!!!!!!!!!!!!!!");
        }
        addOnScrollListener();
    }

    // 取消定时器
    public void cancel() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    // 开始定时器
    public void startTimer() {
        if (mAdapter == null) {
            return;
        }

        // 取消原来的定时器
        cancel();

        // The cancel just before this call keeps at most one timer running. Long.MAX_VALUE as the
        // length makes the timer tick every 1000 ms with no practical end, so onFinish stays empty
        // and only cancel stops it.
        mCountDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tickData();
            }

            @Override
            public void onFinish() {
            }
        };
        mCountDownTimer.start();
    }

    private void tickData() {
        if (mAdapter == null) {
            return;
        }
        SparseArrayCompat countdowns = mAdapter.tickData();

        if (countdowns == null) {
            return;
        }

        int pos;
        for (int i = 0; i < countdowns.size(); i++) {
            pos = countdowns.keyAt(i);
            // Each key is checked against the visible range widened by one row at the top, and the
            // row notified is the key minus one; e.g. key 5 with visible rows 4 to 9 refreshes
            // position 4.
            int firstIndex = ((LinearLayoutManager) mListView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastIndex = ((LinearLayoutManager) mListView.getLayoutManager()).findLastVisibleItemPosition();

            // 处于可见区域的，我们需要去刷新
            if (firstIndex-1 <= pos && lastIndex >= pos) {
                mListView.notifyItemChanged(pos - 1);
            }
        }
    }

}
