/*
 * Callback for a cell click, receiving the clicked view and its grid item.
 */
package com.mitevan.quizbank.common.vip.view.calendar;

import android.view.View;

/**
 * 格子点击监听
 */

public interface OnCellItemClick {
    void onCellClick(View v, CardGridItem item);
}
