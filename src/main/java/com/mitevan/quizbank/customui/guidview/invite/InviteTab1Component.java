/*
 * Describes the arrow piece of the invite guide: getView inflates a top-arrow float layout, and
 * the placement getters return constants. It is anchored at ANCHOR_BOTTOM and fitted with FIT_END,
 * the only component here that uses FIT_END. Y correction is on and x correction off, with a width
 * scale of 1.
 */
package com.mitevan.quizbank.customui.guidview.invite;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.mitevan.quizbank.R;
import com.mitevan.quizbank.customui.guidview.basic.Component;

public class InviteTab1Component implements Component {

    @Override
    @SuppressLint("InflateParams")
    public View getView(LayoutInflater inflater) {
        // Returned straight from a parentless inflate, so the layout's root layout_* attributes
        // are not applied and each call creates a new view.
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
        return 1;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    /**
     * 是否需要修正y坐标
     *
     * @return true or false
     */
    @Override
    public boolean needCountYOffset() {
        return true;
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

    /**
     * Zero, so any vertical adjustment comes only from the y correction flagged above.
     */
    @Override
    public int getYOffset() {
        return 0;
    }
}
