/*
 * Builds the request for every VIP endpoint and passes it to the inherited Request methods.
 * asyncRequest takes only a URL, and postRequest also takes a form map. Each base URL first goes
 * through LoginParamBuilder.finalUrl, and call-specific parameters are then appended with '&', so
 * the built URL must already contain a query string. Every call passes a result tag and OBJECT,
 * and the tag lets the shared RequestCallback tell which response arrived. Some tags are shared:
 * three submit overloads use "submit_self_test", and both self-test fetches use "get_self_test",
 * so a callback cannot separate those calls by tag alone.
 */
package com.mitevan.quizbank.common.vip.network;

import android.content.Context;

import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.volley.LoginParamBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * VIP课网络请求，结果带各自的 tag 回到 RequestCallback 【VIP课】
 */
public class VipRequest extends Request {

    /**
     * This constant is passed unchanged as the last argument of every request made in this class.
     */
    private static final String OBJECT = "object";

    /**
     * Each base URL is stored without a query string, and getFinalUrl adds the query before any
     * other parameter is appended.
     */
    private static final String getVipIndexEntryData = "http://api.example/vip/get_entry_data";            // VIP首页入口数据
    private static final String getCalendarData = "http://api.example/vip/get_calendar_data";              // 日历
    private static final String serverCurrentTime = "http://api.example/common/server_current_time";       // 服务器时间
    private static final String getClassEntryUrl = "http://api.example/course/class_entry_url";            // 直播或回放地址
    private static final String getSelfTestTypes = "http://api.example/vip/get_self_test_types";           // 题库类型
    private static final String getSelfTestLevel = "http://api.example/vip/get_self_test_level";           // 练习难度
    private static final String getExerciseDirection = "http://api.example/vip/get_exercise_direction";    // 练习说明
    private static final String getSelfTest = "http://api.example/vip/get_self_test";                      // 自测题目与报告
    private static final String submitSelfTest = "http://api.example/vip/submit_self_test";                // 自测交卷
    private static final String getExerciseDetail = "http://api.example/vip/exercise_detail";              // 作业详情
    private static final String submitExercise = "http://api.example/vip/submit_exercise";                 // 作业交卷
    private static final String getVideoAnalysisUrl = "http://api.example/vip/get_video_analysis_url";     // 视频解析
    private static final String getVipExercises = "http://api.example/vip/get_filtered_exercise";          // 作业列表
    private static final String getVipNotifications = "http://api.example/vip/get_notifications";          // VIP通知
    private static final String getDirections = "http://api.example/vip/get_directions";                   // 作业说明

    public VipRequest(Context context, RequestCallback requestCallback) {
        super(context, requestCallback);
    }

    /**
     * Every method routes its base URL through this helper, so all requests get the same
     * parameters added by LoginParamBuilder.
     */
    private static String getFinalUrl(String url) {
        return LoginParamBuilder.finalUrl(url);
    }

    public void getVipIndexEntryData() {
        asyncRequest(getFinalUrl(getVipIndexEntryData), "vip_index_entry_data", OBJECT);
    }

    /**
     * @param yearMonth yyyy-MM
     */
    public void getCalendarData(String yearMonth) {
        // The month string is appended as given, with no URL encoding, so it must already be in
        // the yyyy-MM form.
        String url = getFinalUrl(getCalendarData) + "&date=" + yearMonth;
        asyncRequest(url, "get_calendar_data", OBJECT);
    }

    public void getServerCurrentTime() {
        asyncRequest(getFinalUrl(serverCurrentTime), "server_current_time", OBJECT);
    }

    public void getCourseLiveOrPlaybackUrl(boolean isOpen, int courseId, int classId) {
        // String concatenation turns the boolean into "true" or "false" in the query.
        String url = getFinalUrl(getClassEntryUrl) + "&course_id=" + courseId + "&class_id=" + classId
                + "&is_open=" + isOpen;
        asyncRequest(url, "class_entry_url", OBJECT);
    }

    public void getSelfTestTypes() {
        asyncRequest(getFinalUrl(getSelfTestTypes), "get_self_test_types", OBJECT);
    }

    public void getSelfTestLevel(int typeId) {
        String url = getFinalUrl(getSelfTestLevel) + "&type_id=" + typeId;
        asyncRequest(url, "get_self_test_level", OBJECT);
    }

