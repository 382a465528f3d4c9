/*
 * Converts between date strings, `Date`, `Calendar` and millisecond timestamps using caller-given
 * patterns, and formats second counts as durations. Parsing goes through `stringToDate`, which
 * returns null for empty or unparsable text. `formatStr2Date` and `dateToTimestamp` pass that null
 * on as null or 0.
 */
package com.mitevan.lib_basic;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时长的格式化
 */
public class YaoguoDateUtils {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String dateToString(Calendar calendar, String format) {
        if (calendar == null) {
            return "";
        }
        // A new formatter per call means no formatter state is shared between threads. A null
        // calendar gives "".
        return new SimpleDateFormat(format, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 按format解析，解析不了返回null
     */
    public static Date stringToDate(String str, String format) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // `parse(String)` only needs the start of the text to match `format`, so trailing
            // characters after a match are ignored rather than rejected.
            return new SimpleDateFormat(format, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss"
     */
    public static Date formatStr2Date(String str) {
        return stringToDate(str, DATE_TIME_FORMAT);
    }

    /**
     * 毫秒时间戳，解析不了为0
     */
    public static long dateToTimestamp(String str, String format) {
        Date date = stringToDate(str, format);
        // 0 stands for unparsable input, which cannot be told apart from the epoch itself.
        return date == null ? 0 : date.getTime();
    }

    public static String timestampToDate(long timestamp, String format) {
        // The timestamp is rendered in the device's default time zone.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * 起止日期显示为 "yyyy.MM.dd-yyyy.MM.dd"
     */
    public static String getFormatForYearMonthDay(Date start, Date end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        // A null side becomes empty while the dash stays, so only a start date gives
        // "yyyy.MM.dd-".
        String startStr = start == null ? "" : format.format(start);
        String endStr = end == null ? "" : format.format(end);
        return startStr + "-" + endStr;
    }

    /**
     * date已经过去返回true。onlyDay为true时只比日期：今天之前才算过去
     */
    public static boolean compareToToady(Date date, boolean onlyDay) {
        if (date == null) {
            return false;
        }
        if (onlyDay) {
            Calendar today = Calendar.getInstance();
            // Today at 00:00:00.000 local time is the cut-off, so any moment today counts as not
            // past and yesterday or earlier counts as past.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return date.before(today.getTime());
        }
        // Without `onlyDay`, the comparison is against the current millisecond.
        return date.before(new Date());
    }

    /**
     * 秒数显示为 mm:ss，分钟不折成小时，如125为"02:05"，5400为"90:00"
     */
    public static String formatSec(long seconds) {
        if (seconds < 0) {
            // Negative input is clamped, so it shows as "00:00".
            seconds = 0;
        }
        long minute = seconds / 60;
        long second = seconds % 60;
        return (minute < 10 ? "0" + minute : String.valueOf(minute)) + ":"
                + (second < 10 ? "0" + second : String.valueOf(second));
    }

    /**
     * 秒数显示为 "x分x秒"，不足一分钟只显示秒
     */
    public static String formatMinuteSec(long seconds) {
        if (seconds < 60) {
            return seconds + "秒";
        }
        // 125 gives "2分5秒", and exactly 60 gives "1分0秒". Negative values fall into the
        // seconds-only branch, so -5 gives "-5秒".
        return seconds / 60 + "分" + seconds % 60 + "秒";
    }
}
