/*
 * Drives the answering screen. getData picks a loader by paper type, requestCompleted routes each
 * tagged network reply, and the loaders turn it into an ordered page list of description pages and
 * questions for the view or host activity. Answers, uncertain flags and time per question live in
 * a cached list shared with MeasureModeDelegate. fullDelegate copies the paper fields into that
 * delegate and is called before loading, submitting and caching institution time. Mock papers work
 * out the remaining time from their start time and ask the server for the current time to choose
 * between time-out, too-early and can-submit. Submitting builds parameters from the cache and
 * reports once through a listener.
 */
package com.mitevan.quizbank.common.measure.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.common.measure.activity.MeasureActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureBaseActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureMockActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureMockReportActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureReportActivity;
import com.mitevan.quizbank.common.measure.bean.MeasureAnalysisBean;
import com.mitevan.quizbank.common.measure.bean.MeasureCategoryBean;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;
import com.mitevan.quizbank.common.measure.bean.MeasureSubmitBean;
import com.mitevan.quizbank.common.measure.bean.MeasureTabBean;
import com.mitevan.quizbank.common.measure.bean.MeasureVipXingCeBean;
import com.mitevan.quizbank.common.measure.netdata.MeasureNewEntireResp;
import com.mitevan.quizbank.common.measure.netdata.QuestionNewBean;
import com.mitevan.quizbank.common.measure.netdata.ServerCurrentTimeResp;
import com.mitevan.quizbank.common.measure.network.MeasureRequest;
import com.mitevan.quizbank.common.measure.view.IMeasureView;
import com.mitevan.quizbank.common.teachercategory.TeacherCategoryHelp;
import com.mitevan.quizbank.customui.CustomSelectableTextView;
import com.mitevan.quizbank.network.ParamBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 做题页的数据：取题、排题、作答缓存（经由 MeasureModeDelegate）、计时、交卷与模考交卷时间窗
 */
public class MeasureModel extends BaseModel {

    /**
     * 服务器时间判定：时间已到、未到可交卷时间、可以交卷
     */
    public interface ServerTimeListener {
        void onTimeOut();

        void underLimitTime();

        void canSubmit();
    }

    public interface SubmitListener {
        void onComplete(boolean success, int paperId);
    }

    /**
     * Keeps the cache and the ordering. It holds copies of the paper fields, so fullDelegate must
     * run again after those fields change.
     */
    protected MeasureModeDelegate mDelegate;
    public MeasureRequest mRequest;
    /**
     * Null with the one-argument constructor, and every use checks for that.
     */
    private IMeasureView mView;
    /**
     * A one-shot listener, taken and cleared when its reply arrives. A second time request made
     * before then replaces it.
     */
    private ServerTimeListener mServerTimeListener;
    /**
     * A one-shot listener, cleared before it is called on success or on error.
     */
    private SubmitListener mSubmitListener;

    public int mPaperId;
    public int mMockId;
    public int mHierarchyId;
    /**
     * Set from the submit reply's id after a successful submit.
     */
    public int mExerciseId;
    public String mPaperType;
    public String mPaperName;
    public String mCareerId;
    /**
     * Start time in "yyyy-MM-dd HH:mm:ss" form. An empty or unparsable value parses as 0, which is
     * read as unknown.
     */
    public String mMockTime;
    public String mMockEndTime;
    /**
     * Questions passed in as JSON. When set outside MeasureMockActivity, getData uses them instead
     * of a request.
     */
    public String mVipXCData;
    public String mZhuGeType;
    public String mCategory;
    public String mDownloadUrl;
    public String mFileSize;
    public boolean mRedo;
    public boolean isFirst = true;
    public boolean mIsFromFolder;
    /**
     * Start of the current page's timing in ms. addDuration charges the elapsed time to a question
     * and resets this.
     */
    public long mCurTimestamp;
    /**
     * 试卷时长、模考剩余时长、开考多久后可交卷，单位均为秒
     */
    public int mPaperDuration;
    /**
     * Seconds left at load, from getMockSurplusTime.
     */
    public int mMockDuration;
    /**
     * Filled from submit_unlock. dealServerTime reports too-early while fewer seconds than this
     * have passed since the start.
     */
    public int mLimitSubmitDuration;
    /**
     * Pager index, description pages included. The duration savers use it to find the question to
     * charge.
     */
    public int mCurPagePosition;
    public List<MeasureTabBean> mTabs;
    /**
     * Cached answers at question order minus one, loaded on first use by getSubmitList.
     */
    public List<MeasureSubmitBean> mSubmitBeanList;
    public List<NotesBean.NoteBean> allNotes;
    /**
     * 各题被排除的选项，键为题目 id
     */
    public SparseArray<String> mExcludes;

