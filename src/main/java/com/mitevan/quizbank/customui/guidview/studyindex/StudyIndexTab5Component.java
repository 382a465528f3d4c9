/*
 * Supplies the Component for studyindex_bid_guide_view, anchored at the top with a start fit and
 * zero scales; it differs from the other components here by its horizontal offset.
 */
package com.mitevan.quizbank.customui.guidview.studyindex;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class StudyIndexTab5Component implements Component {

    @Override
    @SuppressLint("InflateParams")
    public View getView(LayoutInflater inflater) {
        View view = null;
        // Inflated with a null root into a new unattached view.
        view = inflater.inflate(R.layout.studyindex_bid_guide_view, null);
        return view;
    }

    @Override
    public int getAnchor() {

        return ANCHOR_TOP;

    }

    @Override
    public int getFitPosition() {

        return FIT_START;
    }

    @Override
    public int getXOffset() {

        // -100 is the only nonzero offset among these components; needCountXOffset returns false
        // alongside it.
        return -100;
    }

    @Override
    public int getYOffset() {

        return 0;
    }

    @Override
    public double getWidthChangeScale() {
        return 0.0;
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
        return false;
    }

}
