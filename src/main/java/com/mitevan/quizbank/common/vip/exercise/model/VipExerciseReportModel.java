/*
 * Builds the report screen for a finished VIP exercise and holds the data that later
 * answer-analysis screens read. getDataWithProgressBar picks a source by mTypeId. SS renders
 * straight from fields already held by the base model, LJGS requests the exercise detail, and
 * every other type requests a self-test report. Replies come back through requestCompleted, which
 * dispatches by tag and then by type to a parser. The parser turns the Gson model into time,
 * accuracy and button calls on IVipExerciseReportView, and rebuilds mItemList (plus
 * mMeasureAnalysisBean for choice and FYTL types). mClassName, stored from the LJGS reply, becomes
 * the page title when getAnalysisVideoUrl's reply opens the analysis video.
 */
package com.mitevan.quizbank.common.vip.exercise.model;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_course.CourseWebViewActivity;
import com.mitevan.quizbank.common.measure.bean.MeasureAnalysisBean;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.vip.assignment.netdata.VipHomeWorkVideoUrlResp;
import com.mitevan.quizbank.common.vip.assignment.netdata.VipLJGSResp;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseAnswerOptionBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseQuestionOptionBean;
import com.mitevan.quizbank.common.vip.exercise.choice.VipExerciseChoiceResp;
import com.mitevan.quizbank.common.vip.exercise.choice.VipFYTLResp;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipDYGJXXTQReportResp;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipJFCExerciseReportResp;
import com.mitevan.quizbank.common.vip.exercise.netdata.VipZSReportResp;
import com.mitevan.quizbank.common.vip.exercise.view.IVipExerciseReportView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Works on state inherited from the base model (mTypeId, mExerciseId, mSelfTestId, mLevel,
 * mItemList, mMaterial, mQuestionId and the SS time fields) and writes each parsed result back
 * into mItemList for the view to read.
 */
public class VipExerciseReportModel extends VipExerciseBaseModel {

    public boolean mIsUserAnswerAllRight;
    /**
     * Built only by the choice and FYTL parsers; its question and answer lists are filled in step
     * with mItemList, one entry each per kept question, and it stays null until one of those
     * replies succeeds.
     */
    public MeasureAnalysisBean mMeasureAnalysisBean;

    /**
     * Used to start the video activity and to show toasts; mView receives every display call made
     * by the parsers.
     */
    private Context mContext;
    private IVipExerciseReportView mView;

    /**
     * Set from the LJGS reply and used as the video page bar title, with an empty string sent when
     * no LJGS reply has arrived.
     */
    private String mClassName;

    /**
     * Hands context and view to the base constructor and keeps its own references for the
     * report-specific calls below.
     */
    public VipExerciseReportModel(Context context, IVipExerciseReportView view) {

        super(context, view);

        mContext = context;
        mView = view;
    }

    /**
     * Chooses the data source by mTypeId. SS sends no request because its figures and items are
     * already in base fields, so it renders immediately. The other two branches send a request
     * whose reply arrives later through requestCompleted.
     */
    @Override
    public void getDataWithProgressBar() {

        if (TYPE_SS == mTypeId) {
            dealSSData();
        } else if (TYPE_LJGS == mTypeId) {
            mVipRequest.getExerciseDetail(mExerciseId);
        } else {
            // Only this branch runs the base behaviour before requesting; the SS and LJGS branches
            // skip it.
            super.getDataWithProgressBar();
            mVipRequest.getGetSelfTestReport(mTypeId, mSelfTestId, mLevel);
        }
    }

