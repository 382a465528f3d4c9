/*
 * Sends course API calls. Each method takes a base URL from CourseApi and runs it through
 * LoginParamBuilder.finalUrl. It appends any extra parameters as "&name=value" pairs and hands the
 * URL to the inherited asyncRequest, or to postRequest together with a parameter map. The request
 * name passed along comes back to the RequestCallback with the reply, so callers tell replies
 * apart by it. The constants below cover some of those names, while other methods use literal
 * strings, and no method returns data itself.
 */
package com.mitevan.lib_course.volley;

import android.content.Context;

import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.opencourse.model.OpenCourseRateEntity;
import com.mitevan.lib_login.volley.LoginParamBuilder;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 课程请求类
 */
public class CourseRequest extends Request implements CourseApi {
    /**
     * These strings come back as requestName in the callback, so response handlers must compare
     * against exactly these values.
     */
    public static final String SERVER_CURRENT_TIME = "server_current_time";
    public static final String GET_UNRATED_CLASS = "get_unrated_class";
    public static final String FREE_OPEN_COURSE_STATUS = "free_open_course_status";
    public static final String OPEN_COURSE_LIST = "open_course_list";
    public static final String RATE_CLASS = "rate_class";
    public static final String GET_GRADE_LIST = "get_grade_list";
    public static final String REPORT_SHARE_AND_BOOK = "report_share_and_book";

    public CourseRequest(Context context, RequestCallback requestCallback) {
        super(context, requestCallback);
    }

    public CourseRequest(Context context) {
        super(context);
    }

    public void getServerCurrentTime() {
        String url = LoginParamBuilder.finalUrl(serverCurrentTime);
        asyncRequest(url, SERVER_CURRENT_TIME, "object");
    }

    public void getFreeOpenCourseStatus() {
        String url = LoginParamBuilder.finalUrl(getFreeOpenCourseStatus);
        asyncRequest(url, FREE_OPEN_COURSE_STATUS, "object");
    }

    /**
     * For is_open "1" and page 2 this builds finalUrl + "&is_open=1&page=2". is_open is appended
     * as given, without encoding.
     */
    public void getUnratedClass(String is_open, int page) {
        StringBuilder sb = new StringBuilder();
        sb.append(LoginParamBuilder.finalUrl(getUnratedClass));
        sb.append("&is_open=");
        sb.append(is_open);
        sb.append("&page=");
        sb.append(page);

        asyncRequest(sb.toString(), GET_UNRATED_CLASS, "object");
    }

    public void getCourseList(int startPrice, int endPrice, String examType, int isPurchased) {
        try {
            // Only examType is URL-encoded, as UTF-8. A null examType throws here, and the empty
            // catch means no request is sent at all.
            examType = URLEncoder.encode(examType, "utf-8");
            String url = LoginParamBuilder.finalUrl(getCourseList)
                    + "&start_price=" + startPrice
                    + "&end_price=" + endPrice
                    + "&exam_type=" + examType
                    + "&is_purchased=" + isPurchased;

            // Replies to this call arrive under the literal name "course_list", which has no
            // constant.
            asyncRequest(url, "course_list", "object");
        } catch (Exception e) {
        }
    }

    public void getOpenCourseList() {
        String url = LoginParamBuilder.finalUrl(getOpenCourseList);
        asyncRequest(url, OPEN_COURSE_LIST, "object");
    }

    public void rateClass(OpenCourseRateEntity reqData) {
        // A null entity sends nothing, so no callback follows.
        if (null == reqData) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", String.valueOf(reqData.course_id));
        params.put("is_open", reqData.is_open);
        params.put("class_id", String.valueOf(reqData.class_id));
        params.put("score", String.valueOf(reqData.score));
        // is_open and comment go into the map unchanged, while the numeric ids and the score are
        // turned into strings.
        params.put("comment", reqData.comment);

        String url = LoginParamBuilder.finalUrl(rateClass);
        // These fields are passed to postRequest as a map rather than appended to the URL.
        postRequest(url, params, RATE_CLASS, "object");
    }

    public void setUserPushTag(String tagName) {
        String url = LoginParamBuilder.finalUrl(setUserPushTag);
        Map<String, String> params = new HashMap<>();
        params.put("tag_name", tagName);

        // The empty request name means the callback receives "" for this reply.
        postRequest(url, params, "", "object");
    }

    public void getGradeList(int courseId, int classId, int lectorId, int page) {
        String url = LoginParamBuilder.finalUrl(getRateList)
                + "&course_id=" + courseId
                + "&class_id=" + classId
                + "&lector_id=" + lectorId
                + "&page=" + page;

        asyncRequest(url, GET_GRADE_LIST, "object");
    }

    public void setShareOrBookOpenCourse(String type, String id) {
        String url = LoginParamBuilder.finalUrl(shareAndBookOpenCourse) + "&type=" + type + "&course_id=" + id;
        asyncRequest(url, REPORT_SHARE_AND_BOOK, "object");
    }

    public void getOpenCourseUrl(int classId) {
        // is_open is fixed to true, and the classId argument is sent under the course_id key.
        String url = LoginParamBuilder.finalUrl(getOpenCourseUrl) + "&is_open=true&course_id=" + classId;
        asyncRequest(url, "open_course_url", "object");
    }

    public void getCourseFilterArea() {
        String url = LoginParamBuilder.finalUrl(getCourseFilterArea);
        asyncRequest(url, "course_filter_area", "object");

    }

    public void getCourseFilterTag() {
        String url = LoginParamBuilder.finalUrl(getCourseFilterTag);
        asyncRequest(url, "course_filter_tag", "object");
    }

    public void finishDownload(int courseId, int classId) {
        String url = LoginParamBuilder.finalUrl(finishDownload) +
                "&course_id=" + courseId +
                "&class_id=" + classId;
        asyncRequest(url, "finish_download", "object");
    }

    public void getOpenCourseConsult(int courseId) {
        String url = LoginParamBuilder.finalUrl(getOpenCourseConsult) + "&course_id=" + courseId;
        asyncRequest(url, "open_course_consult", "object");
    }
}
