/*
 * A TextView that implements MagicIndicator's pager title interface, so it can be used as a
 * CommonNavigator tab title. All four callbacks are empty, so its look never changes when its tab
 * is selected or scrolled past. Any styling has to be set from outside.
 */
package com.mitevan.quizbank.customui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Lint is suppressed because this extends the framework TextView instead of its AppCompat
 * counterpart.
 */
@SuppressLint("AppCompatCustomView")
public class GYTitleDrawable extends TextView implements IPagerTitleView {
    public GYTitleDrawable(Context context) {
        super(context);
    }

    public GYTitleDrawable(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GYTitleDrawable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }
}
