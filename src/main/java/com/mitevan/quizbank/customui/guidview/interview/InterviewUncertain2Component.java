/*
 * Describes a text piece built from the uncertain text layout. It is anchored at ANCHOR_TOP and,
 * unlike the other text pieces, fitted with FIT_PREVIOUS_END. No axis correction is requested and
 * both scales are 0.
 */
package com.mitevan.quizbank.customui.guidview.interview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class InterviewUncertain2Component implements Component {
    @Override
    @SuppressLint("InflateParams")
    public View getView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.guide_view_uncertain_text, null);

        return view;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return FIT_PREVIOUS_END;
    }

    @Override
    public boolean needCountXOffset() {
        return false;
    }

    @Override
    public double getWidthChangeScale() {
        return 0;
    }

    @Override
    public int getXOffset() {
        // Negative, unlike the positive x offsets 5, 8 and 10 returned by the other text pieces,
        // so the shift runs the opposite way along x.
        return -32;
    }

    @Override
    public boolean needCountYOffset() {
        return false;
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
