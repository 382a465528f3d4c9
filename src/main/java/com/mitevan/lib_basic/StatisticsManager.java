/*
 * Analytics entry point. onEvent forwards custom events and their string map to UmengManager,
 * while both track overloads accept an event and do nothing with it. The nested beans are plain
 * parameter holders whose setters return the bean, so calls can be chained, and the values are
 * then read from the public fields.
 */
package com.mitevan.lib_basic;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * 统计入口类，各模块的统计类继承它
 */
public class StatisticsManager {

    /**
     * 自定义事件，走友盟
     */
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        // The map is passed on as given, so its keys and values are what appear as the event's
        // attributes.
        UmengManager.onEvent(context, eventId, map);
    }

    /**
     * 诸葛事件。诸葛统计服务不在，事件不发出
     */
    public static void track(Context context, String eventName) {
    }

    /**
     * Behaves like the two-argument form: the properties object is ignored.
     */
    public static void track(Context context, String eventName, JSONObject properties) {
    }

    /**
     * 知识点树的统计参数
     */
    public static class StatsBean {
        /**
         * Public mutable fields, so setters and direct writes both work; unset fields keep their
         * defaults of 0, false or null.
         */
        public int level;
        public boolean expand;
        public String type;

        /**
         * Returns this so calls chain, for example new StatsBean().setLevel(2).setExpand(true).
         */
        public StatsBean setLevel(int level) {
            this.level = level;
            return this;
        }

        public StatsBean setExpand(boolean expand) {
            this.expand = expand;
            return this;
        }

        public StatsBean setType(String type) {
            this.type = type;
            return this;
        }
    }

    /**
     * 公开课的统计参数
     */
    public static class OpenCourseStatsBean {
        /**
         * Every field is a String, including the time, the limit flag and the states, so callers
         * format values as text before setting them; unset fields stay null.
         */
        public String courseName;
        public String teacherName;
        public String enterTime;
        public String from;
        public String orderStates;
        public String isExceedOrderLimit;
        public String sharePlatform;
        public String shareFailedStates;
        public String shareFailedReason;

        public OpenCourseStatsBean setCourseName(String courseName) {
            this.courseName = courseName;
            return this;
        }

        public OpenCourseStatsBean setTeacherName(String teacherName) {
            this.teacherName = teacherName;
            return this;
        }

        public OpenCourseStatsBean setEnterTime(String enterTime) {
            this.enterTime = enterTime;
            return this;
        }

        public OpenCourseStatsBean setFrom(String from) {
            this.from = from;
            return this;
        }

        public OpenCourseStatsBean setOrderStates(String orderStates) {
            this.orderStates = orderStates;
            return this;
        }

        public OpenCourseStatsBean setIsExceedOrderLimit(String isExceedOrderLimit) {
            this.isExceedOrderLimit = isExceedOrderLimit;
            return this;
        }

        public OpenCourseStatsBean setSharePlatform(String sharePlatform) {
            this.sharePlatform = sharePlatform;
            return this;
        }

        public OpenCourseStatsBean setShareFailedStates(String shareFailedStates) {
            this.shareFailedStates = shareFailedStates;
            return this;
        }

        public OpenCourseStatsBean setShareFailedReason(String shareFailedReason) {
            this.shareFailedReason = shareFailedReason;
            return this;
        }
    }
}
