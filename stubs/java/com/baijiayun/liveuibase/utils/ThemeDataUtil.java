// Stand-in for the Baijia live UI SDK: reads a colour attribute from the context's theme, else from the UI's default theme (LiveUIBaseDefaultTheme).
package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.baijiayun.liveuibase.R;

public class ThemeDataUtil {

    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrId, value, true)) {
            Resources.Theme defaultTheme = context.getResources().newTheme();
            defaultTheme.applyStyle(R.style.LiveUIBaseDefaultTheme, true);
            if (!defaultTheme.resolveAttribute(attrId, value, true)) {
                throw new Resources.NotFoundException("No colour for attribute 0x" + Integer.toHexString(attrId));
            }
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return ContextCompat.getColor(context, value.resourceId);
    }
}
