/*
 * Static helpers for an Android client: device and screen queries, dp and px conversion, date and
 * duration formatting, and server rotation. getDrawPoints turns a map of numbered coordinate
 * strings into points. getPath then draws a smoothed curve through those points, scaled from a
 * 640x480 space to the display. stringTime2long and long2TimeString convert between "HH:mm:ss"
 * strings and millisecond durations.
 */
package com.lanberio.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.graphics.Path;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lanberio.bean.DrawPointBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    public static boolean detectOpenGLES20(Context context) {
        ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means OpenGL ES
        // 2.0 or later.
        if (info.reqGlEsVersion >= 0x20000) {
            return true;
        } else {
            return false;
        }
    }

    public static int dp2px(Context c, float value) {
        final float scale = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, for example 3 dp at density 1.5 gives 4.5 + 0.5,
        // which truncates to 5.
        return (int) (value * scale + 0.5f);
    }
    public static String getCurrentDayTime(){
        String str = "";
        Date date = new Date();
        // Uses the default locale and time zone of the device.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
       str = format.format(date);
        return str;
    }
    public static String getDevInfo(){
        long timeStamp = System.currentTimeMillis();
        String mModel = android.os.Build.MODEL;
        String mVersion = android.os.Build.VERSION.RELEASE;
        String brand = Build.BRAND;
        JSONObject infoJson = new JSONObject();
        String device = String.format("sys=%1$s_%2$s_%3$s,sdkversion=_2.6.2.1", brand, mModel, mVersion);
        try {
            infoJson.put("ua", device);
            infoJson.put("mic", "specker");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return infoJson.toString();
    }

    /**
     * Keys must be integer strings, because a non-numeric key throws NumberFormatException during
     * the sort. After a numeric sort, consecutive keys give x and then y, so keys "0" to "3" give
     * points (v0, v1) and (v2, v3). A null map gives null. An odd key count gives an empty list.
     */
    public static ArrayList<DrawPointBean> getDrawPoints(HashMap<String, String> map) {

        if (map == null) {
            return null;
        }

        ArrayList<DrawPointBean> drawPoints = new ArrayList<DrawPointBean>();

        List<String> keys = new ArrayList<String>();
        keys.addAll(map.keySet());

        int size = keys.size();
        if(size % 2 != 0){
            return drawPoints;
        }

        // Sorting numerically rather than as text keeps "10" after "9".
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                int l = Integer.parseInt(lhs);
                int r = Integer.parseInt(rhs);
                return l - r;
            }
        });

        for (int i = 0; i < size; i += 2) {
            String xStr = map.get(keys.get(i));
            float x = Float.valueOf(xStr);

            String yStr = map.get(keys.get(i + 1));
            float y = Float.valueOf(yStr);

            drawPoints.add(new DrawPointBean(x, y));
        }

        return drawPoints;
    }

    public static boolean getOrientation(Context context) {
        int or = context.getResources().getConfiguration().orientation;
        if (or == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Points are in a 640x480 space and are scaled to the display size. Each segment is a cubic
     * curve whose control points lie 0.2 of the way along the neighbouring-point tangents. The
     * curve is appended to the given path, which is returned unchanged for a null or empty list.
     */
    public static Path getPath(Path path, List<DrawPointBean> list, float displayWidth, float displayHeight) {

        if (list != null && list.size() > 0) {
            int size = list.size();
            DrawPointBean old = list.get(0);
            DrawPointBean beforeOld = old;
            DrawPointBean curr = null;
            DrawPointBean next = null;
            int nextIndex = -1;

            path.moveTo(old.drawX * displayWidth / 640, old.drawY * displayHeight
                    / 480);

            // Smooth curve through the points, control points from the neighbouring points
            for (int i = 1; i < size; i++) {
                // From the second pass on, curr already equals list.get(i), because the previous
                // pass set it to next.
                if (nextIndex != i) {
                    curr = list.get(i);
                }

                // At the last point there is no successor, so next repeats curr and the closing
                // tangent uses curr minus old.
                nextIndex = i + 1 < list.size() ? i + 1 : i;
                next = list.get(nextIndex);

                path.cubicTo(
                        old.drawX * displayWidth / 640 + (curr.drawX - beforeOld.drawX) * 0.2f * displayWidth / 640,
                        (old.drawY * displayHeight / 480 + (curr.drawY - beforeOld.drawY) * 0.2f * displayHeight / 480) * 1.0f,
                        curr.drawX * displayWidth / 640 - (next.drawX - old.drawX) * 0.2f * displayWidth / 640,
                        (curr.drawY * displayHeight / 480 - (next.drawY - old.drawY) * 0.2f * displayHeight / 480) * 1.0f,
                        curr.drawX * displayWidth / 640,
                        curr.drawY * 1.0f * displayHeight / 480);

                beforeOld = old;
                old = curr;
                curr = next;
            }

        }
        return path;
    }

    public static int getScreenHeight(Context mContext) {
        if (mContext == null)
            return 0;

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float density = dm.density;
        int screenHeight = dm.heightPixels;

        return screenHeight;
    }

    public static int getScreenWidth(Context mContext) {
        if (mContext == null)
            return 0;

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float density = dm.density;
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    public static String long2DateString(long s){
        String str;

        // Formats a wall-clock time of day in the default time zone, not a duration.
        str = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(s));
        return str;
    }

    /**
     * Formats a duration in milliseconds, and hours wrap at 24. For example, 3,723,000 ms gives
     * 01:02:03. Negative input gives 00:00:00.
     */
    public static String long2TimeString(long ts) {
        if (ts < 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", 0, 0, 0);
        } else {
            long ss = (ts / 1000) % 60;
            long mi = (ts / (60 * 1000)) % 60;
            long hh = (ts / (60 * 60 * 1000)) % 24;
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hh, mi, ss);
        }
    }

    public static int px2dp(Context c, float pxValue) {
        final float scale = c.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Inverse of long2TimeString: "01:02:03" gives 3,723,000 ms. The regex limits hours to 99, so
     * the int arithmetic stays below 356,400,000 and cannot overflow. A badly formatted string
     * throws a RuntimeException.
     */
    public  static long  stringTime2long(String stringTime){
        if(!valiDateTimeWithLongFormat(stringTime)){
            throw new RuntimeException("你传入的课程时间格式不对");
        }
        long longTime = 0;
        String[] times = stringTime.split(":");
        int hour = Integer.parseInt(times[0]);
        int minute = Integer.parseInt(times[1]);
        int second = Integer.parseInt(times[2]);
        longTime = minute * 60 * 1000 + second * 1000 + hour * 60 * 60 * 1000;
        return longTime;
    }

    /**
     * Picks a server by retry count modulo the list size. For example, three servers and retry
     * count 4 give index 1. A null or empty list falls back to the default. A trailing "/" is
     * always appended.
     */
    public static String switchServer(String defaultServer,List<String> mServerList, int mSwitchRetryCnt) {

        String server = defaultServer + "/";

        if (mServerList != null && mServerList.size() > 0) {
            if (mServerList.size() == 1) {
                server = mServerList.get(0) + "/";
            }
            else {
                if (mSwitchRetryCnt >= mServerList.size()) {
                    int index = mSwitchRetryCnt % mServerList.size();
                    server = mServerList.get(index) + "/";
                } else {
                    server = mServerList.get(mSwitchRetryCnt) + "/";
                }
            }
        }
        return server;
    }
    private static boolean valiDateTimeWithLongFormat(String timeStr) {
        // Exactly two hour digits from 00 to 99, and minutes and seconds from 00 to 59.
        String format = "^[0-9][0-9]:[0-5][0-9]:[0-5][0-9]$";
        Pattern pattern = Pattern.compile(format);
        Matcher m = pattern.matcher(timeStr);
        return m.matches();
    }



}
