/*
 * Loads a benchmark test report from one of three endpoints, parses the "get_correct_report"
 * response and pushes formatted values into the view. getData picks the endpoint from the
 * constructor arguments, and dealCorrectReport branches on the mock id returned in the response.
 * Mock reports get summary figures, a bar chart, a line chart and a one-time rise alert, while
 * other reports get timing details; both then show score, name, status, ability breakdown and
 * promotion. Request failures and unusable responses show a network error view whose refresh calls
 * getData again. Paper ids that have already shown the rise alert are kept as a JSON array string
 * in the measure SharedPreferences.
 */
package com.mitevan.quizbank.common.measure.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.common.measure.adapter.MeasureBidReportAdapter;
import com.mitevan.quizbank.common.measure.bean.MeasureBidCorrectReportBean;
import com.mitevan.quizbank.common.measure.netdata.MeasureMockReportResp;
import com.mitevan.quizbank.common.measure.view.IMeasureBidReportView;
import com.mitevan.quizbank.network.QRequest;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeasureBidReportModel extends BaseModel {

    private IMeasureBidReportView iView;
    private QRequest iRequest;
    /**
     * Not final: the mock branch of dealCorrectReport replaces it with the paper id from the
     * response and passes it back through callBackPaperId.
     */
    private int paper_id;
    private String exercise_id;
    private int mock_id;
    private boolean isMockPractice;

    public MeasureBidReportModel(
            Context context,
            IMeasureBidReportView iView,
            int paper_id,
            String exercise_id,
            int mock_id,
            boolean isMockPractice
    ) {
        super(context, iView);
        this.iView = iView;
        this.paper_id = paper_id;
        this. exercise_id = exercise_id;
        this.mock_id = mock_id;
        this.isMockPractice = isMockPractice;
        this.iRequest = new QRequest(context, this);
    }

    /**
     * 获取数据
     */
    @Override
    public void getData() {
        super.getData();

        // A positive mock_id is checked first, so isMockPractice only matters when mock_id is zero
        // or negative.
        if (mock_id > 0) {
            iRequest.getMeasureBidMockReport(exercise_id, mock_id);
        } else if (isMockPractice) {
            iRequest.getMeasureBidMockPracticeReport(paper_id, exercise_id);
        } else {
            iRequest.getMeasureBidReport(paper_id, exercise_id);
        }
    }

    /**
     * 接口请求成功回调
     */
    @Override
    public void requestCompleted(JSONObject response, String tag) {
        super.requestCompleted(response, tag);

        // Responses with any other tag get no handling beyond the base class.
        switch (tag) {
            case "get_correct_report":
                dealCorrectReport(response);
                break;
        }
    }

    /**
     * 接口请求失败回调
     */
    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        super.requestEndedWithError(error, tag);

        // Hides the report and offers a retry that repeats the same request chosen in getData.
        iView.showContent(false);
        iView.showNetworkError(new NetworkErrorViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    /**
     * 处理标竿测试报告
     */
    private void dealCorrectReport(JSONObject response) {

        MeasureBidCorrectReportBean bean = GsonManager.getModel(
                response.toString(),
                MeasureBidCorrectReportBean.class
        );
        // A parse failure and a response_code other than 1 are handled like a network error.
        if (bean == null || bean.getResponse_code() != 1) {
            iView.showContent(false);
            iView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    getData();
                }
            });
            return;
        }

        MeasureMockReportResp.MockRankBean summaryBean;

        // Branches on the mock id in the response, not on the mock_id field.
        if (bean.getMock_id() > 0) {
            paper_id = bean.getPaper_id();
            iView.callBackPaperId(paper_id);

            showNotice(bean.getSummary_avaliable_time());

            summaryBean = bean.getSummary();

            // With no summary both flags are false, so the rise alert below is skipped.
            boolean isDefeatUp = summaryBean == null ?
                    false : summaryBean.isDefeat_up();

            boolean isScoreUp = summaryBean == null ?
                    false : summaryBean.isScore_up();

            iView.showUp(
                    isDefeatUp,
                    isScoreUp
            );

            // 一次性升高提示
            if ((isDefeatUp || isScoreUp) && !isShowUpBefore(bean.getPaper_id())) {
                // Shown once per paper id, because updateShowUpIds records the id and
                // isShowUpBefore then returns true.
                iView.showUpAlert(isDefeatUp, isScoreUp);
                updateShowUpIds(bean.getPaper_id());
            }

            //最高分
            String highest_score = (
                    summaryBean == null ?
                            null :
                            summaryBean.getTop_score() + "分"
            );
            // A missing summary passes null rather than an empty string.
            iView.showTopScore(highest_score);

            //平均分
            String avg_score = (
                    summaryBean == null ?
                            null :
                            summaryBean.getAvg_score() + "分"
            );
            iView.showAvgScore(avg_score);

            //总击败
            String defeat = (
                    summaryBean == null ?
                            null :
                            new BigDecimal(String.valueOf(summaryBean.getDefeat()))
                                    .multiply(new BigDecimal(100))
                                    .stripTrailingZeros().toPlainString() + "%"
            );
            // The value goes through its decimal string, so 0.5 becomes 50.0, then
            // stripTrailingZeros gives 5E+1 and toPlainString gives "50", which is shown as "50%".
            iView.showDefeat(defeat);

            //显示条形图
            List<Integer> distribution = summaryBean == null ? null : summaryBean.getDistribution();
            showBarChart(distribution);

            //显示折线图
            List<MeasureMockReportResp.HistoryMockBean> mockList = summaryBean == null ? null : summaryBean.getHistory_scores();
            showLineChart(mockList);
        } else {
            // Reports without a mock id show duration, suggested minutes and submit time instead
            // of summary statistics.
            iView.showActualTime(bean.getTotal_duration());

            //建议答题分钟数
            String suggest_time = bean.getAdvise_duration() + "分钟";
            iView.showSuggestTime(suggest_time);

            iView.showSubmitTime(bean.getSubmitted_at());
        }
        iView.showTotalScore(bean.getScore());
        iView.showPaperName(bean.getPaper_name());
        iView.reportStatus(bean.getStatus());

        //显示各项能力表现
        List<MeasureBidCorrectReportBean.QuestionPointList> pointList = bean.getPonit_list();
        // Without a point list no adapter is passed, so the view keeps whatever it showed before.
        if (pointList != null) {
            MeasureBidReportAdapter adapter = new MeasureBidReportAdapter(mContext, pointList);
            iView.showMeasureCondition(adapter);
        }

        //广告
        iView.showAd(bean.getPromote_img(), bean.getPromote_course());
    }

    /**
     * 显示柱状图
     */
    private void showBarChart(List<Integer> distribution) {
        // Converts counts into percentages rounded to one decimal in exactly ten slots. For
        // example, [1, 2, 1] has a total of 4 and gives 25.0, 50.0 and 25.0, with the last seven
        // slots left at 0.
        if (distribution == null || distribution.size() == 0) {
            return;
        }

        float[] values = new float[10];
        int sumNum = 0;
        for (Integer i : distribution) {
            sumNum += i;
        }

        // A zero total would make each proportion NaN, which the BigDecimal constructor rejects
        // with NumberFormatException.
        if (sumNum == 0) {
            return;
        }

        int index = 0;
        for (int num : distribution) {
            // Entries after the tenth still count toward sumNum but get no slot, so the shown
            // percentages then add up to less than 100.
            if (index <= 9) {
                float proportion = (num / ((float) sumNum)) * 100;
                BigDecimal p = new BigDecimal(proportion);
                proportion = p.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                values[index] = proportion;
            }
            index++;
        }

        iView.showBarChart(values);
    }

    /**
     * 显示折线图
     */
    private void showLineChart(List<MeasureMockReportResp.HistoryMockBean> mockList) {
        if (mockList == null) {
            return;
        }

        int arrayLength = mockList.size();
        if (arrayLength == 0) {
            return;
        }

        // Only the first 30 entries of the list are plotted.
        if (mockList.size() > 30) {
            arrayLength = 30;
        }

        String[] dates = new String[arrayLength + 1];
        float[] scores = new float[arrayLength + 1];
        float[] avgScores = new float[arrayLength + 1];

        // One extra trailing point with an empty label and zero values is added after the real
        // data.
        dates[arrayLength] = "";
        scores[arrayLength] = 0;
        avgScores[arrayLength] = 0;

        // Fills the arrays from the end backwards, so list entry 0 ends up at arrayLength-1 and
        // the chart order is the reverse of the list order. Null entries are skipped, leaving the
        // lowest slots null or zero.
        int i = arrayLength-1;
        for (int j = 0; j < arrayLength ; j++) {
            MeasureMockReportResp.HistoryMockBean bean = mockList.get(j);
            if (bean != null) {
                String tmpDate = bean.getDate();
                try {
                    // A string shaped like year-month-day turns into month/day. If the date is
                    // null or too short, the exception is swallowed and the raw value is kept.
                    tmpDate = tmpDate.substring(5, 10);
                    tmpDate = tmpDate.replace("-", "/");
                } catch (Exception e) {
                    // do nothing
                }
                dates[i] = tmpDate;
                scores[i] = (float) bean.getUser_score();
                avgScores[i] = (float) bean.getAvg_score();
                i--;
            }
        }

        iView.showLineChart(dates, scores, avgScores);
    }

    /**
     * 延迟提醒消息
     */
    private void showNotice(String summary_avaliable_time) {
        // The remaining seconds are computed before the null and empty checks on the next line.
        long rest = Utils.getSecondsByDateMinusNow(summary_avaliable_time);
        if (summary_avaliable_time != null && !TextUtils.isEmpty(summary_avaliable_time) && rest >= 0) {
            String time = summary_avaliable_time;
            try {
                // In a year-month-day hour:minute string, characters 11 to 16 are the hour and
                // minute. If the string is too short, the whole string is shown.
                time = time.substring(11, 16);
                time = time.replace("-", ":");
            } catch (Exception e) {
                // do nothing
            }
            iView.showNotice(time, true);
        } else {
            // A blank or past time hides the notice.
            iView.showNotice("", false);
        }
    }

    /**
     * 判断该试卷是否已显示过升高提示
     * @param paper_id 试卷 id
     * @return 是否已显示过
     */
    private boolean isShowUpBefore(int paper_id) {
        JSONArray ids;
        SharedPreferences spf = MeasureModel.getMeasureCache(mContext);
        if (spf == null) {
            return false;
        }

        try {
            // An empty stored value means no paper has shown the alert yet.
            String lastIdsStr = spf.getString("cache_mock_up_paper_ids", "");
            if (lastIdsStr.length() == 0) {
                return false;
            }
            ids = new JSONArray(lastIdsStr);
            int count = ids.length();
            for (int i = 0; i < count; i++) {
                // An element that is not an Integer throws ClassCastException, which is caught,
                // and the method then returns false.
                if (paper_id == (Integer) ids.get(i)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 记录已显示升高提示的试卷 id
     * @param paper_id 试卷 id
     */
    @SuppressLint("ApplySharedPref")
    private void updateShowUpIds(int paper_id) {

        // Keeps the stored array free of duplicate ids.
        if (isShowUpBefore(paper_id)) {
            return;
        }

        SharedPreferences spf = MeasureModel.getMeasureCache(mContext);
        if (spf == null) {
            return;
        }

        try {

            JSONArray ids;
            if (spf.getString("cache_mock_up_paper_ids", "").length() > 0) {
                ids = new JSONArray(spf.getString("cache_mock_up_paper_ids", ""));
            } else {
                ids = new JSONArray();
            }

            ids.put(paper_id);
            String idsStr = ids.toString();

            SharedPreferences.Editor editor = spf.edit();
            editor.putString("cache_mock_up_paper_ids", idsStr);
            // commit writes synchronously, which is why the ApplySharedPref lint warning is
            // suppressed. If any step throws, the id is not stored and the alert can appear again.
            editor.commit();
        } catch (Exception e) {
            // do nothing
        }
    }
}
