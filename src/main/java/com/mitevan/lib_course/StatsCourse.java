/*
 * Course analytics helpers. Each static method copies a few OpenCourseStatsBean fields into a
 * JSONObject of properties and passes it to the inherited track with a fixed event name. Every
 * event name shares the "2.9-公开课-" prefix. The bean must be non-null, since every method reads its
 * fields directly.
 */
package com.mitevan.lib_course;

import android.content.Context;

import com.mitevan.lib_basic.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程统计入口类（公开课）
 */
public class StatsCourse extends StatisticsManager {

    /**
     * 弹出分享提示
     */
    public static void popupShareAlert(Context context, OpenCourseStatsBean bean) {
        // org.json's put with a null value removes the key, so a null bean field is simply left
        // out of the properties.
        JSONObject props = new JSONObject();
        try {
            props.put("课程名称", bean.courseName);
            props.put("老师名称", bean.teacherName);
        } catch (JSONException e) {
            // A JSONException is only printed. The event is still tracked with whatever properties
            // were put before it.
            e.printStackTrace();
        }
        // The same course and teacher pair is sent by the share-alert, share-result and enter-live
        // events, so these events can be joined on it.
        track(context, "2.9-公开课-弹出分享提示", props);
    }

    /**
     * 关闭分享提示
     */
    public static void closeShareAlertClick(Context context, OpenCourseStatsBean bean) {
        JSONObject props = new JSONObject();
        try {
            props.put("课程名称", bean.courseName);
            props.put("老师名称", bean.teacherName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(context, "2.9-公开课-关闭分享提示", props);
    }

    /**
     * 直播分享成功
     */
    public static void shareSuccess(Context context, OpenCourseStatsBean bean) {
        JSONObject props = new JSONObject();
        try {
            props.put("课程名称", bean.courseName);
            props.put("老师名称", bean.teacherName);
            // Only the success event adds the share platform.
            props.put("分享平台", bean.sharePlatform);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(context, "2.9-公开课-分享成功", props);
    }

    /**
     * 直播分享失败
     */
    public static void shareFailed(Context context, OpenCourseStatsBean bean) {
        JSONObject props = new JSONObject();
        try {
            props.put("课程名称", bean.courseName);
            props.put("老师名称", bean.teacherName);
            // A failure carries both a state and a reason from the bean.
            props.put("失败状态", bean.shareFailedStates);
            props.put("失败原因", bean.shareFailedReason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(context, "2.9-公开课-分享失败", props);
    }

    /**
     * 进入直播间
     */
    public static void enterOpenCourseLiveClick(Context context, OpenCourseStatsBean bean) {
        JSONObject props = new JSONObject();
        try {
            props.put("课程名称", bean.courseName);
            props.put("老师名称", bean.teacherName);
            props.put("进入时间", bean.enterTime);
            // Entry time and the way of entry are sent only with this event.
            props.put("进入方式", bean.from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(context, "2.9-公开课-进入直播间", props);
    }

    /**
     * 点击预约
     */
    public static void orderClick(Context context, OpenCourseStatsBean bean) {
        JSONObject props = new JSONObject();
        try {
            // Unlike the other events, the order events carry no course or teacher fields.
            props.put("预约状态", bean.orderStates);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(context, "2.9-公开课-点击预约", props);
    }

    /**
     * 预约成功
     */
    public static void orderSuccess(Context context, OpenCourseStatsBean bean) {
        JSONObject props = new JSONObject();
        try {
            // Only the flag about exceeding the order limit is sent.
            props.put("是否超出预约次数", bean.isExceedOrderLimit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(context, "2.9-公开课-预约成功", props);
    }
}
