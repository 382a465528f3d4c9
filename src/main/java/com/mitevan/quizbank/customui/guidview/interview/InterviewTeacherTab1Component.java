/*
 * Describes an arrow piece of a guide overlay built from the teacher arrow layout. Every placement
 * getter returns a constant: it is anchored at ANCHOR_BOTTOM with FIT_CENTER. Y correction is
 * requested and x correction is not, with a width scale of 1 and all offsets 0.
 */
package com.mitevan.quizbank.customui.guidview.interview;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class InterviewTeacherTab1Component implements Component {

    @SuppressLint("InflateParams")
    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with a null root, so the layout's root layout_* attributes are ignored; each
        // call yields a new instance.
        View view = inflater.inflate(R.layout.guide_view_interview_teacher_arrow, null);

        return view;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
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
