/*
 * Loads one mock paper for answering. It first fetches the server time, starts the view's timer
 * from it, and only then requests the paper detail for mPaperId. The detail reply fills the notice
 * and material strings and rebuilds mItemList with one bean per question; the view then shows its
 * pager, material and main view. A SharedPreferences key per paper shows the notice popup once per
 * paper. A failed time request shows a network-error view whose refresh restarts the chain.
 */
package com.mitevan.quizbank.common.shenlunmock.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.quizbank.Globals;
import com.mitevan.quizbank.common.measure.netdata.ServerCurrentTimeResp;
import com.mitevan.quizbank.common.shenlunmock.SLMockConstants;
import com.mitevan.quizbank.common.shenlunmock.bean.SLMockQuestionBean;
import com.mitevan.quizbank.common.shenlunmock.iview.ISLMockPaperDetailView;
import com.mitevan.quizbank.common.shenlunmock.netdata.SLMockPaperDetailResp;
import com.mitevan.quizbank.common.shenlunmock.netdata.SLMockQuestionM;
import com.mitevan.quizbank.common.shenlunmock.network.SLMockRequest;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 申论模拟卷数据操作
 */
public class SLMockPaperDetailModel extends SLMockBaseModel implements RequestCallback, SLMockConstants {

    public String mPaperNoticeString;
    public String mPaperMaterialString;
    /**
     * Must be set before getData, because both the detail request and the notice key use it.
     */
    public int mPaperId;
    public int mPaperDuration;

    private ISLMockPaperDetailView mIView;
    private SLMockRequest mRequest;

    public SLMockPaperDetailModel(Context context, ISLMockPaperDetailView iView) {
        super(context, iView);
        mIView = iView;
        mRequest = new SLMockRequest(context, this);
    }

    private void dealSLMockQuestionData(JSONObject response) {

        SLMockPaperDetailResp questionResp = GsonManager.getModel(response, SLMockPaperDetailResp.class);

        if (questionResp != null && questionResp.getResponse_code() == 1) {
            mPaperNoticeString = questionResp.getData().getNotice();
            mPaperMaterialString = questionResp.getData().getInformation();
            List<SLMockQuestionM> questionMS = questionResp.getData().getQuestions();
            // Cleared before refilling, so a repeated response does not duplicate questions.
            mItemList.clear();

            for (int i = 0; i < questionMS.size(); i++) {
                SLMockQuestionBean questionBean = new SLMockQuestionBean();

                SLMockQuestionM questionM = questionMS.get(i);
                questionBean.setQuestion_id(questionM.getQ_id());
                questionBean.setQuestion_num(questionM.getQ_num());
                questionBean.setQuestion(questionM.getQuestion());
                // Each bean carries the paper name, copied from the response data.
                questionBean.setPaper_name(questionResp.getData().getPaper_name());

                mItemList.add(questionBean);
            }

            mIView.showViewPager();
            mIView.showMaterialData();
            mIView.showMainView();

            // The key is saved before the popup is shown, so the next check for this paper returns
            // true.
            if (!isHadShowNoticePop()) {
                saveHadShowNoticePop();
                mIView.showNoticePop();
            }
        }
    }

    // ------------------ Requests ---------------

    @Override
    public void getData() {
        super.getData();
        mRequest.getServerCurrentTime();
    }

    @Override
    public void requestCompleted(JSONObject response, String request_name) {
        super.requestCompleted(response, request_name);
        // A null response is dropped after the base class has handled it.
        if (null == response) {
            return;
        }

        if ("sl_mock_paper_detail".equals(request_name)) {
            dealSLMockQuestionData(response);
        } else if ("server_current_time".equals(request_name)) {
            ServerCurrentTimeResp resp = GsonManager.getModel(response.toString(), ServerCurrentTimeResp.class);
            if (resp != null && resp.getResponse_code() == 1) {
                mIView.startTimer(resp.getCurrent_time());
                // The detail is requested only after a successful time reply, so the timer always
                // starts before the questions load.
                mRequest.getSLMockPaperDetail(mPaperId);
            }
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, String request_name) {
        super.requestEndedWithError(error, request_name);
        // Only a time-request failure gets the error view with retry; other failures are left to
        // the base class.
        if ("server_current_time".equals(request_name)) {
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    SLMockPaperDetailModel.this.getData();
                }
            });
        }
    }

    // -------------------- 控制SharedPreferences的逻辑方法 ------------------------

    public boolean isHadShowNoticePop() {
        SharedPreferences sharedPreferences = Globals.sharedPreferences;
        if (null == sharedPreferences){
            // Without preferences this returns false and saving does nothing, so the popup shows
            // every time.
            return false;
        }
        // Only the key's presence matters; paper 42 gives "shenLun42".
        return sharedPreferences.contains("shenLun" + String.valueOf(mPaperId));
    }

    @SuppressLint("ApplySharedPref")
    public void saveHadShowNoticePop() {
        SharedPreferences sharedPreferences = Globals.sharedPreferences;
        if (null == sharedPreferences){
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("shenLun" + String.valueOf(mPaperId), String.valueOf(mPaperId));
        // commit writes synchronously, which the lint suppression allows.
        editor.commit();
    }

    // -------------------------- 获得开始时间到服务器时间的秒数 ------------------------

    public long getSecondsByDateMinusServerTime(String start, String serverTime) {
        // Returns server time minus start in seconds, with start parsed as yyyy-MM-dd HH:mm:ss in
        // the default time zone and serverTime read as epoch seconds. A null or empty start
        // returns 0, and a parse failure leaves diff at 0.
        long diff = 0;

        if (start == null || start.length() == 0) {
            return diff;
        }

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ParsePosition pos = new ParsePosition(0);
            Date start_date = format.parse(start, pos);
            long current_time = Long.parseLong(serverTime);

            // Server seconds are scaled to milliseconds to match getTime; for example, a start 90
            // seconds before the server time gives 90000, which becomes 90.
            diff = current_time * 1000 - start_date.getTime();
        } catch (Exception ignored) {
        }

        return diff / 1000;
    }

}
