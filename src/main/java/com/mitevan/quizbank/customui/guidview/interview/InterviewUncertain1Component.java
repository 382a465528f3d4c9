/*
 * Describes an arrow piece built from the uncertain arrow layout, paired with constant placement
 * answers. It is anchored at ANCHOR_TOP and fitted with FIT_CENTER. Y correction is on and x
 * correction off, with a width scale of 1 and zero offsets on both axes.
 */
package com.mitevan.quizbank.customui.guidview.interview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class InterviewUncertain1Component implements Component {
    @Override
    @SuppressLint("InflateParams")
    public View getView(LayoutInflater inflater) {
        // Inflated without a parent; root layout params are dropped and a fresh view is returned
        // per call.
        View view = inflater.inflate(R.layout.guide_view_uncertain_arrow, null);

        return view;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return FIT_CENTER;
    }

    @Override
    public boolean needCountXOffset() {
        return false;
    }

    @Override
    public double getWidthChangeScale() {
        return 1;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public boolean needCountYOffset() {
        return true;
    }

    @Override
    public double getHeightChangeScale() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