    /**
     * The base handler runs first for every tag, then this one dispatches by tag and type. Types
     * not named under get_self_test, such as SS or LJGS, get no handling from that tag here.
     */
    @Override
    public void requestCompleted(JSONObject json, String tag) {

        super.requestCompleted(json, tag);

        // json may be null here; the JFC, TXJCXL and ZS parsers return early on null, while the
        // others pass it straight to GsonManager.
        if ("get_self_test".equals(tag)) {

            if (TYPE_SLTXPD == mTypeId
                    || TYPE_CYJL == mTypeId
                    || TYPE_CYBX == mTypeId
                    || TYPE_XZYJTSXX == mTypeId
                    || TYPE_CYDP == mTypeId
                    || TYPE_LBTXPD == mTypeId
                    || TYPE_TYTH == mTypeId
                    || TYPE_CYGSJJL == mTypeId) {

                dealChoiceResp(json);
            } else if (TYPE_JFC == mTypeId) {
                dealJFCResp(json);
            } else if (TYPE_ZS == mTypeId) {
                dealZSResp(json);
            } else if (TYPE_FYTL == mTypeId) {
                dealFYTLResp(json);
            } else if (TYPE_DYGJXXTQ == mTypeId) {
                dealDYGJXXTQResp(json);
            } else if (TYPE_TXJCXL == mTypeId) {
                dealTXJCXLResp(json);
            }
        } else if ("exercise_detail".equals(tag)) {

            if (json == null) return;

            // Only LJGS uses this tag's reply; for any other type the detail is ignored.
            if (TYPE_LJGS == mTypeId) {
                dealVipExerciseLJGSResp(json);
            }
        } else if ("get_video_analysis_url".equals(tag)) {

            // No null check here; dealVideoAnalysisUrlResp returns silently on null json but shows
            // a toast for any other unusable reply.
            dealVideoAnalysisUrlResp(json);
        }
    }

