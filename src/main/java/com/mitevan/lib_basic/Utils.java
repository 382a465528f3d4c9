/*
 * Groups static helpers used across the app. They parse and format dates, format numbers and
 * masked strings, and validate input. They also query system state, convert dp and sp to pixels,
 * wire small view behaviors, and render views into bitmaps. Date helpers all go through
 * `stringToDate`, which sets how unparsable text ends up: null, an empty string, zero or the input
 * unchanged. The size helpers fall back to `ContextUtil.getContext()` when given a null context.
 */
package com.mitevan.lib_basic;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mitevan.lib_basic.customui.YaoguoReportRichTextView;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具：日期、尺寸、校验、截图等
 */
public class Utils {

    /**
     * Shared patterns for the date helpers. `DATE_FORMAT` also serves to strip the time of day in
     * `dateMinusNow`.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    // ---------------- 日期 ----------------

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss"，也接受只有日期的 "yyyy-MM-dd"；解析不了返回null
     */
    public static Date stringToDate(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // The full pattern is tried first because `parse(String)` may stop before the end of
            // the text. Trying the date-only pattern first would read a date-time string as
            // midnight and silently drop its time. A new formatter is made per call, so no
            // formatter state is shared between threads.
            return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(str);
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    public static String dateToString(Date date, String format) {
        if (date == null) {
            return "";
        }
        // A null date gives an empty string. So `getHMByDate` and `getYMDByDate` return "" for
        // text that cannot be parsed.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /**
     * 日期字符串换成另一种格式，解析不了原样返回
     */
    public static String switchDate(String date, String format) {
        Date d = stringToDate(date);
        return d == null ? date : dateToString(d, format);
    }

    /**
     * 时间离现在还有多少秒，已过去为负，解析不了为0
     */
    public static long getSecondsByDateMinusNow(String date) {
        Date d = stringToDate(date);
        if (d == null) {
            return 0;
        }
        // Long division truncates toward zero: 1.9 s ahead gives 1, and 1.9 s past gives -1.
        return (d.getTime() - System.currentTimeMillis()) / 1000;
    }

    /**
     * 日期离今天还有多少天（按自然日算），已过去为负，解析不了为0
     */
    public static long dateMinusNow(String date) {
        Date d = stringToDate(date);
        if (d == null) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
            // Formatting to `yyyy-MM-dd` and parsing back moves both instants to local midnight,
            // so only calendar days count. A target tomorrow at 00:30, checked today at 23:50,
            // gives 1 rather than 0.
            long day = format.parse(format.format(d)).getTime();
            long today = format.parse(format.format(new Date())).getTime();
            // Rounding the millisecond difference absorbs days of 23 or 25 hours around
            // daylight-saving changes.
            return Math.round((day - today) / (24 * 60 * 60 * 1000.0));
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 时间还没到返回true
     */
    public static boolean compareDate(String date) {
        // Zero covers both unparsable input and a time less than a second ahead, and both give
        // false.
        return getSecondsByDateMinusNow(date) > 0;
    }

    public static String getHMByDate(String date) {
        return dateToString(stringToDate(date), "HH:mm");
    }

    public static String getYMDByDate(String date) {
        return dateToString(stringToDate(date), DATE_FORMAT);
    }

    /**
     * 秒数换成 HH:mm:ss，小时不按天折回
     */
    public static String secToTime(int seconds) {
        if (seconds <= 0) {
            return "00:00:00";
        }
        // Hours are not reduced modulo 24. 3725 gives 01:02:05, and 90000 gives 25:00:00.
        int hour = seconds / 3600;
        int minute = seconds / 60 % 60;
        int second = seconds % 60;
        return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
    }

    /**
     * 不足两位补0
     */
    public static String unitFormat(int i) {
        // Only 0 to 9 are padded. Negative values and values of 10 or more come back as plain
        // `String.valueOf`, for example -5 gives "-5".
        return (i >= 0 && i < 10) ? "0" + i : String.valueOf(i);
    }

    // ---------------- 数字与字符串 ----------------

    /**
     * 四舍五入保留几位小数
     */
    public static double setDecimalPoint(double value, int scale) {
        // Rounding starts from the decimal text of the double, not its exact binary value. So
        // 2.675 with scale 2 gives 2.68, where `new BigDecimal(2.675)` would round to 2.67.
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 比率换成百分数（不带%），如0.753为"75"
     */
    public static String rateToPercent(double rate) {
        // The result is not capped at 100, so 1.2 gives "120".
        return String.valueOf(Math.round(rate * 100));
    }

    public static int strToInt(String str, int defValue) {
        try {
            // A null string, a non-number or a value outside the int range all throw
            // `NumberFormatException` and yield `defValue`.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static boolean isInteger(String str) {
        // Only an optional minus and digits are accepted, with no length limit. A true result does
        // not guarantee that `strToInt` fits the value into an int.
        return !TextUtils.isEmpty(str) && Pattern.matches("^-?\\d+$", str);
    }

    public static boolean stringNotNull(String str) {
        // Null, blank or whitespace-only strings and the exact literal "null" count as absent.
        return str != null && str.trim().length() > 0 && !"null".equals(str);
    }

    public static String getEditTextStr(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * 手机号中间四位换成*，如138****1234
     */
    public static String dealMobileNum(String mobile) {
        // Only the length is checked. Any text of 11 or more characters keeps its first 3
        // characters, gets 4 stars, and keeps everything from index 7 on.
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 保留前后各keep个字符，中间换成*；太短时只保留前keep个
     */
    public static String getStarString(String content, int keep) {
        if (content == null || content.length() <= keep) {
            return content;
        }
        // With `keep` 3, "abcdefgh" (length 8 > 6) gives `end` 5 and "abc**fgh". "abcde" (length 5
        // ≤ 6) gives `end` 5 and "abc**". In the short case `end` equals the length, so no tail is
        // kept.
        int end = content.length() > keep * 2 ? content.length() - keep : content.length();
        StringBuilder sb = new StringBuilder(content.substring(0, keep));
        for (int i = keep; i < end; i++) {
            sb.append('*');
        }
        return sb.append(content.substring(end)).toString();
    }

    /**
     * 把html中的tag替换成newTag，并设置字号（px）
     */
    public static String replacePTag(String html, String tag, String newTag, int fontSize) {
        if (html == null) {
            return "";
        }
        // `String.replace` swaps every literal occurrence of `tag`, not a pattern. The whole
        // fragment is then wrapped in a body carrying the pixel font size.
        return "<body style=\"font-size:" + fontSize + "px;\">" + html.replace(tag, newTag) + "</body>";
    }

    public static String getURLEncoderString(String str) {
        if (str == null) {
            return "";
        }
        try {
            // `URLEncoder` uses form encoding, so a space becomes "+" rather than "%20".
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * 32位小写MD5
     */
    public static String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // `b & 0xff` turns the signed byte into 0..255, so each byte prints as exactly two
                // hex digits. The 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
    }

    // ---------------- 校验 ----------------

    /**
     * 11位，1开头
     */
    public static boolean isMobile(String mobile) {
        // Exactly 11 digits starting with 1; the later digits are not checked further.
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * 5到11位数字，不以0开头
     */
    public static boolean isQQCorrect(String qq) {
        // The first digit is 1-9 and 4 to 10 more digits follow, giving 5 to 11 digits in total.
        return qq != null && Pattern.matches("^[1-9]\\d{4,10}$", qq);
    }

    // ---------------- 系统 ----------------

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, `getActiveNetworkInfo` returns null and the result is false.
        // Only `TYPE_WIFI` counts, so Ethernet or mobile data give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for basic package info only. A `NameNotFoundException` is read as "not
            // installed".
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 删除文件，目录连同其中内容一起删除
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // Children are deleted first because `File.delete` fails on a non-empty directory.
            // `listFiles` returns null on an I/O error, and then only the directory delete is
            // tried. Its boolean result is ignored.
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        file.delete();
    }

    /**
     * 重建菜单
     */
    public static void updateMenu(Activity activity) {
        // This makes the framework rebuild the options menu through the activity's menu callbacks.
        activity.invalidateOptionsMenu();
    }

    // ---------------- 尺寸 ----------------

    private static DisplayMetrics getDisplayMetrics(Context context) {
        // A null context is replaced by `ContextUtil.getContext()`, which lets the no-argument
        // width and height helpers work.
        Context c = context != null ? context : ContextUtil.getContext();
        return c.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to nearest. At density 1.5, 15 dp is
        // 22.5 and becomes 23.
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // `scaledDensity` includes the user's font scale, so sp sizes follow the system text-size
        // setting.
        return (int) (sp * getDisplayMetrics(context).scaledDensity + 0.5f);
    }

    /**
     * context为null时取全局Context
     */
    public static int getWindowWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getWindowWidth() {
        return getWindowWidth(null);
    }

    public static int getWindowHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getWindowHeight() {
        return getWindowHeight(null);
    }

    // ---------------- 视图 ----------------

    public static void showRichText(Activity activity, YaoguoRichTextView textView, String content) {
        textView.setRichText(content);
    }

    public static void showRichText(Activity activity, YaoguoReportRichTextView textView, String content) {
        textView.setRichText(content);
    }

    /**
     * 获得焦点时隐藏提示文字，失去焦点时恢复
     */
    public static void setEditTextHintHideOnFocus(final EditText editText, final String hint) {
        editText.setHint(hint);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is blanked while the field has focus and restored from the captured
                // `hint` when focus leaves.
                editText.setHint(hasFocus ? "" : hint);
            }
        });
    }

    /**
     * 长按复制文字
     */
    public static void setTextLongClickCopy(final TextView textView) {
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The text is read when the press happens, so the latest content is copied.
                cm.setPrimaryClip(ClipData.newPlainText("text", textView.getText()));
                ToastManager.showToast(v.getContext(), "复制成功");
                // Returning true consumes the long press, so no further long-click handling runs
                // after the copy.
                return true;
            }
        });
    }

    public static void setTextUnderLine(TextView textView) {
        // OR-ing the flag keeps the paint's other flags and adds the underline.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    // ---------------- 截图 ----------------

    private static Bitmap drawView(View view, int width, int height, boolean whiteBackground) {
        // `Bitmap.createBitmap` rejects zero sizes, so each side is at least 1. A view not yet
        // laid out yields a 1x1 bitmap. The ARGB bitmap starts transparent, which is why the white
        // fill comes before `view.draw`.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (whiteBackground) {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * ScrollView按内容全高截图
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int height = 0;
        // The children's heights are summed, so the bitmap covers the scrollable content rather
        // than just the visible viewport.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        return drawView(scrollView, scrollView.getWidth(), height, true);
    }

    public static Bitmap getBitmapByView(ViewGroup view) {
        return drawView(view, view.getWidth(), view.getHeight(), true);
    }

    /**
     * ViewPager只截当前显示的一页
     */
    public static Bitmap getBitmapByView(ViewPager viewPager) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(viewPager.getWidth(), 1),
                Math.max(viewPager.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // `View.draw` does not apply the pager's own scroll. Shifting the canvas by `-scrollX`
        // brings the page shown at that offset to the bitmap's origin.
        canvas.translate(-viewPager.getScrollX(), 0);
        viewPager.draw(canvas);
        return bitmap;
    }

    public static Bitmap shotScrollView(ScrollView scrollView) {
        // Same as `getBitmapByView(ScrollView)`: full content height on white.
        return getBitmapByView(scrollView);
    }

    /**
     * whiteBackground为false时保留原背景（透明处仍透明）
     */
    public static Bitmap shotLinearLayout(LinearLayout linearLayout, boolean whiteBackground) {
        // The layout is captured at its own measured width and height, without extending to
        // content that overflows it.
        return drawView(linearLayout, linearLayout.getWidth(), linearLayout.getHeight(), whiteBackground);
    }
}
