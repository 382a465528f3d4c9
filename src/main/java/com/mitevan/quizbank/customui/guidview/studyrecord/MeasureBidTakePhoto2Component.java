/*
 * Provides one guide overlay item through the Component interface. getView inflates the
 * photo-taking guide layout. The other methods return fixed placement values: ANCHOR_BOTTOM with
 * FIT_PREVIOUS_START, zero width and height scales, an X offset of 60, a Y offset of 0, and false
 * for both offset-counting flags.
 */
package com.mitevan.quizbank.customui.guidview.studyrecord;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

/**
 * 评估报告->拍照上传中途->第二步："我们拍照一起来制作报告吧"步骤中对勾的引导
 */

public class MeasureBidTakePhoto2Component implements Component {

    /**
     * InflateParams is suppressed because the view is inflated with no parent, so the root
     * element's layout_ attributes in the XML are not applied.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.studyindex_bid_take_photo_guide_view, null);
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return FIT_PREVIOUS_START;
    }

    @Override
    public double getWidthChangeScale() {
        return 0;
    }

    @Override
    public double getHeightChangeScale() {
        return 0;
    }

    @Override
    public int getXOffset() {
        return 60;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    @Override
    public boolean needCountXOffset() {
        return false;
    }

    @Override
    public boolean needCountYOffset() {
        return false;
    }
}
