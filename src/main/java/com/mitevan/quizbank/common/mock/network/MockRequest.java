package com.mitevan.quizbank.common.mock.network;

import android.content.Context;
import android.net.Uri;

import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.volley.LoginParamBuilder;

/**
 * 模拟业务网络库
 */

public class MockRequest extends Request implements MockApi {

    /**
     * These tags come back to the request callbacks, which switch on them to route responses.
     */
    public static final String MOCK_ACTIVITY_CHANNEL = "mock_activity_channel";//个别报考信息
    public static final String MOCK_BOOK_SUCCESS = "mock_book_success";//报考预约成功信息

    /**
     * Passed as the third argument of every request in this class.
     */
    public static final String OBJECT = "object";

    public MockRequest(Context context) {
        super(context);
    }

    public MockRequest(Context context, RequestCallback requestCallback) {
        super(context, requestCallback);
    }

    /**
     * Every parameter below starts with "&", so the URL from finalUrl is treated as already having
     * a query part.
     */
    private String getFinalUrl(String url) {
        return LoginParamBuilder.finalUrl(url);
    }

    /**
     * 模拟成绩折线图数据
     * @param category  分类
     */
    public void getLineChartRequest(String category) {
        String url = getFinalUrl(getMockSummary) + "&category=" + category;
        asyncRequest(url, "getLineChartRequest", OBJECT);
    }

    /**
     * 单次模拟
     * @param category  分类
     */
    public void getMockPractice(String category) {
        String url = getFinalUrl(getMockPractice) + "&category=" + category;
        asyncRequest(url, "getMockPractice", OBJECT);
    }

    /**
     * 历史模拟
     * @param category  分类
     */
    public void getHistoryMockPractice(String category){
        String url = getFinalUrl(getHistoryMockPractice)+ "&category=" + category;
        asyncRequest(url, "getHistoryMockPractice", OBJECT);
    }
    /**
     * Uses the same tag as getHistoryMockPractice, so callbacks cannot tell a paged response from
     * an unpaged one.
     */
    public void getHistoryMockPracticeByPage(String category, int page){
        String url = getFinalUrl(getHistoryMockPractice)+ "&category=" + category
                + "&page=" + page;
        asyncRequest(url, "getHistoryMockPractice", OBJECT);
    }

    /**
     * 查询报考信息
     * @param activityId activity id
     * @param type child || parent
     * @param parentId 父级id
     * @param search 搜索内容
     */
    public void getMockActivityChannel(int activityId,String type,int parentId,String search) {
        // The search text is encoded before it goes into the query text. The MOCK_ACTIVITY_CHANNEL tag is what
        // MockSelectApplyModel switches on.
        String url = getFinalUrl(getMockActivityChannel) + "&activity_id=" + String.valueOf(activityId)
                + "&type="+ type + "&parent_id=" + String.valueOf(parentId)
                + "&search=" + Uri.encode(search);
        asyncRequest(url, MOCK_ACTIVITY_CHANNEL, OBJECT);
    }

    /**
     * 报考预约成功信息
     * @param activityId activity id
     */
    public void getMockBookSuccess(int activityId) {
        String url = getFinalUrl(getMockBookSuccess) + "&activity_id=" + String.valueOf(activityId);
        asyncRequest(url, MOCK_BOOK_SUCCESS, OBJECT);
    }

    /**
     * 模考列表
     * @param mockType mock || mock_new || institution || MOCK_JIAOSHI
     */
    public void getMockList(String mockType) {
        String url = getFinalUrl(getMockList) + "&mock_type=" + mockType;
        asyncRequest(url, "getMockList", OBJECT);
    }
}
