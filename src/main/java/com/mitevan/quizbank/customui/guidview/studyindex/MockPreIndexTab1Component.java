/*
 * Supplies a Component with the same values as MainIndexTabComponent and SearchCourseTabComponent:
 * guide_float_arrow_down_bid inflated, top anchor, centered fit.
 */
package com.mitevan.quizbank.customui.guidview.studyindex;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class MockPreIndexTab1Component implements Component {

    @Override
    @SuppressLint("InflateParams")
    public View getView(LayoutInflater inflater) {
        View view = null;
        // A fresh detached view is inflated per call; a null root means the layout's root params
        // are ignored.
        view = inflater.inflate(R.layout.guide_float_arrow_down_bid, null);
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
    public int getXOffset() {

        return 0;
    }

    @Override
    public int getYOffset() {

        return 0;
    }

    @Override
    public double getWidthChangeScale() {
        return 1.0;
    }

    @Override
    public double getHeightChangeScale() {
        return 0.0;
    }

    @Override
    public boolean needCountXOffset() {
        return false;
    }

    @Override
    public boolean needCountYOffset() {
        // True here while needCountXOffset is false, so only the vertical offset is flagged for
        // counting.
        return true;
    }


}
