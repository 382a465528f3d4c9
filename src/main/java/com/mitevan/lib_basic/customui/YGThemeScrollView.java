/*
 * Scroll container whose background comes from one of two color attributes, chosen by the app's
 * night mode when the view is built. Every constructor leads into the three-argument one, which
 * reads the attributes and then applies the color.
 */
package com.mitevan.lib_basic.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.R;

/**
 * 根据夜间模式替换背景
 */

public class YGThemeScrollView extends ScrollView {

    private int mLightBackgroundColor;
    private int mNightBackgroundColor;

    public YGThemeScrollView(Context context) {
        this(context, null);
    }

    private void init(AttributeSet attrs) {
        TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.YGThemeScrollView);
        mLightBackgroundColor = t.getColor(
                R.styleable.YGThemeScrollView_mode_light_background_color, 0);
        mNightBackgroundColor = t.getColor(
                R.styleable.YGThemeScrollView_mode_night_background_color, 0);
        t.recycle();
    }

    private void setNightLight() {
        // Both colors must be non-zero, since zero means the attribute was not set; otherwise the
        // background from the layout stays. The mode is read only here, so a later switch needs
        // the view rebuilt.
        if (mLightBackgroundColor != 0 && mNightBackgroundColor != 0) {
            setBackgroundColor(NightModeManager.isNightMode(ContextUtil.getContext()) ? mNightBackgroundColor : mLightBackgroundColor);
        }
    }

    public YGThemeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YGThemeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
        setNightLight();
    }
}