    public MeasureModel(Context context) {
        super(context);
        mDelegate = new MeasureModeDelegate(context);
        mRequest = new MeasureRequest(context, this);
    }

    public MeasureModel(Context context, IMeasureView view) {
        this(context);
        mView = view;
    }

    /**
     * 把试卷信息交给 delegate，它写作答缓存时要用
     */
    public void fullDelegate() {
        // These are copies of the values, so later changes to this model's fields reach the
        // delegate only through another call.
        mDelegate.mPaperId = mPaperId;
        mDelegate.mMockId = mMockId;
        mDelegate.mPaperType = mPaperType;
        mDelegate.mRedo = mRedo;
        mDelegate.mCareerId = mCareerId;
        mDelegate.mMockTime = mMockTime;
    }

    @Override
    public void getData() {
        fullDelegate();
        // The first page's time is counted from load.
        mCurTimestamp = System.currentTimeMillis();

        // Questions passed in skip the network. Inside MeasureMockActivity the request path is
        // used even when they are set.
        if (mVipXCData != null && mVipXCData.length() > 0 && !(mContext instanceof MeasureMockActivity)) {
            dealVipXCData();
            return;
        }

        if (mView != null) {
            mView.showLoading();
        }

        // Mock papers first request the user's notes, kept in allNotes when that reply arrives.
        // The exam category test is checked before institution mock.
        if (isMockType()) {
            mRequest.getUserNote();
            if ("new_study".equals(LoginModel.getExamCategory()) || TeacherCategoryHelp.isTeacherCategory()) {
                mRequest.getNewMockPaperExercise(mPaperId, 0, 0, mMockId);
            } else if (isInstitutionMock()) {
                mRequest.getInstitutionMockPaperExercise(mPaperId, 0, 0, mMockId);
            } else {
                mRequest.getMockPaperExercise(mPaperId, 0, 0);
            }
        } else {
            mRequest.getPaperExercise(mPaperId, mPaperType);
        }
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        // Loading is hidden for every reply, whatever its tag.
        super.requestCompleted(response, tag);
        if (mView != null) {
            mView.hideLoading();
        }

        switch (tag) {
            case "mock_paper_exercise":
                dealMockPaper(response);
                break;
            case "paper_exercise":
                // Inside MeasureMockActivity a paper_exercise reply is parsed as the new format.
                if (mContext instanceof MeasureMockActivity) {
                    dealMockPaper(response);
                } else {
                    dealPaper(response);
                }
                break;
            case "getUserNote":
                NotesBean notesBean = GsonManager.getModel(response, NotesBean.class);
                // Notes are replaced only when response_code is 1; otherwise allNotes keeps its
                // previous value.
                if (notesBean != null && notesBean.getResponse_code() == 1) {
                    allNotes = notesBean.getNotes();
                }
                break;
            case "server_current_time":
            case "institution_server_current_time":
                dealServerTime(response);
                break;
            case "submit_paper":
            case "submit_mock_paper":
                dealSubmit(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        super.requestEndedWithError(error, tag);
        if (mView != null) {
            mView.hideLoading();
        }

        // A load error offers a retry that reruns the whole getData. A submit error reports
        // failure once through the stored listener. A time error only shows a toast, and the time
        // listener is not called.
        if ("paper_exercise".equals(tag) || "mock_paper_exercise".equals(tag)) {
            if (mView != null) {
                mView.showNetworkError(new NetworkErrorViewListener() {
                    @Override
                    public void onRefresh() {
                        getData();
                    }
                });
            }
        } else if ("submit_paper".equals(tag) || "submit_mock_paper".equals(tag)) {
            // The listener is cleared before it is called, so a callback that submits again is not
            // wiped out.
            SubmitListener listener = mSubmitListener;
            mSubmitListener = null;
            if (listener != null) {
                listener.onComplete(false, mPaperId);
            }
        } else if ("server_current_time".equals(tag) || "institution_server_current_time".equals(tag)) {
            ToastManager.showToast(mContext, "网络异常，请稍后重试");
        }
    }

    /**
     * 旧版试卷：题目直接给出，或按 categorys 分科目给出
     */
    private void dealPaper(JSONObject response) {
        // Shows the server's message, or a default when the reply is null or has no response_msg.
        if (response == null || response.optInt("response_code") != 1) {
            ToastManager.showToast(mContext, response == null ? "获取试题失败" : response.optString("response_msg", "获取试题失败"));
            return;
        }

        MeasureAnalysisBean bean = GsonManager.getModel(response, MeasureAnalysisBean.class);
        if (bean == null) {
            return;
        }
        // A name passed in wins over the reply's name.
        if (mPaperName == null || mPaperName.length() == 0) {
            mPaperName = response.optString("name");
        }
        mPaperDuration = response.optInt("duration");

        // Each category adds a tab, then a description page, then its questions. Categories of 3
        // and 2 questions give pages [desc, q, q, q, desc, q, q] and tab positions 0 and 4.
        mTabs = new ArrayList<>();
        List<MeasureQuestionBean> questions = new ArrayList<>();
        int descCount = 0;
        List<MeasureCategoryBean> categorys = bean.getCategorys();
        if (categorys != null && categorys.size() > 0) {
            for (int i = 0; i < categorys.size(); i++) {
                MeasureCategoryBean category = categorys.get(i);
                // A category without a question list is skipped, but it still uses up its index i,
                // so description positions can have gaps.
                if (category == null || category.getQuestions() == null) {
                    continue;
                }
                MeasureTabBean tab = new MeasureTabBean();
                tab.setId(category.getId());
                tab.setName(category.getName());
                tab.setPosition(questions.size());
                mTabs.add(tab);

                MeasureQuestionBean desc = new MeasureQuestionBean();
                desc.setYgDesc(true);
                desc.setCategory_name(category.getName());
                desc.setYgDescPosition(i);
                questions.add(desc);
                descCount++;

                for (MeasureQuestionBean question : category.getQuestions()) {
                    if (question == null) {
                        continue;
                    }
                    question.setCategory_id(category.getId());
                    questions.add(question);
                }
            }
        } else if (bean.getQuestions() != null) {
            questions.addAll(bean.getQuestions());
        }

        // descCount tells the delegate how many items in the list are description pages.
        questions = mDelegate.setQuestionOrder(questions, descCount);
        mSubmitBeanList = MeasureModeDelegate.getUserAnswerCache();

        // Tabs are shown only when the host is a MeasureBaseActivity.
        if (mContext instanceof MeasureBaseActivity) {
            ((MeasureBaseActivity) mContext).showTabLayout(mTabs);
        }
        if (mView != null) {
            mView.showViewPager(questions);
        }
    }

    /**
     * 现场模考的题目随 intent 一起传入
     */
    private void dealVipXCData() {
        // With no parsed questions the page stays unloaded. There are no tabs or description pages
        // here, so descCount is 0.
        MeasureVipXingCeBean bean = GsonManager.getModel(mVipXCData, MeasureVipXingCeBean.class);
        if (bean == null || bean.getYgQuestions() == null) {
            return;
        }
        if (mPaperName == null || mPaperName.length() == 0) {
            mPaperName = bean.getExercise_name();
        }
        mPaperDuration = bean.getDuration();
        List<MeasureQuestionBean> questions = mDelegate.setQuestionOrder(bean.getYgQuestions(), 0);
        mSubmitBeanList = MeasureModeDelegate.getUserAnswerCache();
        if (mView != null) {
            mView.showViewPager(questions);
        }
    }

    /**
     * 新版试卷（模考等）：按科目排好题，续考时沿用缓存的作答，模考按开考时间算剩余时间
     */
    private void dealMockPaper(JSONObject response) {
        MeasureNewEntireResp resp = GsonManager.getModel(response, MeasureNewEntireResp.class);
        // This check comes before the host check, so the failure toast shows in any host.
        if (resp == null || resp.getResponse_code() != 1) {
            ToastManager.showToast(mContext, response == null ? "获取试题失败" : response.optString("response_msg", "获取试题失败"));
            return;
        }
        // Everything below needs MeasureMockActivity; in any other host a good reply goes no
        // further.
        if (!(mContext instanceof MeasureMockActivity)) {
            return;
        }
        MeasureMockActivity activity = (MeasureMockActivity) mContext;

        if (mPaperName == null || mPaperName.length() == 0) {
            mPaperName = resp.getName();
        }
        mDownloadUrl = resp.getUrl();
        mPaperDuration = resp.getDuration();
        mLimitSubmitDuration = resp.getSubmit_unlock();
        mTabs = resp.getCategorys();

        // Copies the paper fields into the delegate before it builds this paper's question list.
        fullDelegate();
        List<QuestionNewBean> questions = mDelegate.getAllQuestion(resp);
        if (questions == null) {
            return;
        }
        int descCount = 0;
        // Counts the description pages in the delegate's list for the ordering call.
        for (QuestionNewBean bean : questions) {
            if (bean != null && bean.isDesc()) {
                descCount++;
            }
        }
        questions = mDelegate.setMockQuestionOrderNew(questions, descCount, mPaperId, mPaperType);
        mSubmitBeanList = MeasureModeDelegate.getUserAnswerCache();

        if (isMockType()) {
            // 启动时判断缓存的模考是否已到时间要用
            MeasureModeDelegate.getMeasureCache().edit().putInt("cache_mock_duration", mPaperDuration).apply();
            // Worked out once from the load timestamp and handed to the activity as its minutes
            // and seconds.
            mMockDuration = getMockSurplusTime();
            activity.setMinAndSec(mMockDuration);
        }

        activity.showTabLayout(mTabs);
        activity.showMockViewPager(questions);
    }

    /**
     * 模考剩余秒数：试卷时长减去自开考以来的时间；散点考续考时取缓存里记下的剩余时间
     */
    private int getMockSurplusTime() {
        // A resumed institution mock uses the last positive surplus in the cache, scanning from
        // the end, so surpluses [0, 900, 600, 0] give 600.
        if (isInstitutionMock() && mSubmitBeanList != null) {
            for (int i = mSubmitBeanList.size() - 1; i >= 0; i--) {
                MeasureSubmitBean bean = mSubmitBeanList.get(i);
                if (bean != null && bean.getSurplusDuration() > 0) {
                    return bean.getSurplusDuration();
                }
            }
        }

        // Otherwise the result is duration minus seconds since start, capped at the duration and
        // floored at 0. Duration 3600 with a start 1000 s ago gives 2600. An unknown start gives
        // the full duration.
        long start = parseTime(mMockTime);
        if (start <= 0) {
            return mPaperDuration;
        }
        long passed = (mCurTimestamp - start) / 1000;
        long surplus = mPaperDuration - passed;
        if (surplus > mPaperDuration) {
            surplus = mPaperDuration;
        }
        return surplus > 0 ? (int) surplus : 0;
    }

    /**
     * Parses in the device's default time zone to epoch ms. Null, empty or unparsable input gives
     * 0.
     */
    private static long parseTime(String time) {
        if (time == null || time.length() == 0) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 向服务器取当前时间，判断模考是否已到时间、是否已过可交卷时间
     */
    public void getServerTimeStamp(ServerTimeListener listener) {
        // Only one listener is held, so a second call before the reply replaces the first.
        mServerTimeListener = listener;
        if (isInstitutionMock()) {
            mRequest.getInstitutionServerCurrentTime();
        } else {
            mRequest.getServerCurrentTime();
        }
    }

    private void dealServerTime(JSONObject response) {
        // Taken and cleared first so it fires once; a reply with no listener waiting is ignored.
        ServerTimeListener listener = mServerTimeListener;
        mServerTimeListener = null;
        if (listener == null) {
            return;
        }
        ServerCurrentTimeResp resp = GsonManager.getModel(response, ServerCurrentTimeResp.class);
        // Falls back to the device clock when the server time is missing or unparsable.
        long now = resp == null ? 0 : parseTime(resp.getCurrent_time());
        if (now <= 0) {
            now = System.currentTimeMillis();
        }

        long start = parseTime(mMockTime);
        long end = parseTime(mMockEndTime);
        // With no explicit end, the end is the start plus the duration, so a 09:00 start with 7200
        // s ends at 11:00.
        if (end <= 0 && start > 0) {
            end = start + mPaperDuration * 1000L;
        }

        // Checks run in order: at or past the end gives time-out; inside the unlock window gives
        // too-early; anything else gives can-submit. With a 1800 s unlock and a start 600 s ago
        // the result is too-early. With both times unknown, it falls through to can-submit.
        if (end > 0 && now >= end) {
            listener.onTimeOut();
        } else if (start > 0 && now - start < mLimitSubmitDuration * 1000L) {
            listener.underLimitTime();
        } else {
            listener.canSubmit();
        }
    }

    /**
     * 启动时查作答缓存：未交的模考按服务器时间提示继续或交卷，未完成的练习提示去看记录
     */
    public void checkUserAnswerCache() {
        SharedPreferences cache = MeasureModeDelegate.getMeasureCache();
        // With no cached paper id or no record there is nothing to resume.
        if (mDelegate.getCachePaperId() == 0 || !mDelegate.hasRecord()) {
            return;
        }
        // Overwrites this model's type and timing with the cached paper's, so isMockType and the
        // time check judge that paper.
        mPaperType = cache.getString("cache_paper_type", "");
        if (!isMockType()) {
            mDelegate.showCacheSubmitAlert();
            return;
        }
        mMockTime = cache.getString("cache_mock_time", "");
        // dealMockPaper saved this value. If it is 0 while the start is known, the end equals the
        // start and the check reports time-out.
        mPaperDuration = cache.getInt("cache_mock_duration", 0);
        getServerTimeStamp(new ServerTimeListener() {
            @Override
            public void onTimeOut() {
                mDelegate.showMockCacheSubmitTimeOutAlert();
            }

            // Too-early and can-submit show the same resume alert; only time-out differs.
            @Override
            public void underLimitTime() {
                mDelegate.showMockCacheSubmitAlert();
            }

            @Override
            public void canSubmit() {
                mDelegate.showMockCacheSubmitAlert();
            }
        });
    }

    /**
     * 计时试卷点返回：模考先问服务器时间再决定提醒
     */
    public void checkMockRecord() {
        if (!(mContext instanceof MeasureMockActivity)) {
            return;
        }
        final MeasureMockActivity activity = (MeasureMockActivity) mContext;
        // The timer stops before any alert is shown, for mock and non-mock papers alike.
        activity.stopTimer();
        if (!isMockType()) {
            activity.showMockSaveTestAlert();
            return;
        }

        getServerTimeStamp(new ServerTimeListener() {
            @Override
            public void onTimeOut() {
                activity.showMockTimeOutAlert();
                // On time-out the alert shows and the paper is submitted right away.
                autoMockSubmit();
            }

            @Override
            public void underLimitTime() {
                activity.showMockLimitSubmitTimeAlert();
            }

            @Override
            public void canSubmit() {
                activity.showMockSaveTestAlert();
            }
        });
    }

    /**
     * 交卷：用作答缓存组成参数，模考按类型提交到各自的地址
     */
    public void submit(boolean isMock, SubmitListener listener) {
        // Replaces any earlier listener. The answers come from
        // MeasureModeDelegate.getUserAnswerCache, not from mSubmitBeanList.
        mSubmitListener = listener;
        fullDelegate();

        List<MeasureSubmitBean> answers = MeasureModeDelegate.getUserAnswerCache();
        int rightCount = 0;
        int duration = 0;
        // The total duration sums every entry. The right count takes only entries with a non-empty
        // answer and is_right 1.
        for (MeasureSubmitBean bean : answers) {
            if (bean == null) {
                continue;
            }
            duration += bean.getDuration();
            if (bean.getAnswer() != null && bean.getAnswer().length() > 0 && bean.getIs_right() == 1) {
                rightCount++;
            }
        }

        SharedPreferences cache = MeasureModeDelegate.getMeasureCache();
        // The cached answer JSON is sent as is, and an empty cache sends "[]".
        String answerJson = cache.getString("cache_user_answer", "");
        if (answerJson.length() == 0) {
            answerJson = new JSONArray().toString();
        }

        java.util.Map<String, String> params = ParamBuilder.submitPaper(
                String.valueOf(mPaperId),
                mPaperType,
                String.valueOf(mRedo),
                String.valueOf(duration),
                answerJson,
                "done",
                String.valueOf(rightCount));

        // Uses the same routing order as getData. Only the plain mock route adds mock_id to the
        // parameters.
        if (isMock) {
            if ("new_study".equals(LoginModel.getExamCategory()) || TeacherCategoryHelp.isTeacherCategory()) {
                mRequest.submitNewMockPaper(params, mPaperType, mMockId, mPaperId);
            } else if (isInstitutionMock()) {
                mRequest.submitInstitutionMockPaper(params, mPaperType, mMockId);
            } else {
                params.put("mock_id", String.valueOf(mMockId));
                mRequest.submitMockPaper(params);
            }
        } else {
            mRequest.submitPaper(params, mPaperType);
        }
    }

    private void dealSubmit(JSONObject response) {
        SubmitListener listener = mSubmitListener;
        mSubmitListener = null;
        // On success the id is exercise_id if present, else paper_id, else mPaperId, and it is
        // stored in mExerciseId. {paper_id: 7} gives 7, and {paper_id: 7, exercise_id: 9} gives 9.
        // On failure the listener gets mPaperId.
        boolean success = response != null && response.optInt("response_code") == 1;
        int paperId = mPaperId;
        if (success) {
            paperId = response.optInt("paper_id", mPaperId);
            mExerciseId = paperId = response.optInt("exercise_id", paperId);
        }
        if (listener != null) {
            listener.onComplete(success, paperId);
        }
    }

    /**
     * 答题卡交卷：成功后打开报告、清除作答缓存并关闭做题页
     */
    public void submitMockPaperDone() {
        submitAndShowReport("交卷");
    }

    /**
     * 时间到时答题卡上的交卷
     */
    public void submitPaperDone() {
        submitAndShowReport("自动提交");
    }

    /**
     * 现场模考交卷
     */
    public void submitVipXCPaper() {
        submitAndShowReport("交卷");
    }

    /**
     * Charges the current page's time first, so the submitted durations include it. Mock hosts use
     * the new-format question list.
     */
    private void submitAndShowReport(final String submitType) {
        if (mContext instanceof MeasureMockActivity) {
            saveMockSubmitDuration();
        } else {
            saveSubmitDuration();
        }
        final boolean isMock = isMockType();
        submit(isMock, new SubmitListener() {
            @Override
            public void onComplete(boolean success, int paperId) {
                // An Activity is needed to start the report and to close the page.
                if (!(mContext instanceof Activity)) {
                    return;
                }
                Activity activity = (Activity) mContext;
                // A failure leaves the cache and the page in place, so the user can submit again.
                if (!success) {
                    if (activity instanceof MeasureMockActivity) {
                        ((MeasureMockActivity) activity).hideLoading();
                        ((MeasureMockActivity) activity).showSubmitErrorToast();
                    } else {
                        ToastManager.showToast(activity, "提交失败");
                    }
                    return;
                }

                Intent intent;
                // Mock reports get the mock id, a from-submit flag and the submit type label;
                // other reports get the paper name.
                if (isMock) {
                    intent = new Intent(activity, MeasureMockReportActivity.class);
                    intent.putExtra("mock_id", mMockId);
                    intent.putExtra("is_from_submit", true);
                    intent.putExtra("mock_submit_type", submitType);
                } else {
                    intent = new Intent(activity, MeasureReportActivity.class);
                    intent.putExtra("paper_name", mPaperName);
                }
                intent.putExtra("paper_id", paperId);
                intent.putExtra("paper_type", mPaperType);
                intent.putExtra("hierarchy_id", mHierarchyId);
                activity.startActivity(intent);

                // The cache is cleared only after a successful submit, then the answering page
                // closes.
                clearUserAnswerCache(activity);
                activity.finish();
            }
        });
    }

    /**
     * 时间到自动交卷，报告由时间到的提醒打开
     */
    public void autoMockSubmit() {
        // No report opens here. Loading is hidden either way, and the cache is cleared only on
        // success.
        saveMockSubmitDuration();
        submit(isMockType(), new SubmitListener() {
            @Override
            public void onComplete(boolean success, int paperId) {
                if (mContext instanceof MeasureMockActivity) {
                    ((MeasureMockActivity) mContext).hideLoading();
                }
                if (success) {
                    clearUserAnswerCache(mContext);
                }
            }
        });
    }

    /**
     * 把离开当前页前的用时记到当前题上
     */
    public void saveMockSubmitDuration() {
        // A description page or an out-of-range position gives order 0, which still resets the
        // timer but charges no question.
        List<QuestionNewBean> questions = mDelegate.getMockAdapterQuestions();
        int order = 0;
        if (questions != null && mCurPagePosition >= 0 && mCurPagePosition < questions.size()) {
            QuestionNewBean bean = questions.get(mCurPagePosition);
            if (bean != null && !bean.isDesc()) {
                order = bean.getQuestionOrder();
            }
        }
        addDuration(order);
    }

    public void saveSubmitDuration() {
        List<MeasureQuestionBean> questions = mDelegate.getAdapterQuestions();
        int order = 0;
        if (questions != null && mCurPagePosition >= 0 && mCurPagePosition < questions.size()) {
            MeasureQuestionBean bean = questions.get(mCurPagePosition);
            if (bean != null && !bean.isYgDesc()) {
                order = bean.getYgQuestionOrder();
            }
        }
        addDuration(order);
    }

    private void addDuration(int order) {
        long now = System.currentTimeMillis();
        // Whole seconds, truncated, so 12.9 s adds 12. The stamp resets before the checks, so time
        // that is not charged is dropped rather than carried over.
        int seconds = (int) ((now - mCurTimestamp) / 1000);
        mCurTimestamp = now;
        if (order <= 0) {
            return;
        }
        List<MeasureSubmitBean> list = getSubmitList();
        // Order is 1-based, so order 5 updates entry 4, and an order past the end of the list is
        // ignored.
        if (list == null || order - 1 >= list.size()) {
            return;
        }
        MeasureSubmitBean bean = list.get(order - 1);
        if (bean == null) {
            return;
        }
        bean.setDuration(bean.getDuration() + seconds);
        // The whole list is written back to the cache after each change.
        mDelegate.saveUserAnswerCache(list);
    }

    /**
     * Loads the cache once. Later calls return the same list, which the answer and uncertain
     * savers hand to the delegate.
     */
    private List<MeasureSubmitBean> getSubmitList() {
        if (mSubmitBeanList == null) {
            mSubmitBeanList = MeasureModeDelegate.getUserAnswerCache();
        }
        return mSubmitBeanList;
    }

    /**
     * 未作答的题数（主观题不计）
     */
    public int getUndoneNum() {
        int count = 0;
        // Reads the cache afresh on every call. Null entries are skipped, and a null or empty
        // answer counts as undone.
        for (MeasureSubmitBean bean : MeasureModeDelegate.getUserAnswerCache()) {
            if (bean == null || bean.isSubjective()) {
                continue;
            }
            if (bean.getAnswer() == null || bean.getAnswer().length() == 0) {
                count++;
            }
        }
        return count;
    }

    public int getUnDoneQuestionNum() {
        return getUndoneNum();
    }

    /**
     * Out-of-range positions, null entries and null answers all give "", so callers can test
     * length without null checks.
     */
    public String getUserAnswerByPosition(Context context, int position) {
        List<MeasureSubmitBean> list = getSubmitList();
        if (list == null || position < 0 || position >= list.size() || list.get(position) == null) {
            return "";
        }
        String answer = list.get(position).getAnswer();
        return answer == null ? "" : answer;
    }

    /**
     * Follows the same bounds rules and answers false when the entry is missing.
     */
    public boolean getUserUncertainByPosition(Context context, int position) {
        List<MeasureSubmitBean> list = getSubmitList();
        if (list == null || position < 0 || position >= list.size() || list.get(position) == null) {
            return false;
        }
        return list.get(position).isUncertain();
    }

    /**
     * @param isWrong 为 true 时记为半对（状态 2）
     */
    public void saveSubmitAnswer(Context context, int position, String answer, boolean isRight,
                                 boolean isWrong) {
        mDelegate.saveSubmitAnswer(position, answer, isRight, getSubmitList(), isWrong);
    }

    public void saveSubmitUncertain(Context context, int position, boolean isUncertain) {
        mDelegate.saveSubmitUncertain(position, isUncertain, getSubmitList());
    }

    public boolean isAllDone() {
        return mDelegate.isAllDone();
    }

    public boolean isMockType() {
        return mDelegate.isMockType(mPaperType);
    }

    public boolean isInstitutionMock() {
        return mDelegate.isInstitutionMock(mPaperType);
    }

    public void cacheInstitutionLastTime() {
        fullDelegate();
        mDelegate.cacheInstitutionLastTime();
    }

    public void showOtherIconPop(AppCompatActivity activity, View parentView) {
        mDelegate.showOtherIconPop(activity, parentView);
    }

    public List<MeasureQuestionBean> getAdapterQuestions() {
        return mDelegate.getAdapterQuestions();
    }

    public List<QuestionNewBean> getMockAdapterQuestions() {
        return mDelegate.getMockAdapterQuestions();
    }

    public int getFinalHeightById(int id) {
        return mDelegate.getFinalHeightById(id);
    }

    public void saveFinalHeight(int id, int finalHeight) {
        mDelegate.saveFinalHeight(id, finalHeight);
    }

    public List<CustomSelectableTextView.SelectedBean> getMaterialSelectedList(int id) {
        return mDelegate.getMaterialSelectedList(id);
    }

    public void setMaterialSelectedList(int id, List<CustomSelectableTextView.SelectedBean> list) {
        mDelegate.setMaterialSelectedList(id, list);
    }

    public List<CustomSelectableTextView.SelectedBean> getQuestionSelectedList(int id) {
        return mDelegate.getQuestionSelectedList(id);
    }

    public void setQuestionSelectedList(int id, List<CustomSelectableTextView.SelectedBean> list) {
        mDelegate.setQuestionSelectedList(id, list);
    }

    /**
     * 试卷名后缀，标明练习的来源
     */
    public String getPaperType() {
        if ("error".equals(mPaperType)) {
            return "-错题";
        } else if ("collect".equals(mPaperType)) {
            return "-收藏";
        }
        return "";
    }

    public static void clearUserAnswerCache(Context context) {
        MeasureModeDelegate.clearUserAnswerCache(context);
    }

    public static SharedPreferences getMeasureCache(Context context) {
        return MeasureModeDelegate.getMeasureCache(context);
    }

    public static List<MeasureSubmitBean> getUserAnswerCache(Context context) {
        return MeasureModeDelegate.getUserAnswerCache();
    }

    public static void showRichText(Activity activity, YaoguoRichTextView view, String richText) {
        MeasureModeDelegate.showRichText(activity, view, richText);
    }

    public static void showRichText(Activity activity, YaoguoRichTextView view, String richText, String utm) {
        MeasureModeDelegate.showRichText(activity, view, richText, utm);
    }

    /**
     * 0 → "A"，1 → "B"
     */
    public static String numToLetter(int num) {
        // Maps by char offset from 'A', so index 3 gives "D".
        return String.valueOf((char) ('A' + num));
    }

    /**
     * "A" → 0，"B" → 1；空串为 -1
     */
    public static int letterToNum(String letter) {
        if (letter == null || letter.length() == 0) {
            return -1;
        }
        // Only the first character is used, uppercased, so "b" gives 1 and "BC" also gives 1.
        return letter.toUpperCase(Locale.US).charAt(0) - 'A';
    }
}
