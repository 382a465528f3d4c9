/*
 * Sends quiz bank requests through the inherited asyncRequest and postRequest. Each endpoint from
 * QApi goes through LoginParamBuilder.finalUrl, then query parameters are joined with "&". Each
 * request carries a string tag that RequestCallback uses to tell results apart. Some methods share
 * tags, so a callback must know which call it made. POST bodies come from ParamBuilder, from
 * answerParams, or from maps built inline.
 */
package com.mitevan.quizbank.network;

import android.content.Context;

import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.volley.LoginParamBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 题库业务网络请求，结果带各自的 tag 回到 RequestCallback
 */
public class QRequest extends Request implements QApi {

    /**
     * Passed unchanged as the last argument of every request here.
     */
    private static final String OBJECT = "object";

    public QRequest(Context context) {
        super(context);
    }

    public QRequest(Context context, RequestCallback requestCallback) {
        super(context, requestCallback);
    }

    /**
     * Endpoints must go through this before parameters are joined, since the joins start with "&".
     */
    private static String getFinalUrl(String url) {
        return LoginParamBuilder.finalUrl(url);
    }

    /**
     * 学习首页入口数据（entry_data），以及用户考试的倒计时（exam_list）
     */
    public void getEntryData() {
        // Two separate requests with separate tags, so the callback gets entry_data and exam_list
        // as two results.
        asyncRequest(getFinalUrl(getEntryData), "entry_data", OBJECT);
        asyncRequest(getFinalUrl(getExamList), "exam_list", OBJECT);
    }

    /**
     * 申论首页试卷，按页
     */
    public void getShenlunPaperList(int page) {
        String url = getFinalUrl(getShenlunPaperList) + "&page=" + page;
        // The tag is spelled exactly as the callback must match it.
        asyncRequest(url, "get_shnelun_paper_list", OBJECT);
    }

    /**
     * 新学习首页试卷，每次 10 份
     */
    public void getPapersList(int offset) {
        // For example, offset 20 asks for papers 20 to 29, since the count is fixed at 10.
        String url = getFinalUrl(getPapersList) + "&offset=" + offset + "&count=10";
        asyncRequest(url, "get_papers_list", OBJECT);
    }

    /**
     * 某地区的申论试卷，按页
     */
    public void getBidPaperData(int areaId, int page) {
        String url = getFinalUrl(getBidPaperList) + "&area_id=" + areaId + "&page=" + page;
        asyncRequest(url, "get_bid_paper_list", OBJECT);
    }

    /**
     * 系统通知，每次 10 条
     */
    public void getNotifications(int offset) {
        // Same fixed count of 10 as getPapersList, so callers advance offset by 10.
        String url = getFinalUrl(getNotifications) + "&offset=" + offset + "&count=10";
        asyncRequest(url, "notifications", OBJECT);
    }

    public void readNotification(Map<String, String> params) {
        postRequest(getFinalUrl(readNotification), params, "read_notification", OBJECT);
    }

    public void bookMock(Map<String, String> params) {
        postRequest(getFinalUrl(bookMock), params, "book_mock", OBJECT);
    }

    /**
     * 交卷；模考（mockId 大于 0）交到模考接口并带上 mock_id
     */
    public void submitPaper(String paperType, Map<String, String> params, int mockId) {
        // For example, mockId 12 switches to the mock endpoint and adds mock_id "12". mockId 0
        // keeps the plain endpoint and leaves the map untouched.
        String url = getFinalUrl(submitPaper);
        if (mockId > 0) {
            url = getFinalUrl(submitMockPaper);
            // Writes into the caller's map, so a map reused after this call still contains
            // mock_id.
            params.put("mock_id", String.valueOf(mockId));
        }
        // The tag includes paperType, so a callback must match submit_paper_ plus the same type
        // string.
        postRequest(url, params, "submit_paper_" + paperType, OBJECT);
    }

    public void getServerCurrentTime() {
        asyncRequest(getFinalUrl(serverCurrentTime), "server_current_time", OBJECT);
    }

    public void getShenlunPaperDetail(int paperId) {
        String url = getFinalUrl(getShenlunPaperDetail) + "&paper_id=" + paperId;
        asyncRequest(url, "get_shenlun_paper_detail", OBJECT);
    }

    public void getShenlunMockPracticePaperDetail(int paperId) {
        String url = getFinalUrl(getShenlunMockPracticePaperDetail) + "&paper_id=" + paperId;
        // Uses the same tag as getShenlunPaperDetail, so both results go to the same handling.
        asyncRequest(url, "get_shenlun_paper_detail", OBJECT);
    }

    public void getShenlunMockPaperDetail(int mockId, int paperId) {
        String url = getFinalUrl(getShenlunMockPaperDetail) + "&mock_id=" + mockId + "&paper_id=" + paperId;
        // Needs both ids; the tag differs from the real-exam detail tag.
        asyncRequest(url, "get_shenlun_entire_paper", OBJECT);
    }

    /**
     * 申论真题交卷，answers 以 JSON 串提交
     */
    public void submitBidAnswer(List<?> answers) {
        postRequest(getFinalUrl(submitBidAnswer), answerParams(answers), "submitBidAnswer", OBJECT);
    }

