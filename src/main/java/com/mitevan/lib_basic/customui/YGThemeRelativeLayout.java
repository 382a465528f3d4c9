/*
 * Relative layout that sets its background color once, when built, choosing between a light and a
 * night color attribute according to NightModeManager. If either attribute is zero or missing, the
 * background from the layout remains. Because the check runs only in the constructor, a mode
 * change applies only to newly created views.
 */
package com.mitevan.lib_basic.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.R;

public class YGThemeRelativeLayout extends RelativeLayout {

    private int mNightBackgroundColor;
    private int mLightBackgroundColor;

    public YGThemeRelativeLayout(Context context) {
        this(context, null);
    }

    public YGThemeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YGThemeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fills both color fields before setNightLight reads them.
        init(attrs);
        setNightLight();
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.YGThemeRelativeLayout);
        // The default 0 is also the value of a fully transparent color, so both cases look the
        // same to the check below.
        mLightBackgroundColor = a.getColor(R.styleable.YGThemeRelativeLayout_mode_light_background_color,0);
        mNightBackgroundColor = a.getColor(R.styleable.YGThemeRelativeLayout_mode_night_background_color,0);
        a.recycle();
    }

    private void setNightLight() {
        // Returning early when either color is zero leaves the background from the layout, such as
        // one set by android:background, in place.
        if (mLightBackgroundColor == 0 || mNightBackgroundColor == 0) {
            return;
        }
        if (NightModeManager.isNightMode(ContextUtil.getContext())) {// 夜间
            setBackgroundColor(mNightBackgroundColor);
        } else {// 白天
            setBackgroundColor(mLightBackgroundColor);
        }
    }
}
