/*
 * Describes the text piece beside the question-tail arrow: getView inflates the question text
 * layout, and the placement methods return constants. It is anchored at ANCHOR_TOP and fitted with
 * FIT_PREVIOUS_START. Neither axis is corrected, both scales are 0, and the x offset is 8.
 */
package com.mitevan.quizbank.customui.guidview.interview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

/**
 * 面试-试题-尾部标签2
 */

public class InterviewQuestionTab2Component implements Component {

    @Override
    @SuppressLint("InflateParams")
    public View getView(LayoutInflater inflater) {
        // Parentless inflation, as in the sibling components; root layout params are not resolved
        // here.
        View view = inflater.inflate(R.layout.guide_view_interview_question_text, null);

        return view;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_TOP;
    }

    @Override
    public int getFitPosition() {
        return FIT_PREVIOUS_START;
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
        return 8;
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
