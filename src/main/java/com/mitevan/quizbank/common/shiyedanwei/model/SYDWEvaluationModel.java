/*
 * Fetches the learning evaluation under the id "evaluation" and hands each statistic to an
 * ISYDWEvaluationView, in the order of the page's sections. It keeps rank, predicted score and
 * learning days in public fields because setUmengShare builds the share text from them after the
 * page has loaded. A failed request shows a network-error view whose retry calls getData again.
 */
package com.mitevan.quizbank.common.shiyedanwei.model;

import android.content.Context;
import android.content.res.Resources;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.TeacherCategoryUtils;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.shiyedanwei.activity.SYDWEvaluationActivity;
import com.mitevan.quizbank.common.shiyedanwei.base.SYDWBaseModel;
import com.mitevan.quizbank.common.shiyedanwei.iview.ISYDWEvaluationView;
import com.mitevan.quizbank.common.shiyedanwei.network.SYDWEvaluationRequest;
import com.mitevan.quizbank.common.teachercategory.TeacherCategoryHelp;
import com.mitevan.quizbank.dao.GlobalSettingDAO;
import com.mitevan.quizbank.model.netdata.evaluation.EvaluationResp;
import com.mitevan.quizbank.model.netdata.globalsettings.GlobalSettingsResp;
import com.umeng.socialize.media.UMImage;

import org.json.JSONObject;

public class SYDWEvaluationModel extends SYDWBaseModel{

    /**
     * Until a response with code 1 arrives, this and the next two fields stay 0, so sharing before
     * then uses rank 0, score 0 and day 0.
     */
    public float mRank; // 排名
    public int mScore; // 预测得分
    public int mLearningDays; // 学习天数
    private final SYDWEvaluationRequest mRequest;
    private ISYDWEvaluationView mIView;

    public SYDWEvaluationModel(Context context, ISYDWEvaluationView iSYDWEvaluationView) {
        super(context, iSYDWEvaluationView);
        mIView = iSYDWEvaluationView;
        mRequest = new SYDWEvaluationRequest(context,this);
    }

    @Override
    public void getData() {
        // Unlike the home-page model, this runs the base loading step on every call, retries
        // included.
        super.getData();
        mRequest.getEvaluation();
    }

    @Override
    public void requestCompleted(JSONObject response, String requestId) {
        super.requestCompleted(response, requestId);
        if ("evaluation".equals(requestId)) {
            dealEvaluationResp(response);
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestId) {
        super.requestEndedWithError(error, requestId);
        if ("evaluation".equals(requestId)) {
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    SYDWEvaluationModel.this.getData();
                }
            });
        }
    }

    private void dealEvaluationResp(JSONObject response) {
        if (response == null) {
            return;
        }
        EvaluationResp evaluationResp = GsonManager.getModel(response, EvaluationResp.class);
        // A null parse or a code other than 1 leaves the fields and the view as they were.
        if (evaluationResp == null || evaluationResp.getResponse_code() != 1) {
            return;
        }
        //排名
        mRank = evaluationResp.getRank();
        //得分
        mScore = evaluationResp.getScore();
        //得分统计
        mIView.showForecastScore(evaluationResp.getSummary_source(),evaluationResp.getTotal_questions());
        //学习天数
        mLearningDays = evaluationResp.getLearning_days();
        mIView.showLearningDays();
        //时长
        mIView.showDuration(evaluationResp.getTotal_time());
        //总量
        mIView.showTotalQuestions(evaluationResp.getTotal_questions(),evaluationResp.getAvarage_questions());
        //正确率
        mIView.showAccuracy(evaluationResp.getAccuracy(),evaluationResp.getAvarage_accuracy(),evaluationResp.getTotal_questions());
        //题海
        mIView.showHierarchys(evaluationResp.getNote_hierarchy());
        //历史得分预测
        mIView.showHistoryForecastScore(evaluationResp.getHistory_score());
        //说明
        mIView.showStatics(evaluationResp.getSummary_source(),evaluationResp.getCalculation_basis(),evaluationResp.getSummary_date());
    }

    public void setUmengShare(SYDWEvaluationActivity act,String from) {
        // 分享内容
        String shareText = "";
        // The rank bands pick the closing phrase. A value in [0.75, 1] gets the first, [0.5, 0.75)
        // the second and [0.25, 0.5) the third. Anything else, including values below 0.25, above
        // 1, and the default 0, falls to the last one. For example, mRank 0.6 takes the second
        // branch, and the text reads day, exam name, score and Utils.rateToPercent(0.6) followed
        // by that branch's phrase.
        if(mRank<=1&&mRank>=0.75){
            shareText =  "学习Day" + String.valueOf(mLearningDays)
            + "，我的" + LoginModel.getExamName() + "已经刷到了"
            + String.valueOf(mScore)
            + "分，排名前"+ Utils.rateToPercent(mRank)+"%，再也不用担心我的拖延症啦~";
        }else if(mRank<0.75&&mRank>=0.5){
            shareText =  "学习Day" + String.valueOf(mLearningDays)
                    + "，我的" + LoginModel.getExamName() + "已经刷到了"
                    + String.valueOf(mScore)
                    + "分，排名前"+ Utils.rateToPercent(mRank)+"%，上岸指日可待~";
        }else if(mRank<0.5&&mRank>=0.25){
            shareText =  "学习Day" + String.valueOf(mLearningDays)
                    + "，我的" + LoginModel.getExamName() + "已经刷到了"
                    + String.valueOf(mScore)
                    + "分，排名前"+ Utils.rateToPercent(mRank)+"%，成公就在眼前啦~";
        }else{
            shareText =  "学习Day" + String.valueOf(mLearningDays)
            + "，我的" + LoginModel.getExamName() + "已经刷到了"
            + String.valueOf(mScore)
            + "分，排名前"+ Utils.rateToPercent(mRank)+"%，排名靠前也是很孤独的，谁来打败我啊？";
        }
        // 目标链接
        String targetUrl = "";
        GlobalSettingsResp globalSettingsResp = GlobalSettingDAO.getGlobalSettingsResp();
        // The share link comes from the cached global settings only when they exist with code 1.
        // Otherwise a fixed fallback base is used.
        if (globalSettingsResp != null && globalSettingsResp.getResponse_code() == 1) {
            targetUrl = globalSettingsResp.getEvaluate_share_url();
        }else {
            targetUrl = "http://m.studyshare.example/#/live/assessment?";
        }
        // The user id and study type are appended to either base, and the category id is added
        // only for teacher-category users.
        targetUrl += "user_id=" + LoginModel.getUserId()
                + "&study_type=institution";
        if (TeacherCategoryHelp.isTeacherCategory()) {
            targetUrl += "&category_id=" + TeacherCategoryUtils.getThirdCategoryId();
        }

        Resources r = act.getResources();
        UmengManager.UMShareEntity umShareEntity = new UmengManager.UMShareEntity()
                .setTitle(r.getString(R.string.share_title))
                .setText(shareText)
                .setTargetUrl(targetUrl)
                .setSinaWithoutTargetUrl(true)
                .setUmImage(new UMImage(act, Utils.getBitmapByView(act.mSvMain)))
                .setFrom("Mine")
                .setZhuGeFrom(from);
        UmengManager.shareAction(act, umShareEntity, "quizbank");
    }
}
