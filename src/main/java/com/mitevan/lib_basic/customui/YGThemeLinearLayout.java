/*
 * Linear layout that picks its background once at construction from two color attributes, one for
 * light mode and one for night mode. The choice follows NightModeManager's answer for the
 * application context. If either color is unset or zero, the background from the layout is left
 * untouched. Nothing here reacts to later mode changes, so the view must be recreated to switch.
 */
package com.mitevan.lib_basic.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.R;

/**
 * 夜间模式使用自定义的LinearLayout
 */
public class YGThemeLinearLayout extends LinearLayout {

    private int mNightBackgroundColor;
    private int mLightBackgroundColor;

    public YGThemeLinearLayout(Context context) {
        this(context, null);
    }

    public YGThemeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YGThemeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colors must be read before setNightLight, which tests them.
        init(attrs);
        setNightLight();
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.YGThemeLinearLayout);
        // A missing attribute reads as 0, the same value as fully transparent black, so a
        // transparent color here counts as unset.
        mLightBackgroundColor = a.getColor(
                R.styleable.YGThemeLinearLayout_mode_light_background_color, 0);
        mNightBackgroundColor = a.getColor(
                R.styleable.YGThemeLinearLayout_mode_night_background_color, 0);
        a.recycle();
    }

    private void setNightLight() {
        // Both colors must be nonzero; setting only one changes nothing.
        if (mLightBackgroundColor == 0 || mNightBackgroundColor == 0) {
            return;
        }
        // The application context is passed, not this view's context.
        if (NightModeManager.isNightMode(ContextUtil.getContext())) {// 夜间
            setBackgroundColor(mNightBackgroundColor);
        } else {// 白天
            setBackgroundColor(mLightBackgroundColor);
        }
    }
}
