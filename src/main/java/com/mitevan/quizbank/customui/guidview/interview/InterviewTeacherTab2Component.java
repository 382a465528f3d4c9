/*
 * Describes a text piece of a guide overlay built from the teacher text layout, with fixed
 * placement values. It is anchored at ANCHOR_BOTTOM and fitted with FIT_PREVIOUS_START. Neither
 * correction flag is set, the scales are 0, and the x offset is 5.
 */
package com.mitevan.quizbank.customui.guidview.interview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class InterviewTeacherTab2Component implements Component {

    @SuppressLint("InflateParams")
    @Override
    public View getView(LayoutInflater inflater) {
        // Null root, so no parent layout params are applied and lint is silenced for that.
        View view = inflater.inflate(R.layout.guide_view_interview_teacher_text, null);

        return view;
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
    public boolean needCountXOffset() {
        return false;
    }

    @Override
    public double getWidthChangeScale() {
        return 0;
    }

    @Override
    public int getXOffset() {
        return 5;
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
