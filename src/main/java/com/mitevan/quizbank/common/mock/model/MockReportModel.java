/*
 * Drives the mock report page for mCategory. getData fires three requests at once, for past mocks,
 * the user's own mocks and the score line chart, and requestCompleted routes each reply by its
 * tag. Each list reply creates its adapter on the first non-empty result and hands it to the view;
 * later replies refresh that same adapter instead. The chart reply becomes three parallel arrays
 * of at most 31 points. Only a failed past-mock request shows the network error view, and its
 * refresh resends all three requests.
 */
package com.mitevan.quizbank.common.mock.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.common.measure.netdata.MeasureMockReportResp;
import com.mitevan.quizbank.common.mock.adapter.MockItemJoinAdapter;
import com.mitevan.quizbank.common.mock.adapter.MockItemPastPeriodAdapter;
import com.mitevan.quizbank.common.mock.bean.HistoryMockPracticeBean;
import com.mitevan.quizbank.common.mock.bean.MockPracticeBean;
import com.mitevan.quizbank.common.mock.netdata.HistoryMockPracticeResp;
import com.mitevan.quizbank.common.mock.netdata.MockLineResp;
import com.mitevan.quizbank.common.mock.netdata.MockPracticeResp;
import com.mitevan.quizbank.common.mock.view.IMockReport;

import java.util.List;

import org.json.JSONObject;

/** 历次模考 功能：处理返回数据 */
public class MockReportModel extends MockModel {

    /**
     * Null until the first non-empty past-mock list arrives; after that it is reused, so the view
     * keeps the adapter it was first given.
     */
    private MockItemPastPeriodAdapter mockReportsAdapter;  // 历次模考Adapter
    private MockItemJoinAdapter mockItemJoinAdapter;  // 我参加的模考 Adapter

    /**
     * Must be set through setCategory before getData, because it goes into all three requests and
     * into both adapters.
     */
    private String mCategory;
    private IMockReport mIView;

    public void setCategory(String value) {
        mCategory = value;
    }

    public MockReportModel(Context context, IMockReport view) {
        super(context, view);
        mIView = view;
    }

    /** 获取当前页要显示的数据 */
    @Override
    public void getData() {
        super.getData();
        mRequest.getHistoryMockPractice(mCategory);  // 历次模拟考试数据
        mRequest.getMockPractice(mCategory);  // 我参加的模拟考试数据
        mRequest.getLineChartRequest(mCategory);  // 行测/申论 详情折线图
    }

    /***
     * 网络请求回调方法
     * @param response 服务器返回参数
     * @param tag  请求对应的TAG
     */
    @Override
    public void requestCompleted(JSONObject response, String tag) {
        super.requestCompleted(response, tag);
        switch (tag) {
            case "getHistoryMockPractice":
                dealHistoryMockPractice(response);
                break;
            case "getMockPractice":
                dealMockPractice(response);
                break;
            case "getLineChartRequest":
                dealLineChartRequest(response);
                break;
        }
    }

    /** 折线图请求 */
    private void dealLineChartRequest(JSONObject response) {
        MockLineResp resp = GsonManager.getModel(response, MockLineResp.class);
        if (resp != null && resp.getResponse_code() == 1 && resp.getSummary() != null) {
            showLineChart(resp.getSummary().getHistory_scores());
            // A summary status of 0 tells the view to hide its join button; other statuses leave
            // the button alone.
            if (resp.getSummary().getStatus() == 0){
                mIView.goneJoinBtn();
            }
        }
    }

    /** 历次模考 */
    private void dealHistoryMockPractice(JSONObject response) {
        HistoryMockPracticeResp resp = GsonManager.getModel(
                response.toString(), HistoryMockPracticeResp.class);

        // A missing model or any response_code other than 1 returns here without touching the
        // view.
        if (handleResponseErrorCode(resp == null, resp == null ? 0 : resp.getResponse_code()))
            return;

        List<HistoryMockPracticeBean> historyMockPracticeList = resp.getList();

        // A null or empty list shows the empty view and leaves any existing adapter as it is.
        if (historyMockPracticeList != null && historyMockPracticeList.size() > 0) {
            if (mockReportsAdapter == null) {  // Adapter还没有个Listview绑定
                mockReportsAdapter = new MockItemPastPeriodAdapter(
                        mContext,
                        historyMockPracticeList,
                        mCategory);

                mIView.fullPastPeriodList(mockReportsAdapter);
            } else
                mockReportsAdapter.notifyYGRefreshList(historyMockPracticeList, 1);
            mIView.resetListView();
        } else
            mIView.showEmptyPastPeriodView();
    }

