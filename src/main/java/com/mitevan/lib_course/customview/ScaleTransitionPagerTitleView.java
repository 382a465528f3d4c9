/*
 * Pager tab title that scales and recolours itself as pages change. onSelected and onDeselected
 * snap to the end states, while onLeave and onEnter blend between them by the given fraction.
 */
package com.mitevan.lib_course.customview;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 跟随翻页缩放、变色的标签标题：选中时原大小、选中色，未选中时缩小到 minScale、普通色
 */
public class ScaleTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {

    /**
     * One evaluator is reused for all colour blends, and it interpolates each ARGB channel
     * separately.
     */
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
    private int mSelectedColor;
    private int mNormalColor;
    /**
     * This is the scale for an unselected title. setMinScale only stores the value, so it takes
     * effect at the next callback.
     */
    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        setScaleX(1.0f);
        setScaleY(1.0f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setScaleX(mMinScale);
        setScaleY(mMinScale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // A leavePercent of 0 keeps the selected colour and full size, and a leavePercent of 1
        // reaches the normal colour and minScale.
        setTextColor((Integer) mEvaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
        // Example: minScale 0.75 and leavePercent 0.5 give 1 + (-0.25 × 0.5) = 0.875.
        float scale = 1.0f + (mMinScale - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) mEvaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
        // This mirrors onLeave: enterPercent 0.5 with minScale 0.75 gives 0.75 + 0.25 × 0.5 =
        // 0.875.
        float scale = mMinScale + (1.0f - mMinScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }
}
