/*
 * Describes the content piece of the invite guide: getView inflates the VIP invite layout, and all
 * other methods return fixed placement values. It is anchored at ANCHOR_BOTTOM and fitted with
 * FIT_PREVIOUS_START. Neither axis is corrected, both scales are 0, and the only shift is an x
 * offset of 10.
 */
package com.mitevan.quizbank.customui.guidview.invite;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class InviteTab2Component implements Component {

    @SuppressLint("InflateParams")
    @Override
    public View getView(LayoutInflater inflater) {
        // Parentless inflation; root layout params of the invite layout are ignored and a fresh
        // view comes back on each call.
        return inflater.inflate(R.layout.vip_guide_invite, null);
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return FIT_PREVIOUS_START;
    }

    /**
     * 是否需要修正x坐标
     *
     * @return true or false
     */
    @Override
    public boolean needCountXOffset() {
        return false;
    }

    /**
     * 修正width的尺寸
     *
     * @return width的缩放大小
     */
    @Override
    public double getWidthChangeScale() {
        return 0;
    }

    @Override
    public int getXOffset() {
        // The largest positive x offset among these components; the others use 5 or 8.
        return 10;
    }

    /**
     * 是否需要修正y坐标
     *
     * @return true or false
     */
    @Override
    public boolean needCountYOffset() {
        return false;
    }

    /**
     * 修正height的尺寸
     *
     * @return height的缩放大小
     */
    @Override
    public double getHeightChangeScale() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
