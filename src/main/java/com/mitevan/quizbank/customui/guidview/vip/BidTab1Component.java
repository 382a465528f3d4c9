/*
 * Provides an upward-arrow guide item through the Component interface: getView inflates
 * guide_float_arrow_up_bid, while the getters return ANCHOR_BOTTOM with FIT_END, a width scale of
 * 1 and a height scale of 0, zero fixed X and Y offsets, and true only for needCountYOffset,
 * leaving the X offset uncounted.
 */
package com.mitevan.quizbank.customui.guidview.vip;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class BidTab1Component implements Component {

    @SuppressLint("InflateParams")
    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.guide_float_arrow_up_bid, null);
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
        return 1;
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
