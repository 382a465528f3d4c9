/*
 * Loads and submits an essay paper for MeasureBidActivity, which reports whether the paper is a
 * mock exam, a mock practice or a real paper, and the mode decides which QRequest call is made. In
 * mock mode getData first asks for the server time. That response shows the time and then requests
 * the mock paper detail, which also supplies the minimum time before submission. Answers are
 * packed as one MeasureBidSubmitBean per question and posted. Every response, including submit
 * results, report unlocks, PDF links and the submit-time check, arrives in requestCompleted, keyed
 * by request name. From there it goes to IMeasureBidView or opens MeasureBidReportActivity. The
 * isSubmit flag, set by getServerCurrentTime(callback), tells the server-time branch whether a
 * reply is a submit check or the initial load.
 */
package com.mitevan.quizbank.common.measure.model;

import android.content.Context;
import android.view.View;

import com.mitevan.lib_basic.CommentDialog;
import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.common.measure.activity.MeasureBidActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureBidReportActivity;
import com.mitevan.quizbank.common.measure.bean.MeasureBidCorrectReportBean;
import com.mitevan.quizbank.common.measure.bean.MeasureBidSubmitBean;
import com.mitevan.quizbank.common.measure.netdata.MeasureBidMockResp;
import com.mitevan.quizbank.common.measure.netdata.MeasureBidResp;
import com.mitevan.quizbank.common.measure.netdata.PDFResp;
import com.mitevan.quizbank.common.measure.netdata.ServerCurrentTimeResp;
import com.mitevan.quizbank.common.measure.view.IMeasureBidView;
import com.mitevan.quizbank.network.QRequest;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MeasureBidModel extends BaseModel {

    private QRequest mRequest;
    private IMeasureBidView iView;
    private int paper_id;
    /**
     * Set by the caller; sent with mock submissions and the mock detail request, and passed on to
     * the report screen.
     */
    public int mock_id = 0;
    /**
     * When true, a successful mock submission first shows a non-cancelable dialog, and the report
     * opens only when OK is pressed.
     */
    public boolean isAutoSubmit = false;
    private MeasureBidActivity mBidActivity;
    private String paper_name;

    /**
     * Seconds after the mock start before submitting is allowed, taken from the mock detail; it
     * stays 0 until that loads, so until then the check passes unless the server time is earlier
     * than the start.
     */
    private int mSubmit_unlock;
    /**
     * Must hold a "yyyy-MM-dd HH:mm:ss" string before a submit check runs, since canSubmitAnswer
     * parses it.
     */
    public String mMockStartTime;
    private boolean isSubmit = false;

    private CanSubmitMockAnswer mCanSubmitMockAnswer;

    public interface CanSubmitMockAnswer {
        void canSubmit(boolean canSubmit);
    }

    public MeasureBidModel(Context context, IMeasureBidView iView, int paperId, String name) {
        super(context, iView);
        // The context must be a MeasureBidActivity, or this cast throws; every load and submit
        // path asks it for the paper mode.
        mBidActivity = (MeasureBidActivity) context;
        paper_id = paperId;
        paper_name = name;
        this.iView = iView;
        mRequest = new QRequest(context, this);
    }

    @Override
    public void getData() {
        super.getData();

        // Mock mode is checked first, so it wins if the activity also reports mock practice.
        if (mBidActivity.isMock()) {//模考
            mRequest.getServerCurrentTime();
        } else if (mBidActivity.isMockPractice()) {//模拟实战
            mRequest.getShenlunMockPracticePaperDetail(paper_id);
        } else {
            mRequest.getShenlunPaperDetail(paper_id);//申论真题
        }

    }

    /**
     * Each question's answer is sent, with an empty string when none was typed, together with its
     * own duration and the same reading time; mock practice and real papers only post to different
     * requests.
     */
    public void submitAnswer(List<MeasureBidResp.QuestionM> questionList, String readingTime) {

        List<MeasureBidSubmitBean> beanList = new ArrayList<>();

        for (MeasureBidResp.QuestionM questionM : questionList) {

            MeasureBidSubmitBean bean = new MeasureBidSubmitBean();
            bean.setPaper_id(paper_id);
            bean.setDuration(String.valueOf(questionM.getDuration()));
            bean.setAnswer(questionM.getInputAnswer() == null ? "" : questionM.getInputAnswer());
            bean.setQuestion_id(questionM.getId());
            bean.setReading_time(readingTime);
            beanList.add(bean);
        }

        iView.showLoading();

        if (mBidActivity.isMockPractice()) {//模拟实战
            mRequest.submitBidMockPracticeAnswer(beanList);
        } else {
            mRequest.submitBidAnswer(beanList);
        }
    }

    public void unLockReport(String exerciseId) {
        mRequest.unLockReport(paper_id, exerciseId);
    }

    public void getMockPracticePaperPdf(int paperId) {
        mRequest.getMockPracticePaperPdf(paperId);
    }

    public void getPaperPdf(int paperId) {
        mRequest.getPaperPdf(paperId);
    }

    public void getCompositionPdf(int paperId, String type, String exerciseId) {
        mRequest.getCompositionPdf(paperId, type, exerciseId);
    }

    public void submitMockAnswer(List<MeasureBidResp.QuestionM> questionList) {

        HashMap<String, String> map = new HashMap<>();
        map.put("mock_id", String.valueOf(mock_id));
        map.put("paper_id", String.valueOf(paper_id));

        List<MeasureBidSubmitBean> beanList = new ArrayList<>();
        // Per-question durations are summed into the map's total, e.g. 120 and 300 give "420";
        // unlike submitAnswer, no reading time is sent.
        long duration = 0;
        for (MeasureBidResp.QuestionM questionM : questionList) {

            MeasureBidSubmitBean bean = new MeasureBidSubmitBean();
            bean.setPaper_id(paper_id);
            long durationQ = questionM.getDuration();
            duration += durationQ;
            bean.setDuration(String.valueOf(durationQ));
            bean.setAnswer(questionM.getInputAnswer() == null ? "" : questionM.getInputAnswer());
            bean.setQuestion_id(questionM.getId());
            beanList.add(bean);
        }

        // The bean list is sent as one JSON string inside the form map rather than as a list.
        map.put("answer", GsonManager.modelToString(beanList));
        map.put("duration", String.valueOf(duration));

        iView.showLoading();

        mRequest.submitBidMockAnswer(map);
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String requestName) {
        super.requestCompleted(jsonObject, requestName);

        // Request names not listed here are ignored after the base class has handled the response.
        switch (requestName) {

            case "get_shenlun_paper_detail"://申论真题试卷
                dealMeasureBidPaper(jsonObject);
                break;
            case "submitBidMockAnswer"://申论模考提交答案
                try {
                    int responseCode = jsonObject.getInt("response_code");
                    if (responseCode == 1) {
                        // A missing exercise_id throws JSONException, which is caught below, so
                        // nothing opens and no toast is shown.
                        final String exercise_id = jsonObject.getString("exercise_id");
                        if (isAutoSubmit) {
                            new CommentDialog.Builder(mBidActivity).setCancleVisible(false).setOkText("好的").setContent("时间到了要交卷啦！").setTitleVisible(false).setCancelable(false).setOkClicks(new CommentDialog.OnClicks() {
                                @Override
                                public void onOkClicks(View view) {
                                    MeasureBidReportActivity.open(mContext, paper_id, exercise_id, paper_name, true, mock_id);
                                    iView.finishMeasureBidActivity();
                                }

                                @Override
                                public void onCancleClicks(View view) {

                                }
                            }).show();
                        } else {
                            // Only the manual path checks that the activity is still alive before
                            // opening the report.
                            if (mBidActivity == null || mBidActivity.isFinishing()) {
                                return;
                            }

                            if (mBidActivity.isMockPractice()) {
                                // The extra true argument is passed only for mock practice.
                                MeasureBidReportActivity.open(mContext, paper_id, exercise_id, paper_name, true, mock_id, true);
                            } else {
                                MeasureBidReportActivity.open(mContext, paper_id, exercise_id, paper_name, true, mock_id);
                            }

                            iView.finishMeasureBidActivity();
                        }
                    } else {
                        ToastManager.showToast(mContext, "提交失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "submitBidAnswer"://申论真题和模拟实战提交答案
                try {
                    int responseCode = jsonObject.getInt("response_code");
                    if (responseCode == 1) {
                        String exercise_id = jsonObject.getString("exercise_id");
                        if (mBidActivity == null || mBidActivity.isFinishing()) {
                            return;
                        }

                        if (mBidActivity.isMockPractice()) {
                            MeasureBidReportActivity.open(mContext, paper_id, exercise_id, paper_name, true, mock_id, true);
                        } else {
                            MeasureBidReportActivity.open(mContext, paper_id, exercise_id, paper_name, true, mock_id);
                        }
                        iView.finishMeasureBidActivity();
                    } else if (responseCode == 4006) {
                        iView.showNoCorrect();
                    } else {
                        String errmsg = jsonObject.getString("response_msg");
                        if (errmsg != null) {
                            ToastManager.showToast(mContext, errmsg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "get_correct_report"://申论解锁建议列表
                // The event and the success toast fire only when the response code is 1, so
                // they still appear if the report then fails to parse.
                if (jsonObject.optInt("response_code") == 1) {
                    EventBus.getDefault().post(new EventMsg(26262));
                    ToastManager.showToast(mContext, "解锁成功");
                }
                dealCorrectReport(jsonObject);
                break;
            case "unlock_intelligent"://申论批改解锁
                try {
                    int responseCode = jsonObject.getInt("response_code");
                    // exercise_id is read before the code is checked, so a response without it is
                    // dropped through the catch even when the code is 1.
                    int exercise_id = jsonObject.getInt("exercise_id");
                    if (responseCode == 1) {
                        iView.unLockReportSuccess(String.valueOf(exercise_id));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "server_current_time":
                ServerCurrentTimeResp serverTime = GsonManager.getModel(jsonObject.toString(), ServerCurrentTimeResp.class);
                if (serverTime != null && serverTime.getResponse_code() == 1) {
                    if (isSubmit) {
                        // current_time is parsed as a whole number; a non-numeric value throws
                        // NumberFormatException, which nothing here catches.
                        canSubmitAnswer(Long.parseLong(serverTime.getCurrent_time()));
                    } else {
                        iView.showMockTime(serverTime.getCurrent_time());
                        mRequest.getShenlunMockPaperDetail(mock_id, paper_id);
                    }
                    // The flag is cleared only on a code 1 reply; otherwise it stays set and the
                    // next server time reply is treated as a submit check.
                    isSubmit = false;
                }
                break;
            case "get_shenlun_entire_paper":
                MeasureBidMockResp mockResp = GsonManager.getModel(jsonObject.toString(), MeasureBidMockResp.class);
                if (mockResp != null && mockResp.getResponse_code() == 1) {
                    MeasureBidMockResp.PaperDetailData data = mockResp.getData();
                    if (data != null)
                        mSubmit_unlock = data.getSubmit_unlock();
                    iView.showMockDetail(mockResp);
                }
                break;
            case "get_paper_pdf":
                PDFResp pdfResp = GsonManager.getModel(jsonObject.toString(), PDFResp.class);
                if (pdfResp == null) {
                    // A null parse result returns from requestCompleted entirely, which ends the
                    // switch the same way a break would.
                    return;
                }

                if (pdfResp.getResponse_code() == 1) {
                    iView.paperPdf(pdfResp.getUrl());
                } else {
                    ToastManager.showToast(mContext, pdfResp.getResponse_msg());
                }
                break;

            case "get_mock_practice_paper_pdf":
                PDFResp shenlunPdfResp = GsonManager.getModel(jsonObject.toString(), PDFResp.class);
                if (shenlunPdfResp == null) {
                    return;
                }

                if (shenlunPdfResp.getResponse_code() == 1) {
                    iView.shenlunPaperPdf(shenlunPdfResp.getUrl());
                } else {
                    ToastManager.showToast(mContext, shenlunPdfResp.getResponse_msg());
                }
                break;
            case "get_composition_pdf":
                PDFResp pdfResp1 = GsonManager.getModel(jsonObject.toString(), PDFResp.class);
                if (pdfResp1 == null) {
                    return;
                }

                if (pdfResp1.getResponse_code() == 1) {
                    iView.compositionPdf(pdfResp1.getUrl());
                } else {
                    ToastManager.showToast(mContext, pdfResp1.getResponse_msg());
                }
                break;
        }
    }

    //获取申论报告
    public void getMeasureBidReport(String exerciseId){
        if (mBidActivity.isMockPractice()) {//模拟实战
            mRequest.getMeasureBidMockPracticeReport(paper_id,exerciseId);
        } else {
            mRequest.getMeasureBidReport(paper_id,exerciseId);
        }
    }

    //处理申论真题试卷
    private void dealMeasureBidPaper(JSONObject jsonObject) {

        MeasureBidResp resp = GsonManager.getModel(jsonObject.toString(), MeasureBidResp.class);
        if (resp == null || resp.getResponse_code() != 1) {
            return;
        }

        iView.showMaterialsAndQuestions(resp);
    }

    //处理申论解锁建议
    private void dealCorrectReport(JSONObject jsonObject) {
        MeasureBidCorrectReportBean resp = GsonManager.getModel(jsonObject.toString(), MeasureBidCorrectReportBean.class);
        if (resp == null || resp.getResponse_code() != 1)
            return;

        iView.resetCorrectReport(resp);
    }

    public void getServerCurrentTime(CanSubmitMockAnswer canSubmitMockAnswer) {
        mCanSubmitMockAnswer = canSubmitMockAnswer;
        isSubmit = true;
        mRequest.getServerCurrentTime();
    }

    private void canSubmitAnswer(long currentTime) {
        // Elapsed seconds are the server time minus the parsed start time divided by 1000; e.g.
        // mSubmit_unlock 1800 with 1200 elapsed rejects the submission and the toast shows 1800/60
        // = 30 minutes, and integer division turns 90 seconds into 1.
        long dif = currentTime - YaoguoDateUtils.dateToTimestamp(mMockStartTime, "yyyy-MM-dd HH:mm:ss") / 1000;
        if (dif < mSubmit_unlock) {
            if (mCanSubmitMockAnswer != null) {
                mCanSubmitMockAnswer.canSubmit(false);
            }
            int m = mSubmit_unlock / 60;
            ToastManager.showToast(mContext, "开考" + m + "分钟后才可以交卷");
        } else {
            if (mCanSubmitMockAnswer != null) {
                mCanSubmitMockAnswer.canSubmit(true);
            }
        }
    }

    /**
     * Returns serverTime minus timestr in whole seconds, positive when timestr is earlier; e.g.
     * timestr 10:00:00 and a server time five minutes later give 300.
     */
    public long getSecondsByDateMinusServerTime(String timestr, String serverTime) {

        if (timestr == null || timestr.length() == 0) {
            return 0;
        }

        long rs = 0;
        Date date;
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // timestr is read in the device's default time zone; text that does not match yields
            // null, and the exception this causes below is caught.
            date = inputFormat.parse(timestr, new ParsePosition(0));
            long timeStamp = date.getTime();

            // serverTime is read as epoch seconds and scaled to milliseconds to match
            // Date.getTime(); any parse failure leaves rs at 0, so the method returns 0.
            rs = Long.parseLong(serverTime) * 1000 - timeStamp;
        } catch (Exception e) {
        }

        return rs / 1000;
    }

}
