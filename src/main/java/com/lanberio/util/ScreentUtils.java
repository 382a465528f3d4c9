/*
 * Screen helpers for an Android activity: dp to px conversion, display size reported by
 * orientation, and brightness control both as a system setting and for one window. The static
 * width and height are read from the default display on the first size query and reused
 * afterwards. An instance remembers in isAutoOPenScreen whether setScreenOn found automatic
 * brightness on, so closeScreenON on that same instance can switch the system mode back;
 * setScreenOn has to run first.
 */
package com.lanberio.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

public class ScreentUtils {

    /**
     * Cached pixel sizes, 0 until the first size query; they are not refreshed on rotation.
     */
    private static int screenWidth =0;
    private static int screenHeight = 0;
    /**
     * Set to true only by setScreenOn when it finds automatic mode on.
     */
    boolean isAutoOPenScreen = false;

    /**
     * dp 转 px
     *
     * @return
     */
    public static int dip2px(Context paramContext, float paramFloat) {
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (0.5F + paramFloat
                * paramContext.getResources().getDisplayMetrics().density);
    }

    /**
     * 获得屏幕亮度
     *
     * @param paramActivity
     * @return
     */
    public static int getScreenBrightness(Activity paramActivity) {
        // Stays 0 when the setting cannot be read.
        int brightness = 0;
        ContentResolver localContentResolver = paramActivity
                .getContentResolver();
        try {
            brightness = Settings.System.getInt(localContentResolver,
                    "screen_brightness");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightness;
    }

    /**
     * 获得屏幕高度
     *
     * @param paramContext
     * @return
     */
    public static int getScreenHeight(Context paramContext, boolean isLandScape) {

        // The display is read again only while either cached side is still 0.
        if (screenHeight == 0 || screenWidth == 0)
            initScrrenWidth_Height(paramContext);
        int tmpScreenHeight = 0;
        // True returns the shorter cached side, false the longer. For 1080x2340, true gives 1080.
        if (isLandScape){
            tmpScreenHeight = Math.min(screenHeight, screenWidth);
        }else {
            tmpScreenHeight = Math.max(screenHeight, screenWidth);
        }
        return tmpScreenHeight;
    }

    /**
     * 获得屏幕宽度
     *
     * @param paramContext
     * @return
     */
    public static int getScreenWidth(Context paramContext, boolean isLandScape) {
        if (screenHeight == 0 || screenWidth == 0)
            initScrrenWidth_Height(paramContext);
        int tmpscreenWidth = 0;
        // Opposite of getScreenHeight: true returns the longer side, false the shorter.
        if (isLandScape){
            tmpscreenWidth = Math.max(screenHeight, screenWidth);
        }else {
            tmpscreenWidth = Math.min(screenHeight, screenWidth);
        }
        return tmpscreenWidth;
    }

    /**
     * Stores the sizes for the current orientation; the getters take min or max, so the
     * orientation at caching time does not matter.
     */
    private static void initScrrenWidth_Height(Context paramContext) {
        WindowManager localWindowManager = (WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = localWindowManager.getDefaultDisplay().getWidth();
        screenHeight = localWindowManager.getDefaultDisplay().getHeight();
    }

    /**
     * 获得屏幕是否亮度设置为自动调节
     *
     * @param paramContentResolver
     * @return
     */
    public static boolean isAutoBrightness(ContentResolver paramContentResolver) {
        // Stays false when the mode setting is missing.
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(
                    paramContentResolver, "screen_brightness_mode") == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * 保存屏幕亮度
     *
     * @param paramContentResolver
     * @param brightness
     */
    public static void saveBrightness(ContentResolver paramContentResolver, int brightness) {
        // Writes the system-wide setting and notifies observers of its URI; writing needs the
        // WRITE_SETTINGS permission.
        Uri localUri = Settings.System.getUriFor("screen_brightness");
        Settings.System.putInt(paramContentResolver, "screen_brightness", brightness);
        paramContentResolver.notifyChange(localUri, null);
    }

    /**
     * 设置屏幕的亮度
     *
     * @param activity
     * @param brightness
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps the 0..255 scale to the window's 0..1 range, e.g. 128 gives about 0.502; only this
        // window is affected.
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 设置屏幕为自动调节
     *
     * @param activity
     */
    public static void startAutoBrightness(Activity activity) {
        // Changes the system-wide mode, not just this app's.
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /**
     * 停止屏幕为自动调节
     *
     * @param activity
     */
    public static void stopAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Restores automatic mode only if setScreenOn found it on; otherwise it leaves the system in
     * manual mode.
     */
    public void closeScreenON(Activity activity){
        if (isAutoOPenScreen){
            startAutoBrightness(activity);
        }else {
            stopAutoBrightness(activity);
        }
    }

    /**
     * Turns system auto mode off first and records that it was on, then applies the brightness to
     * this window only.
     */
    public void setScreenOn(Activity activity, int brightness) {
        boolean isAutoBrightness= this.isAutoBrightness(activity.getContentResolver());
        if (isAutoBrightness){
            isAutoOPenScreen=true;
            stopAutoBrightness(activity);
        }
        setBrightness(activity, brightness);
    }

}