    /**
     * Only a self-test failure gets a retry screen. Its refresh callback reruns
     * getDataWithProgressBar, which picks the branch again from mTypeId, so the same report
     * request is sent with the current mLevel.
     */
    @Override
    public void requestEndedWithError(VolleyError error, String tag) {

        super.requestEndedWithError(error, tag);

        if ("get_self_test".equals(tag)) {
            // Only this path guards against a null view; the parsers call mView directly.
            if (mView == null) return;
            mView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {

                    getDataWithProgressBar();
                }
            });
        }
    }

    /**
     * No type here expects an array reply, so only the base handling runs.
     */
    @Override
    public void requestCompleted(JSONArray array, String tag) {

        super.requestCompleted(array, tag);
    }

    /**
     * The reply goes to dealVideoAnalysisUrlResp, which titles the page with mClassName, so
     * calling this after the LJGS report has loaded gives the page its class name.
     */
    public void getAnalysisVideoUrl() {
        mVipRequest.getVideoAnalysisUrl(mExerciseId);
    }

    /**
     * Stores the returned level in mLevel, and the next self-test request sends that level,
     * including a retry from requestEndedWithError. It rebuilds mItemList with one item per
     * question, then shows fastest time and the summary figures, passing accuracy to both
     * showAccuracy and showBottomButtons.
     */
    private void dealJFCResp(JSONObject json) {

        if (json == null) return;

        VipJFCExerciseReportResp resp = GsonManager.getModel(json, VipJFCExerciseReportResp.class);

        // A response_code of 1 marks success; any other code leaves the view and mItemList as they
        // were.
        if (resp != null && resp.getResponse_code() == 1) {
            mLevel = resp.getLevel();
            setJFCQuestionListToAnalysisList(resp.getQuestions());

            if (resp.getData() != null) {
                mView.showAllNetAllRightFastTime(resp.getData().getFastest());
            }

            if (resp.getSummary() != null) {

                mView.showSuggestTime(resp.getSummary().getSuggest_time(), false);
                mView.showRealTime(resp.getSummary().getDuration(), false);
                mView.showAverageTime(resp.getSummary().getAvg_duration(), false);
                mView.showAccuracy(resp.getSummary().getAccuracy(), true);
                mView.showBottomButtons(resp.getSummary().getAccuracy());
            }
        }
    }

    /**
     * Parses with the JFC reply class but builds items from the options of the first question
     * only. Unlike JFC, suggested time comes from the top level of the reply and is shown even
     * when the summary is missing, and mLevel is left unchanged.
     */
    private void dealTXJCXLResp(JSONObject json) {

        if (json == null) return;

        VipJFCExerciseReportResp resp = GsonManager.getModel(json, VipJFCExerciseReportResp.class);

        if (resp != null && resp.getResponse_code() == 1) {

            setTXJCXLAnalysisList(resp.getQuestions());
            mView.showSuggestTime(resp.getSuggest_time(), false);

            if (resp.getData() != null) {

                mView.showAllNetAllRightFastTime(resp.getData().getFastest());
            }

            if (resp.getSummary() != null) {

                mView.showRealTime(resp.getSummary().getDuration(), false);
                mView.showAverageTime(resp.getSummary().getAvg_duration(), false);
                mView.showAccuracy(resp.getSummary().getAccuracy(), true);
                mView.showBottomButtons(resp.getSummary().getAccuracy());
            }
        }
    }

    /**
     * Shared by the eight choice-style types. The fastest time is shown only for CYGSJJL. Each
     * non-null question adds one MeasureQuestionBean, one MeasureAnswerBean and one
     * VipExerciseItemBean, so the three lists stay the same length. A null question adds to none
     * of them.
     */
    private void dealChoiceResp(JSONObject json) {

        VipExerciseChoiceResp resp = GsonManager
                .getModel(json, VipExerciseChoiceResp.class);

        if (resp != null && resp.getResponseCode() == 1) {

            if (TYPE_CYGSJJL == mTypeId) {

                VipExerciseChoiceResp.DataBean data = resp.getData();

                if (data != null) {

                    mView.showAllNetAllRightFastTime(data.getFastest());
                }
            }

            VipExerciseChoiceResp.SummaryBean summary = resp.getSummary();

            if (summary != null) {

                mView.showSuggestTime(summary.getSuggestTime(), false);
                mView.showRealTime(summary.getDuration(), false);
                mView.showAccuracy(summary.getAccuracy(), true);
                mView.showAverageTime(summary.getAvgDuration(), false);
                mView.showBottomButtons(resp.getSummary().getAccuracy());
            }

            // Replaced even when questions is null, which leaves an empty list rather than items
            // from an earlier reply.
            mItemList = new ArrayList<>();
            List<MeasureQuestionBean> questionBeanList = new ArrayList<>();
            List<MeasureAnswerBean> answerBeanList = new ArrayList<>();
            List<VipExerciseChoiceResp.QuestionBean> questionList = resp.getQuestions();

            if (questionList != null) {

                int size = questionList.size();

                for (int i = 0; i < size; ++i) {

                    VipExerciseChoiceResp.QuestionBean questionBean =
                            questionList.get(i);

                    if (questionBean != null) {

                        MeasureQuestionBean measureQuestion = new MeasureQuestionBean();
                        measureQuestion.setYgQuestionId(questionBean.getQuestionId());
                        // Index is zero-based and order one-based, both taken from the loop
                        // counter; amount is the raw list size. E.g. three questions get orders 1,
                        // 2, 3 and amount 3.
                        measureQuestion.setYgQuestionIndex(i);
                        measureQuestion.setYgQuestionOrder(i + 1);
                        measureQuestion.setQuestion(questionBean.getQuestion());
                        measureQuestion.setOptions(questionBean.getOptions());
                        measureQuestion.setAnswer(questionBean.getAnswer());
                        measureQuestion.setYgQuestionAmount(size);
                        measureQuestion.setQuestionType(1);
                        measureQuestion.setAnalysis(questionBean.getAnalysis());

                        MeasureAnswerBean measureAnswerBean = new MeasureAnswerBean();
                        VipExerciseItemBean itemBean = new VipExerciseItemBean();
                        VipExerciseChoiceResp.AnswerBean answerBean = questionBean.getUserAnswer();

                        // The right and done flags and the answer text are set only when the user
                        // answered; an unanswered question keeps the beans' defaults.
                        if (answerBean != null) {
                            itemBean.setRight(answerBean.isRight());
                            itemBean.setDone(true);

                            measureAnswerBean.setAnswer(answerBean.getAnswer());
                            measureAnswerBean.setIs_right(answerBean.isRight());
                        }

                        questionBeanList.add(measureQuestion);
                        answerBeanList.add(measureAnswerBean);

                        mItemList.add(itemBean);
                    }
                }
            }

            // Built even when no questions came back, so after any successful reply it is
            // non-null, possibly with empty lists.
            mMeasureAnalysisBean = new MeasureAnalysisBean();
            mMeasureAnalysisBean.setQuestions(questionBeanList);
            mMeasureAnalysisBean.setAnswers(answerBeanList);
        }
    }

    /**
     * The first entry of questions holds one translation question and a list of reasoning
     * questions, and only that first entry is read. They are flattened into one list with the
     * translation question first. Every reasoning question is given the translation question and
     * its correct option as shared material.
     */
    private void dealFYTLResp(JSONObject json) {

        VipFYTLResp resp = GsonManager
                .getModel(json, VipFYTLResp.class);

        if (resp != null && resp.getResponseCode() == 1) {

            VipFYTLResp.SummaryBean summary = resp.getSummary();

            if (summary != null) {

                mView.showSuggestTime(summary.getSuggestTime(), false);
                mView.showRealTime(summary.getDuration(), false);
                mView.showAccuracy(summary.getAccuracy(), true);
                mView.showAverageTime(summary.getAvgDuration(), false);
                mView.showBottomButtons(resp.getSummary().getAccuracy());
            }

            mItemList = new ArrayList<>();
            List<MeasureQuestionBean> questionBeanList = new ArrayList<>();
            List<MeasureAnswerBean> answerBeanList = new ArrayList<>();
            List<VipFYTLResp.QuestionsBean> questionsList = resp.getQuestions();

            if (questionsList != null && questionsList.size() > 0) {

                VipFYTLResp.QuestionsBean questionsBean = questionsList.get(0);

                if (questionsBean != null) {

                    VipFYTLResp.QuestionBean fanyiQuestion = questionsBean.getFanyi();
                    List<VipFYTLResp.QuestionBean> tuiliQuestionList = questionsBean.getTuili();

                    // Both parts are required; if either is missing, no question is added and the
                    // analysis bean holds empty lists.
                    if (fanyiQuestion != null && tuiliQuestionList != null) {

                        int size = tuiliQuestionList.size();

                        MeasureQuestionBean measureQuestionBean = new MeasureQuestionBean();
                        measureQuestionBean.setYgQuestionIndex(0);
                        measureQuestionBean.setYgQuestionOrder(1);
                        measureQuestionBean.setQuestion(fanyiQuestion.getQuestion());
                        measureQuestionBean.setOptions(fanyiQuestion.getOptions());
                        // The amount counts the translation question plus every reasoning entry,
                        // so four reasoning questions give an amount of 5 on each question.
                        measureQuestionBean.setYgQuestionAmount(size + 1);
                        measureQuestionBean.setQuestionType(1);
                        measureQuestionBean.setAnalysis(fanyiQuestion.getAnalysis());
                        measureQuestionBean.setAnswer(fanyiQuestion.getAnswer());

                        MeasureAnswerBean measureAnswerBean = new MeasureAnswerBean();
                        VipExerciseItemBean itemBean = new VipExerciseItemBean();
                        VipFYTLResp.AnswerBean answerBean = fanyiQuestion.getUserAnswer();

                        if (answerBean != null) {
                            itemBean.setRight(answerBean.isRight());
                            itemBean.setDone(true);

                            measureAnswerBean.setAnswer(answerBean.getAnswer());
                            measureAnswerBean.setIs_right(answerBean.isRight());
                        }

                        questionBeanList.add(measureQuestionBean);
                        answerBeanList.add(measureAnswerBean);

                        mItemList.add(itemBean);

                        // material
                        String material = fanyiQuestion.getQuestion() + "\n【正确答案】\n";
                        List<String> options = fanyiQuestion.getOptions();
                        // The value from letterToNum is used as an index into options. The bounds
                        // check means a missing or unknown answer cannot throw; the material then
                        // ends with just the label line.
                        int rightAnswer = MeasureModel.letterToNum(fanyiQuestion.getAnswer());

                        if (options != null && rightAnswer >= 0 && rightAnswer < options.size()) {

                            material += options.get(rightAnswer);
                        }

                        // Slot 0 and order 1 belong to the translation question, so reasoning
                        // questions start at index 1 and order 2. E.g. the third reasoning
                        // question (i = 2) gets index 3 and order 4.
                        for (int i = 0; i < tuiliQuestionList.size(); ++i) {

                            VipFYTLResp.QuestionBean questionBean = tuiliQuestionList.get(i);

                            if (questionBean != null) {

                                MeasureQuestionBean measureQuestionBeanChild = new MeasureQuestionBean();
                                measureQuestionBeanChild.setYgQuestionId(questionBean.getQuestionId());
                                measureQuestionBeanChild.setYgQuestionIndex(i + 1);
                                measureQuestionBeanChild.setYgQuestionOrder(i + 2);
                                measureQuestionBeanChild.setQuestion(questionBean.getQuestion());
                                measureQuestionBeanChild.setOptions(questionBean.getOptions());
                                measureQuestionBeanChild.setAnswer(questionBean.getAnswer());
                                measureQuestionBeanChild.setYgQuestionAmount(size + 1);
                                measureQuestionBeanChild.setMaterial(material);
                                measureQuestionBeanChild.setQuestionType(1);
                                measureQuestionBeanChild.setAnalysis(questionBean.getAnalysis());

                                MeasureAnswerBean measureAnswerBeanChild = new MeasureAnswerBean();
                                VipExerciseItemBean itemBeanChild = new VipExerciseItemBean();
                                VipFYTLResp.AnswerBean answerBeanChild = questionBean.getUserAnswer();

                                if (answerBeanChild != null) {
                                    itemBeanChild.setRight(answerBeanChild.isRight());
                                    itemBeanChild.setDone(true);

                                    measureAnswerBeanChild.setAnswer(answerBeanChild.getAnswer());
                                    measureAnswerBeanChild.setIs_right(answerBeanChild.isRight());
                                }

                                questionBeanList.add(measureQuestionBeanChild);
                                answerBeanList.add(measureAnswerBeanChild);

                                mItemList.add(itemBeanChild);
                            }
                        }
                    }
                }
            }

            mMeasureAnalysisBean = new MeasureAnalysisBean();
            mMeasureAnalysisBean.setQuestions(questionBeanList);
            mMeasureAnalysisBean.setAnswers(answerBeanList);
        }
    }

    /**
     * SS builds the report from base fields, not from a reply, and uses the no-argument
     * showBottomButtons since no accuracy figure is at hand. Average time and the answer list are
     * shown only when items exist.
     */
    private void dealSSData() {

        mView.showAllNetAllRightFastTime(mFastest);
        mView.showSuggestTime(mSuggestTime, false);
        mView.showRealTime(mDuration, false);

        if (mItemList != null && mItemList.size() > 0) {
            // Multiplying by 1.0 forces floating-point division, and the size check above keeps
            // the divisor non-zero. E.g. a duration of 120 over 4 items gives 30.0, but 0.0 when
            // isAllNullUserAnswer reports nothing answered.
            double avg = isAllNullUserAnswer() ? 0.0 : (1.0 * mDuration / mItemList.size());
            mView.showAverageTime(avg, true);
            mView.showExerciseAnswer();
        }

        mView.showBottomButtons();
    }

    /**
     * Shows fastest time and summary figures, then expands the questions into one item per option
     * through dealZSAnalysisResp.
     */
    private void dealZSResp(JSONObject json) {

        if (json == null) return;

        VipZSReportResp zsReportResp = GsonManager.getModel(json, VipZSReportResp.class);

        if (zsReportResp != null && zsReportResp.getResponse_code() == 1) {

            if (zsReportResp.getData() != null) {

                mView.showAllNetAllRightFastTime(zsReportResp.getData().getFastest());
            }

            if (zsReportResp.getSummary() != null) {

                mView.showSuggestTime(zsReportResp.getSummary().getSuggest_time(), false);
                mView.showRealTime(zsReportResp.getSummary().getDuration(), false);
                mView.showAverageTime(zsReportResp.getSummary().getAvg_duration(), false);
                mView.showAccuracy(zsReportResp.getSummary().getAccuracy(), true);
                mView.showBottomButtons(zsReportResp.getSummary().getAccuracy());
            }

            dealZSAnalysisResp(zsReportResp.getQuestions());
        }
    }

    /**
     * No accuracy is shown for this type; on success the bottom buttons always receive 1.0. The
     * average time is passed with true where the other types pass false.
     */
    private void dealDYGJXXTQResp(JSONObject json) {

        VipDYGJXXTQReportResp resp = GsonManager.getModel(json, VipDYGJXXTQReportResp.class);

        if (resp != null && resp.getResponse_code() == 1) {

            if (resp.getData() != null) {
                mView.showAllNetAllRightFastTime(resp.getData().getFastest());
            }
            if (resp.getSummary() != null) {
                mView.showSuggestTime(resp.getSummary().getSuggest_time(), false);
                mView.showRealTime(resp.getSummary().getDuration(), false);
                mView.showAverageTime(resp.getSummary().getAvg_duration(), true);
            }
            mView.showBottomButtons(1.0);
            dealDYGJXXTQAnalysisResp(resp);
        }
    }

    /**
     * One item per question, holding its answers, the user's answers when present, and its level
     * name as the question type. The list is replaced only when questions exist, so an empty reply
     * keeps the previous mItemList.
     */
    private void dealDYGJXXTQAnalysisResp(VipDYGJXXTQReportResp reportResp) {

        List<VipDYGJXXTQReportResp.QuestionsBean> questionlist = reportResp.getQuestions();

        if (questionlist == null || questionlist.size() == 0) return;

        mItemList = new ArrayList<>();

        for (int i = 0; i < questionlist.size(); i++) {

            VipDYGJXXTQReportResp.QuestionsBean questionItem = questionlist.get(i);
            VipExerciseItemBean itemBean = new VipExerciseItemBean();
            itemBean.setQuestion(questionItem.getQuestion());
            itemBean.setQuestionId(questionItem.getQuestion_id());
            if (questionItem.getUser_answer() != null) {
                itemBean.setUserAnswerList(questionItem.getUser_answer().getAnswer());
            }
            itemBean.setAnswerList(questionItem.getAnswers());
            itemBean.setQuestionType(questionItem.getLevel_name());
            mItemList.add(itemBean);
        }
    }

    /**
     * mItemList is reset before the reply is checked, so a failed or summary-less reply leaves an
     * empty list rather than old items. mClassName is stored before the summary check so the video
     * title is set even without a summary.
     */
    private void dealVipExerciseLJGSResp(JSONObject json) {

        VipLJGSResp resp = GsonManager.getModel(json, VipLJGSResp.class);

        // init mItemList
        mItemList = new ArrayList<>();

        if (resp != null && resp.getResponse_code() == 1) {

            mClassName = resp.getClass_name();
            VipLJGSResp.SummaryBean summary = resp.getSummary();

            if (summary == null) return;

            // Plain string concatenation, so course "A" and class "B" give "A - B", and a null
            // part appears as the text null.
            String title = resp.getCourse_name() + " - " + resp.getClass_name();
            mView.showVipCourseInfo(title, resp.getExercise_name(), summary.getPosition());
            mView.showRealTime(summary.getDuration(), false);
            // Suggested time comes from the top-level duration, while real time comes from the
            // summary.
            mView.showSuggestTime(resp.getDuration(), false);
            mView.showAverageTime(summary.getAvg_duration(), false);
            mView.showAccuracy(summary.getAccuracy(), true);
            mView.showAnalysisVideoIv(resp.isHave_video());
            mView.showBottomButtons(summary.getAccuracy());

            dealVipLJGSAnalysisResp(resp.getQuestion());
        }
    }

    /**
     * Uses only the first question: its text becomes the shared mMaterial and its id mQuestionId,
     * and each of its options becomes one item. Options without a user answer are skipped, yet
     * orders still follow option position. E.g. if only options 1 and 3 were answered, the items
     * carry orders 1 and 3.
     */
    private void setTXJCXLAnalysisList(final List<VipJFCExerciseReportResp.QuestionBean> questionBeen) {

        if (questionBeen == null || questionBeen.size() <= 0) return;

        // Replaced before the first question is checked, so a null first entry leaves an empty
        // list.
        mItemList = new ArrayList<>();
        VipJFCExerciseReportResp.QuestionBean questionBean = questionBeen.get(0);

        if (questionBean == null) return;

        // Init material and question id
        mMaterial = questionBean.getQuestion();
        mQuestionId = questionBean.getQuestion_id();

        // Get ItemData
        List<VipJFCExerciseReportResp.QuestionBean.OptionBean> optionBeanList = questionBean.getOptions();

        if (optionBeanList == null || optionBeanList.size() <= 0) return;

        for (int i = 0; i < optionBeanList.size(); i++) {

            VipJFCExerciseReportResp.QuestionBean.OptionBean optionBean = optionBeanList.get(i);

            if (optionBean == null) continue;

            VipExerciseItemBean itemBean = new VipExerciseItemBean();
            itemBean.setQuestion(optionBean.getOption());
            itemBean.setRightAnswer(optionBean.getAnswer());
            itemBean.setQuestionOrder(i + 1);

            VipJFCExerciseReportResp.QuestionBean.OptionBean.UserAnswerBean userAnswer = optionBean.getUser_answer();

            if (userAnswer == null) continue;

            itemBean.setRight(userAnswer.is_right());
            itemBean.setUserAnswer(userAnswer.getAnswer());

            mItemList.add(itemBean);
        }
    }

    /**
     * One item per question, in order. A missing user answer counts as wrong with an empty answer
     * string, so every item has values for the view. An empty question list returns before
     * replacing, but dealVipExerciseLJGSResp has already reset mItemList, so it stays empty.
     */
    private void dealVipLJGSAnalysisResp(final List<VipLJGSResp.QuestionBean> questionBeen) {

        if (questionBeen == null || questionBeen.size() == 0) return;

        mItemList = new ArrayList<>();

        for (int i = 0; i < questionBeen.size(); i++) {

            VipLJGSResp.QuestionBean questionBean = questionBeen.get(i);
            VipExerciseItemBean itemBean = new VipExerciseItemBean();
            itemBean.setQuestionId(questionBean.getQuestion_id());
            itemBean.setQuestion(questionBean.getQuestion());
            itemBean.setRightAnswer(questionBean.getAnswer());
            itemBean.setQuestionOrder(i + 1);

            if (questionBean.getUser_answer() == null) {
                itemBean.setRight(false);
                itemBean.setUserAnswer("");
            } else {
                itemBean.setRight(questionBean.getUser_answer().isIs_right());
                itemBean.setUserAnswer(questionBean.getUser_answer().getAnswer());
            }
            mItemList.add(itemBean);
        }
    }

    /**
     * Opens the returned address in CourseWebViewActivity with url and bar_title extras. A failed
     * code or a null or empty address shows a network-failure toast instead.
     */
    private void dealVideoAnalysisUrlResp(JSONObject json) {

        if (json == null) return;

        VipHomeWorkVideoUrlResp resp = GsonManager.getModel(json, VipHomeWorkVideoUrlResp.class);

        if (resp != null && resp.getResponse_code() == 1 && resp.getVideo_address() != null
                && resp.getVideo_address().length() != 0) {

            Intent intent = new Intent(mContext, CourseWebViewActivity.class);
            intent.putExtra("url", resp.getVideo_address());
            intent.putExtra("bar_title", mClassName == null ? "" : mClassName);
            mContext.startActivity(intent);
        } else {
            ToastManager.showToast(mContext, "网络故障，请稍后再试");
        }
    }

    /**
     * Flattens questions into one item per option. Each item carries its question's id and text, a
     * single option with its answer, and that option's user answer, and the order restarts at 1
     * for each question. E.g. two questions with 3 and 2 options give five items ordered 1, 2, 3,
     * 1, 2.
     */
    private void dealZSAnalysisResp(List<VipZSReportResp.QuestionsBean> questionlist) {

        if (questionlist == null || questionlist.size() == 0) return;

        mItemList = new ArrayList<>();

        for (int i = 0; i < questionlist.size(); i++) {

            VipZSReportResp.QuestionsBean questionItem = questionlist.get(i);

            // This is a return, not a continue: a question without options ends the whole loop,
            // keeping items already built and dropping every later question.
            if (questionItem.getOptions() == null || questionItem.getOptions().size() <= 0) return;

            for (int j = 0; j < questionItem.getOptions().size(); j++) {

                VipExerciseItemBean itemBean = new VipExerciseItemBean();
                itemBean.setQuestionId(questionItem.getQuestion_id());
                itemBean.setQuestion(questionItem.getQuestion());
                itemBean.setQuestionOrder(j + 1);

                List<VipExerciseQuestionOptionBean> optionBeen = new ArrayList<>();
                VipExerciseQuestionOptionBean optionBeanSingle = new VipExerciseQuestionOptionBean();
                optionBeanSingle.setOption(questionItem.getOptions().get(j).getOption());
                optionBeanSingle.setAnswer(questionItem.getOptions().get(j).getAnswer());
                optionBeen.add(optionBeanSingle);
                itemBean.setOptions(optionBeen);

                List<VipExerciseAnswerOptionBean> answerbeen = new ArrayList<>();
                answerbeen.add(questionItem.getOptions().get(j).getUser_answer());
                itemBean.setUserAnswerOptions(answerbeen);
                itemBean.setRight(questionItem.getOptions().get(j).getUser_answer().isRight());
                mItemList.add(itemBean);
            }
        }
    }

    /**
     * One item per question, copying all options and the user's answers into two lists on the
     * item. The order comes from the question's position in the reply, so a skipped question
     * leaves a gap.
     */
    private void setJFCQuestionListToAnalysisList(final List<VipJFCExerciseReportResp.QuestionBean> questionlist) {

        if (questionlist != null && questionlist.size() > 0) {

            mItemList = new ArrayList<>();

            for (int i = 0; i < questionlist.size(); i++) {

                VipJFCExerciseReportResp.QuestionBean questionItem = questionlist.get(i);

                if (questionItem != null) {

                    // init item
                    VipExerciseItemBean itemBean = new VipExerciseItemBean();
                    itemBean.setQuestion(questionItem.getQuestion());
                    itemBean.setQuestionId(questionItem.getQuestion_id());
                    itemBean.setQuestionOrder(i + 1);

                    // init options and userAnswerOptions
                    List<VipExerciseQuestionOptionBean> options =
                            new ArrayList<>();

                    List<VipExerciseAnswerOptionBean> userAnswerOptions =
                            new ArrayList<>();

                    List<VipJFCExerciseReportResp.QuestionBean.OptionBean> optionsItem =
                            questionItem.getOptions();

                    if (optionsItem != null && optionsItem.size() > 0) {

                        // Stays true until a wrong answer is seen. E.g. answers right, wrong,
                        // right give false; all right give true; no user answers leave the flag at
                        // its default.
                        boolean isFirstAnswer = true;

                        for (int j = 0; j < optionsItem.size(); j++) {

                            VipJFCExerciseReportResp.QuestionBean.OptionBean optionItem =
                                    optionsItem.get(j);

                            if (optionItem != null) {

                                VipExerciseQuestionOptionBean optionsBean =
                                        new VipExerciseQuestionOptionBean();
                                optionsBean.setOption(optionItem.getOption());
                                optionsBean.setAnswer(optionItem.getAnswer());
                                options.add(optionsBean);

                                VipJFCExerciseReportResp.QuestionBean.OptionBean.UserAnswerBean
                                        userAnswerItem = optionItem.getUser_answer();

                                if (userAnswerItem != null) {

                                    VipExerciseAnswerOptionBean userAnswerOptionsBean =
                                            new VipExerciseAnswerOptionBean();
                                    userAnswerOptionsBean.setAnswer(userAnswerItem.getAnswer());
                                    userAnswerOptionsBean.setRight(userAnswerItem.is_right());
                                    userAnswerOptions.add(userAnswerOptionsBean);

                                    // The item stays wrong once any answer is wrong
                                    if (isFirstAnswer) {

                                        if (!userAnswerItem.is_right()) {
                                            itemBean.setRight(false);
                                            isFirstAnswer = false;
                                        } else {
                                            itemBean.setRight(true);
                                        }
                                    }
                                }
                            }
                        }

                        itemBean.setOptions(options);
                        itemBean.setUserAnswerOptions(userAnswerOptions);

                        // Added only when the question has options, so a question without options
                        // produces no item.
                        mItemList.add(itemBean);
                    }
                }
            }
        }
    }
}