    /** 我参加的模考 */
    private void dealMockPractice(JSONObject response) {
        MockPracticeResp resp = GsonManager.getModel(
                response.toString(), MockPracticeResp.class);
        if (handleResponseErrorCode(resp == null, resp == null ? 0 : resp.getResponse_code()))
            return;

        List<MockPracticeBean> mockPracticeList = resp.getList();
        if (mockPracticeList != null && mockPracticeList.size() > 0) {
            if (mockItemJoinAdapter == null) {
                mockItemJoinAdapter = new MockItemJoinAdapter(
                        mContext,
                        mockPracticeList,
                        mCategory);

                mIView.fullMockPracticeList(mockItemJoinAdapter);
            } else
                mockItemJoinAdapter.notifyYGRefreshList(mockPracticeList, 1);
            mIView.resetListView();
        } else
            mIView.showEmptyMockPracticeView();
    }

    /**
     * 展示折线图
     * @param historyMockBeans 历次模考列表
     */
    private void showLineChart(List<MeasureMockReportResp.HistoryMockBean> historyMockBeans) {
        if (historyMockBeans == null)
            return;

        int cnt = historyMockBeans.size(); // 获取返回集合的大小

        if (cnt == 0) {
            mIView.showEmptyLineChart();
            return;
        } else if (cnt > 30)  // 最多只显示 30 条
            cnt = 30;

        /* 末尾补一个空数据点 */
        String[] dateX = new String[cnt + 1];
        float[] userScoreY = new float[cnt + 1];
        float[] avgScoreY = new float[cnt + 1];
        dateX[cnt] = "";
        userScoreY[cnt] = 0F;
        avgScoreY[cnt] = 0F;
        // Example with 3 items: the arrays have 4 slots, slot 3 is the padding point, and cnt
        // becomes 2. The loop then writes item 0 to slot 2, item 1 to slot 1 and item 2 to slot 0,
        // so the list ends up in reverse order ahead of the padding.
        cnt = cnt - 1;  // 数组下标对应处理

        // 画线数据
        for (int cycle = 0; cycle < dateX.length - 1; cycle++) {
            MeasureMockReportResp.HistoryMockBean bean = historyMockBeans.get(cycle);
            if (bean == null)
                continue;

            String rdate = bean.getDate();
            try {
                // Characters 5 to 9 are kept and dashes become slashes, so a yyyy-MM-dd value
                // becomes MM/dd. A shorter or null value throws, the exception is caught, and the
                // raw value is stored.
                rdate = rdate.substring(5, 10);
                rdate = rdate.replace("-", "/");
            } catch (Exception ignored) {
            }
            dateX[cnt] = rdate;
            userScoreY[cnt] = (float) bean.getUser_score();
            avgScoreY[cnt] = (float) bean.getAvg_score();

            cnt--;
        }

        mIView.showLineChart(dateX, userScoreY, avgScoreY);
    }

    /***
     * 请求失败回调方法
     * @param error 错误信息
     * @param tag 请求对应的TAG
     */
    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        super.requestEndedWithError(error, tag);
        // Failures of the other two requests reach only the base class handler.
        if ("getHistoryMockPractice".equals(tag)) {
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    getData();
                }
            });
        }
    }

    /**
     * 处理返回码异常情况
     * @param isResponseNull 返回字段为 null
     * @param errorCode 错误码
     * @return 是否出错
     */
    private boolean handleResponseErrorCode(boolean isResponseNull, int errorCode) {
        // True when the model is null or response_code is not 1; callers pass 0 as the code when
        // the model is null.
        return isResponseNull || errorCode != 1;
    }
}