    /**
     * 模拟实战交卷，回调与真题交卷同一个 tag
     */
    public void submitBidMockPracticeAnswer(List<?> answers) {
        postRequest(getFinalUrl(submitBidMockPracticeAnswer), answerParams(answers), "submitBidAnswer", OBJECT);
    }

    public void submitBidMockAnswer(Map<String, String> params) {
        postRequest(getFinalUrl(submitBidMockAnswer), params, "submitBidMockAnswer", OBJECT);
    }

    /**
     * Serializes the whole list with GsonManager into the single "answer" field.
     */
    private static Map<String, String> answerParams(List<?> answers) {
        Map<String, String> params = new HashMap<>();
        params.put("answer", GsonManager.modelToString(answers));
        return params;
    }

    public void unLockReport(int paperId, String exerciseId) {
        // exerciseId is appended as given, so it must already be in the form the query string
        // accepts.
        String url = getFinalUrl(unLockReport) + "&paper_id=" + paperId + "&exercise_id=" + exerciseId;
        asyncRequest(url, "unlock_intelligent", OBJECT);
    }

    public void getMeasureBidReport(int paperId, String exerciseId) {
        String url = getFinalUrl(getCorrectReport) + "&paper_id=" + paperId + "&exercise_id=" + exerciseId;
        asyncRequest(url, "get_correct_report", OBJECT);
    }

    public void getMeasureBidMockPracticeReport(int paperId, String exerciseId) {
        String url = getFinalUrl(getMockPracticeCorrectReport) + "&paper_id=" + paperId + "&exercise_id=" + exerciseId;
        // Shares the get_correct_report tag with the other two report methods.
        asyncRequest(url, "get_correct_report", OBJECT);
    }

    public void getMeasureBidMockReport(String exerciseId, int mockId) {
        // The parameter order differs from the other reports, and there is no paper_id.
        String url = getFinalUrl(getMockCorrectReport) + "&exercise_id=" + exerciseId + "&mock_id=" + mockId;
        asyncRequest(url, "get_correct_report", OBJECT);
    }

    public void getPaperPdf(int paperId) {
        String url = getFinalUrl(getPaperPdf) + "&paper_id=" + paperId;
        asyncRequest(url, "get_paper_pdf", OBJECT);
    }

    public void getMockPracticePaperPdf(int paperId) {
        String url = getFinalUrl(getMockPracticePaperPdf) + "&paper_id=" + paperId;
        asyncRequest(url, "get_mock_practice_paper_pdf", OBJECT);
    }

    public void getCompositionPdf(int paperId, String type, String exerciseId) {
        // The type is appended as given, alongside paper_id and exercise_id.
        String url = getFinalUrl(getCompositionPdf) + "&paper_id=" + paperId + "&type=" + type
                + "&exercise_id=" + exerciseId;
        asyncRequest(url, "get_composition_pdf", OBJECT);
    }

    /**
     * 做题记录，api 为各考试类别的记录接口
     */
    public void getHistoryPapers(String api, int offset, int count) {
        // api must be one of the QApi history endpoints, since it goes through finalUrl before the
        // "&" parameters.
        String url = getFinalUrl(api) + "&offset=" + offset + "&count=" + count;
        asyncRequest(url, "history_papers", OBJECT);
    }

    /**
     * 面试记录，按页
     */
    public void getInterviewHistory(int page) {
        String url = getFinalUrl(getInterviewHistory) + "&page=" + page;
        asyncRequest(url, "interview_history", OBJECT);
    }

    /**
     * 收藏或错题的目录，type 为 collect 或 error，api 为各考试类别的目录接口
     */
    public void getNoteHierarchy(String api, String type) {
        // api must be a note hierarchy endpoint, and type must be collect or error.
        String url = getFinalUrl(api) + "&type=" + type;
        asyncRequest(url, "note_hierarchy", OBJECT);
    }

    /**
     * 整卷列表，areaId、year 为 0 时不限
     */
    public void getEntirePapers(int areaId, int year, int offset) {
        // A value of 0 for areaId or year is still sent as 0, and the fixed count of 10 matches
        // the other offset lists.
        String url = getFinalUrl(getEntirePapers) + "&area_id=" + areaId + "&year=" + year
                + "&offset=" + offset + "&count=10";
        asyncRequest(url, "entire_papers", OBJECT);
    }

    /**
     * 面试收藏，按页
     */
    public void getInterviewCollect(int page) {
        String url = getFinalUrl(getInterviewCollect) + "&page=" + page;
        asyncRequest(url, "interview_collect", OBJECT);
    }

    /**
     * 面试名师点评，按页
     */
    public void getInterviewComments(int page) {
        String url = getFinalUrl(getInterviewComments) + "&page=" + page;
        asyncRequest(url, "interview_comments", OBJECT);
    }

    /**
     * 上报客户端异常
     */
    public void postException(String type, String desc) {
        // Built inline rather than through ParamBuilder; the post_exception tag lets a callback
        // tell this result apart.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("desc", desc);
        postRequest(getFinalUrl(postException), params, "post_exception", OBJECT);
    }
}