    public void getExerciseDirection(int typeId, int level, int moduleType) {
        String url = getFinalUrl(getExerciseDirection) + "&type_id=" + typeId + "&level=" + level
                + "&module_type=" + moduleType;
        asyncRequest(url, "get_exercise_direction", OBJECT);
    }

    /**
     * 取一组自测题
     */
    public void setGetSelfTest(int typeId, int level) {
        // This uses the same URL and tag as the report call. It only leaves out self_test_id,
        // which the report call adds.
        String url = getFinalUrl(getSelfTest) + "&type_id=" + typeId + "&level=" + level;
        asyncRequest(url, "get_self_test", OBJECT);
    }

    /**
     * 已交卷自测的报告，与自测题同一个 tag
     */
    public void getGetSelfTestReport(int typeId, int selfTestId, int level) {
        // self_test_id selects an existing result. Because the tag matches setGetSelfTest, the
        // callback has to know which of the two was requested.
        String url = getFinalUrl(getSelfTest) + "&type_id=" + typeId + "&self_test_id=" + selfTestId
                + "&level=" + level;
        asyncRequest(url, "get_self_test", OBJECT);
    }

    public void getExerciseDetail(int exerciseId) {
        String url = getFinalUrl(getExerciseDetail) + "&exercise_id=" + exerciseId;
        asyncRequest(url, "exercise_detail", OBJECT);
    }

    /**
     * All three submitExercise overloads post to the submitSelfTest URL with the tag
     * "submit_self_test". They send every value as a string.
     */
    public void submitExercise(int typeId, String answerContent, int duration) {
        Map<String, String> params = new HashMap<>();
        params.put("type_id", String.valueOf(typeId));
        params.put("answer_content", answerContent);
        params.put("duration", String.valueOf(duration));
        postRequest(getFinalUrl(submitSelfTest), params, "submit_self_test", OBJECT);
    }

    /**
     * This is the same as the three-argument form, plus a level parameter.
     */
    public void submitExercise(int typeId, String answerContent, int duration, int level) {
        Map<String, String> params = new HashMap<>();
        params.put("type_id", String.valueOf(typeId));
        params.put("answer_content", answerContent);
        params.put("duration", String.valueOf(duration));
        params.put("level", String.valueOf(level));
        postRequest(getFinalUrl(submitSelfTest), params, "submit_self_test", OBJECT);
    }

    /**
     * 只交答对题数与总题数（心算）
     */
    public void submitExercise(int typeId, int duration, int level, int rightNum, int totalNum) {
        // This sends counts instead of answer_content. For example, 8 right out of 10 posts
        // right_num "8" and total_num "10".
        Map<String, String> params = new HashMap<>();
        params.put("type_id", String.valueOf(typeId));
        params.put("duration", String.valueOf(duration));
        params.put("level", String.valueOf(level));
        params.put("right_num", String.valueOf(rightNum));
        params.put("total_num", String.valueOf(totalNum));
        postRequest(getFinalUrl(submitSelfTest), params, "submit_self_test", OBJECT);
    }

    /**
     * 作业交卷（exercise_id, duration, answer_content）
     */
    public void submit(Map<String, String> body) {
        // The caller's map is posted unchanged, so it must already hold every required key. This
        // one targets the submitExercise URL with the tag "submit", unlike the submitExercise
        // overloads.
        postRequest(getFinalUrl(submitExercise), body, "submit", OBJECT);
    }

    public void getVideoAnalysisUrl(int exerciseId) {
        String url = getFinalUrl(getVideoAnalysisUrl) + "&exercise_id=" + exerciseId;
        asyncRequest(url, "get_video_analysis_url", OBJECT);
    }

    public void getVipExercises(int statusId, int categoryId, int typeId) {
        // All three filters are appended as plain ints, with no check of their values.
        String url = getFinalUrl(getVipExercises) + "&status_id=" + statusId + "&category_id=" + categoryId
                + "&type_id=" + typeId;
        asyncRequest(url, "vip_exercise", OBJECT);
    }

    public void getVipNotifications() {
        asyncRequest(getFinalUrl(getVipNotifications), "vip_notifications", OBJECT);
    }

    public void getDirections(int exerciseType) {
        // This fetches directions by exercise type, whereas getExerciseDirection fetches them by
        // type id, level and module type.
        String url = getFinalUrl(getDirections) + "&exercise_type=" + exerciseType;
        asyncRequest(url, "get_directions", OBJECT);
    }
}
