/*
 * Shows and hides a progress overlay with the id progressbar inside a given view. The last shown
 * overlay is kept in a static field, so hideProgressBar acts on it.
 */
package com.mitevan.lib_basic;

import android.view.View;
import android.widget.RelativeLayout;

public class ProgressBarManager {
    /**
     * Replaced on each show call, so only the most recent overlay can be hidden.
     */
    private static RelativeLayout mRlProgressBar;

    /**
     * 显示指定 View 居中 ProgressBar
     */
    public static void showProgressBar(View view){
        mRlProgressBar=(RelativeLayout) view.findViewById(R.id.progressbar);
        mRlProgressBar.setVisibility(View.VISIBLE);
        mRlProgressBar.setEnabled(false);
    }

    /**
     * 隐藏指定 View 居中 ProgressBar
     */
    public static void hideProgressBar(){
        // A hide before any show does nothing.
        if (mRlProgressBar == null) {
            return;
        }
        mRlProgressBar.setVisibility(View.GONE);
    }
}
