/*
 * Text view that picks its background and text colors from a day and a night attribute pair,
 * according to the app's night mode when the view is built. All constructors reach the
 * three-argument one, which reads the four colors, recycles the TypedArray and then applies them.
 */
package com.mitevan.lib_basic.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.R;

/**
 * 根据夜间模式替换字体色及背景
 */

public class YGThemeTextView extends AppCompatTextView {

    private int mLightBackgroundColor;
    private int mNightBackgroundColor;
    private int mLightTextColor;
    private int mNightTextColor;

    public YGThemeTextView(Context context) {
        this(context, null);
    }

    private void init(AttributeSet attrs) {
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.YGThemeTextView);
        mLightBackgroundColor = t.getColor(R.styleable.YGThemeTextView_mode_light_background_color, 0);
        mNightBackgroundColor = t.getColor(R.styleable.YGThemeTextView_mode_night_background_color, 0);
        mLightTextColor = t.getColor(R.styleable.YGThemeTextView_mode_light_text_color, 0);
        mNightTextColor = t.getColor(R.styleable.YGThemeTextView_mode_night_text_color, 0);
        t.recycle();
    }

    private void setNightLight() {
        // Each pair is applied only when both of its colors are non-zero, so either pair can be
        // left out of the layout and that property keeps its normal value.
        if (mLightBackgroundColor != 0 && mNightBackgroundColor != 0) {
            setBackgroundColor(NightModeManager.isNightMode(ContextUtil.getContext()) ? mNightBackgroundColor : mLightBackgroundColor);
        }

        if (mLightTextColor != 0 && mNightTextColor != 0) {
            // The mode is checked only when the view is built, and no later change updates these
            // colors.
            setTextColor(NightModeManager.isNightMode(ContextUtil.getContext()) ? mNightTextColor : mLightTextColor);

        }
    }

    public YGThemeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YGThemeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
        setNightLight();
    }
}
