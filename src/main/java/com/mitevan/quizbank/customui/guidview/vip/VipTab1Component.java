/*
 * Provides the first-tab guide item for the shopping screen through the Component interface.
 * getView inflates guide_float_arrow_top. The getters return ANCHOR_BOTTOM with FIT_END, a width
 * scale of 1.0, a height scale of 0, and zero fixed offsets. needCountYOffset returns true and
 * needCountXOffset returns false.
 */
package com.mitevan.quizbank.customui.guidview.vip;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

/**
 * 网校购物 -> Tab1
 */
public class VipTab1Component implements Component {

    @SuppressLint("InflateParams")
    @Override
    public View getView(LayoutInflater inflater) {
        // The parent is null, so layout_ attributes on the XML root are not applied.
        return inflater.inflate(R.layout.guide_float_arrow_top, null);
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return FIT_END;
    }

    @Override
    public double getWidthChangeScale() {
        return 1.0;
    }

    @Override
    public double getHeightChangeScale() {
        return 0;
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
    public boolean needCountXOffset() {
        return false;
    }

    @Override
    public boolean needCountYOffset() {
        return true;
    }
}
