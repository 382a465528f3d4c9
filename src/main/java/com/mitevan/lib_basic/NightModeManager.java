package com.mitevan.lib_basic;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * 夜间/日间 模式管理类（切换夜间模式、切换字体大小）.
 */
public class NightModeManager {

    public static final String NIGHT_MODE_KEY = "night_mode";

    public static final String TEXT_SIZE_LEVEL = "text_size_level";

    /**
     * 设置当前的夜间/日间模式.
     */
    public static void changeNightModeStatus(Context context, boolean isNightMode) {
        // Mode and text size share one file, named with the package name followed by "night_mode".
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName() + NIGHT_MODE_KEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(NIGHT_MODE_KEY, isNightMode);
        // commit blocks until written, so a following isNightMode call sees the new value.
        editor.commit();
    }

    /**
     * 获取当前是否是夜间模式.
     *
     * @return true - 夜间模式, false - 日间模式
     */
    public static boolean isNightMode(Context context) {
        return context.getSharedPreferences(context.getPackageName() + NIGHT_MODE_KEY, Context.MODE_PRIVATE).getBoolean(NIGHT_MODE_KEY, false);
    }

    /**
     * @return 字体大小等级，默认为1
     */
    public static float getTextSizeLevel(Context context) {
        // Returns 1 until setTextSizeLevel has stored a value.
        return context.getSharedPreferences(context.getPackageName() + NIGHT_MODE_KEY, Context.MODE_PRIVATE).getFloat(TEXT_SIZE_LEVEL, 1);
    }

    /**
     * @param level 字体大小等级
     */
    public static void setTextSizeLevel(Context context, float level) {
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName() + NIGHT_MODE_KEY, Context.MODE_PRIVATE).edit();
        editor.putFloat(TEXT_SIZE_LEVEL, level);
        editor.commit();
    }

    /**
     * 切换图片资源.
     *
     * @param noCModelRes 日间模式图片
     * @param cModelRes   夜间模式图片
     * @param view        待切换的View
     */
    public static void changeImageRes(@DrawableRes int noCModelRes, @DrawableRes int cModelRes, ImageView view) {
        // The mode is read through ContextUtil.getContext(), not through the view's context.
        if (isNightMode(ContextUtil.getContext()))
            view.setImageResource(cModelRes);
        else
            view.setImageResource(noCModelRes);
    }

    /**
     * 切换背景色 color int，一般为十六进制，比如：0xffffff.
     *
     * @param noCModelColor 日间模式背景颜色
     * @param cModelColor   夜间模式背景颜色
     * @param views         待切换的View
     */
    public static void changeBackgroundColor(@ColorInt int noCModelColor, @ColorInt int cModelColor, View... views) {
        // The mode is read again for each view; an empty views array changes nothing.
        for (View view : views) {
            if (isNightMode(ContextUtil.getContext()))
                view.setBackgroundColor(cModelColor);
            else
                view.setBackgroundColor(noCModelColor);
        }
    }

    /**
     * 切换背景色 color res id.
     *
     * @param noCModelColor 日间模式背景颜色资源
     * @param cModelColor   夜间模式背景颜色资源
     * @param views         待切换View
     */
    public static void changeBackgroundColorRes(@ColorRes int noCModelColor, @ColorRes int cModelColor, View... views) {
        // Takes color resource ids, which pass through ContextCompat.getColor with
        // ContextUtil.getContext() before being set; color ints do not belong here.
        for (View view : views) {
            if (isNightMode(ContextUtil.getContext()))
                view.setBackgroundColor(ContextCompat.getColor(ContextUtil.getContext(), cModelColor));
            else
                view.setBackgroundColor(ContextCompat.getColor(ContextUtil.getContext(), noCModelColor));
        }
    }

    /**
     * 切换字体颜色 color.
     *
     * @param noCModelColor 日间模式字体颜色
     * @param cModelColor   夜间模式字体颜色
     * @param views         待切换View
     */
    public static void changeTextColor(@ColorInt int noCModelColor, @ColorInt int cModelColor, TextView... views) {
        // Same ARGB rule as changeBackgroundColor: an alpha of 0 makes the text invisible.
        for (TextView view : views) {
            if (isNightMode(ContextUtil.getContext()))
                view.setTextColor(cModelColor);
            else
                view.setTextColor(noCModelColor);
        }
    }

    /**
     * 切换字体颜色 color res id.
     *
     * @param noCModelColor 日间模式字体颜色资源
     * @param cModelColor   夜间模式字体颜色资源
     * @param views         待切换View
     */
    public static void changeTextColorRes(@ColorRes int noCModelColor, @ColorRes int cModelColor, TextView... views) {
        // Takes color resource ids, handled the same way as in changeBackgroundColorRes for each
        // view.
        for (TextView view : views) {
            if (isNightMode(ContextUtil.getContext()))
                view.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), cModelColor));
            else
                view.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), noCModelColor));
        }
    }

}
