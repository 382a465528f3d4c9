/*
 * Provides the reminder guide item for the shopping tab through the Component interface: getView
 * inflates vip_guide_reminder and the getters return ANCHOR_BOTTOM, FIT_PREVIOUS_START, zero
 * scales, an X offset of 100, a Y offset of 0 and no counted offsets.
 */
package com.mitevan.quizbank.customui.guidview.vip;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class VipTab2Component implements Component {

    /**
     * Suppressed because the layout is inflated with no parent, which drops the root's layout_
     * attributes.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.vip_guide_reminder, null);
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
        return 100;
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
