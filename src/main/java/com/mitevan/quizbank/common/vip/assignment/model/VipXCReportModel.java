/*
 * Drives the VIP practice report screen: getDataWithProgressBar requests the exercise detail for
 * mExerciseId, and requestCompleted routes each reply by its method name. The detail reply is
 * parsed, turned into the analysis data and pushed piece by piece to the view. The video reply
 * opens a web view page with the returned address, or shows a toast when it fails. mExerciseId
 * must be set before any request, and mClassName is filled from the detail reply before
 * showContent reads it. Any request error, the video one included, shows the network error view,
 * whose refresh reloads the detail.
 */
package com.mitevan.quizbank.common.vip.assignment.model;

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
import com.mitevan.quizbank.common.measure.bean.MeasureVipXingCeBean;
import com.mitevan.quizbank.common.vip.assignment.bean.VipXCReportCategoryBean;
import com.mitevan.quizbank.common.vip.assignment.netdata.VipHomeWorkVideoUrlResp;
import com.mitevan.quizbank.common.vip.assignment.netdata.VipXCResp;
import com.mitevan.quizbank.common.vip.model.VipBaseModel;
import com.mitevan.quizbank.common.vip.view.IVipXCReportView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * VIP 行测报告 Model
 */
public class VipXCReportModel extends VipBaseModel {
    private IVipXCReportView mIView;
    /**
     * Kept after a successful parse so showContent can be called again later; showContent ignores
     * it unless its response code is 1.
     */
    private VipXCResp mResp; // VIP 行测报告响应数据

    /**
     * Assigned only when the detail reply has both questions and answer records; otherwise it
     * keeps its earlier value, which is null before the first success.
     */
    public MeasureAnalysisBean mAnalysisBean; // 解析界面跳转需要的对象
    /**
     * Read by every request method, so callers must set it before getDataWithProgressBar or either
     * video request.
     */
    public int mExerciseId; // 专项练习 Exercise_id
    public String mClassName; // 练习名称

    public VipXCReportModel(Context context, IVipXCReportView iView) {
        super(context, iView);
        mIView = iView;
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String method) {
        super.requestCompleted(jsonObject, method);

        // Replies are routed by the method string passed back with them; replies for any other
        // method get only the base handling.
        if ("exercise_detail".equals(method)) {
            dealExerciseDetailResp(jsonObject); // 本次练习的详情
        } else if ("get_video_analysis_url".equals(method)) {
            dealVideoAnalysisUrlResp(jsonObject); // 获取视频解析的 Url
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, String method) {
        super.requestEndedWithError(error, method);

        // 展示 “网络错误” View
        mIView.showNetworkError(new NetworkErrorViewListener() {
            @Override
            public void onRefresh() {
                VipXCReportModel.this.getDataWithProgressBar(); // 重新获取数据
            }
        });
    }

    @Override
    public void getDataWithProgressBar() {
        super.getDataWithProgressBar();

        mVipRequest.getExerciseDetail(mExerciseId);
    }

    /**
     * 获取视频解析的 Url
     */
    public void getVideoAnalysisUrl() {
        mVipRequest.getVideoAnalysisUrl(mExerciseId);
    }

    /**
     * 获取视频解析的 Url
     */
    public void getAnalysisVideoUrl() {
        mVipRequest.getVideoAnalysisUrl(mExerciseId);
    }

    /**
     * 本次练习的详情处理逻辑
     *
     * @param jsonObject 本次练习的详情响应数据
     */
    private void dealExerciseDetailResp(JSONObject jsonObject) {
        if (jsonObject == null) return;

        // Only a response code of 1 counts as success; on any other code or a failed parse nothing
        // is shown and the screen stays as it was.
        mResp = GsonManager.getModel(jsonObject, VipXCResp.class);
        if (mResp != null && mResp.getResponse_code() == 1) {
            // The same JSON is parsed a second time into the question bean that the analysis
            // screens use.
            MeasureVipXingCeBean xingCeBean = GsonManager.getModel(
                    jsonObject, MeasureVipXingCeBean.class);
            setAnalysisBean(xingCeBean, mResp.getQuestion());

            // Set before showContent because that method passes it to the course info view.
            mClassName = mResp.getExercise_name();
            showContent();
        }
    }

    /**
     * 获取视频解析的 Url 处理逻辑，成功后打开视频页面
     *
     * @param jsonObject 获取视频解析的 Url 响应数据
     */
    private void dealVideoAnalysisUrlResp(JSONObject jsonObject) {
        if (jsonObject == null) return;

        VipHomeWorkVideoUrlResp videoUrlResp =
                GsonManager.getModel(jsonObject, VipHomeWorkVideoUrlResp.class);
        if (videoUrlResp != null && videoUrlResp.getResponse_code() == 1) {
            String videoUrl = videoUrlResp.getVideo_address();
            // A null or empty address falls through to the same toast as a failed response.
            if (videoUrl != null && videoUrl.length() != 0) {
                Intent intent = new Intent(mContext, CourseWebViewActivity.class);
                intent.putExtra("url", videoUrl); // Url
                // Falls back to an empty title when no detail reply has yet set the exercise name.
                intent.putExtra("bar_title", mClassName != null ? mClassName : "");
                mContext.startActivity(intent);
                return;
            }
        }

        // 响应数据出错
        ToastManager.showToast(mContext, "网络故障，请稍后再试");
    }

    /**
     * 显示界面(普通)
     */
    public void showContent() {
        if (mResp == null || mResp.getResponse_code() != 1) return;

        VipXCResp.SummaryBean summaryBean = mResp.getSummary();
        // Without a summary, only the suggested time, the video icon and the main view are shown.
        if (summaryBean != null) {
            // 显示课程信息
            String courseInfo = mResp.getCourse_name() + "-" + mResp.getClass_name(); // 课程信息
            mIView.showVipCourseInfo(courseInfo, mClassName, summaryBean.getPosition());

            // 显示实际时长
            mIView.showRealTime(summaryBean.getDuration(), false);

            // 显示平均时间
            ArrayList<VipXCResp.QuestionBean> questionBeans = mResp.getQuestion();
            // Duration divided by the number of question records, e.g. a duration of 300 over 10
            // records gives 30.0; a null or empty list gives 0.0 instead of dividing by zero.
            double avg = (questionBeans == null ? 0.0 : mResp.getQuestion().size()) == 0.0 ?
                    0.0 : summaryBean.getDuration() / (questionBeans == null ? 0.0 : mResp.getQuestion().size());
            mIView.showAverageTime(avg, false);

            // 显示正确率
            mIView.showAccuracy(summaryBean.getAccuracy(), true);

            // 获取类别集合数据
            ArrayList<VipXCResp.SummaryBean.CategoryInfoBean> categories = summaryBean.getCategory_info();
            List<VipXCReportCategoryBean> categoryBeans = getCategories(categories);

            // 显示类别
            mIView.showCategories(categoryBeans);

            // 显示答题卡
            mIView.showAnswerSheet();

            // 显示底部按钮
            mIView.showBottomButtons(summaryBean.getAccuracy());
        }

        // 显示建议时长
        mIView.showSuggestTime(mResp.getDuration(), false);

        // 根据响应判断是否需要显示视频解析 View
        mIView.showAnalysisVideoIv(mResp.isHave_video());

        // 显示主界面
        mIView.showMainView();
    }

    /**
     * 获取类别集合数据
     *
     * @param categories 网络数据
     * @return 类别集合数据
     */
    private List<VipXCReportCategoryBean> getCategories(
            ArrayList<VipXCResp.SummaryBean.CategoryInfoBean> categories) {
        List<VipXCReportCategoryBean> beans = new ArrayList<>();
        // Null or empty input gives an empty list, not null, so the view always receives a list.
        if (categories == null || categories.size() == 0) return beans;

        for (int i = 0, len = categories.size(); i < len; i++) {
            VipXCResp.SummaryBean.CategoryInfoBean categoryInfoBean = categories.get(i);
            // Null entries are dropped, so the result can be shorter than the input.
            if (categoryInfoBean == null) continue;

            VipXCReportCategoryBean bean = new VipXCReportCategoryBean();
            bean.setCategory_name(categoryInfoBean.getName());
            bean.setTotalNum(categoryInfoBean.getTotal());
            bean.setRightNum(categoryInfoBean.getRight());
            bean.setDuration(categoryInfoBean.getDuration());
            beans.add(bean);
        }

        return beans;
    }

    /**
     * 其它界面的跳转需要用的对象
     * 获取并重新定义后赋值给 mAnalysisBean
     *
     * @param xingCeBean    行测真题
     * @param questionBeans 用户答题记录集合
     */
    private void setAnalysisBean(MeasureVipXingCeBean xingCeBean,
                                 ArrayList<VipXCResp.QuestionBean> questionBeans) {
        if (xingCeBean == null) return;

        List<MeasureQuestionBean> errorBeans = xingCeBean.getYgQuestions();
        // With no questions nothing is built, and mAnalysisBean is left unchanged.
        if (errorBeans == null || errorBeans.size() == 0) return;

        int rightQuestionIndex = 0; // 真实题号

        for (int i = 0, len = errorBeans.size(); i < len; i++) {
            MeasureQuestionBean bean = errorBeans.get(i);
            if (bean != null) {
                // Only questions without an options list get one built from the four separate
                // option fields and get a number; questions that already have options keep them
                // and do not advance the counter. For example, if only the second of three has
                // options, the first gets index 0 and order 1, and the third gets index 1 and
                // order 2.
                if (bean.getOptions() == null) {
                    // 整理 options
                    List<String> options = new ArrayList<>();
                    options.add(bean.getOption_a());
                    options.add(bean.getOption_b());
                    options.add(bean.getOption_c());
                    options.add(bean.getOption_d());
                    bean.setOptions(options);

                    bean.setYgQuestionIndex(rightQuestionIndex); // 设置 YgQuestionIndex

                    ++rightQuestionIndex;
                    bean.setYgQuestionOrder(rightQuestionIndex); // 设置 YgQuestionOrder
                }
            }
        }

        // 检验用户答题记录
        if (questionBeans == null || questionBeans.size() == 0) return;

        List<MeasureAnswerBean> answerBeans = new ArrayList<>();

        for (VipXCResp.QuestionBean questionBean : questionBeans) {
            // Records without a user answer are skipped, so the answers list can hold fewer
            // entries than the question list.
            if (questionBean != null && questionBean.getUser_answer() != null) {
                VipXCResp.QuestionBean.UserAnswerBean userAnswerBean =
                        questionBean.getUser_answer();

                MeasureAnswerBean answerBean = new MeasureAnswerBean();
                answerBean.setId(userAnswerBean.getQuestion_id());
                answerBean.setIs_right(userAnswerBean.isIs_right());
                answerBean.setAnswer(userAnswerBean.getAnswer());
                answerBean.setIs_collected(userAnswerBean.isIs_collected());
                answerBean.setDuration(userAnswerBean.getDuration());
                answerBeans.add(answerBean);
            }
        }

        mAnalysisBean = new MeasureAnalysisBean();
        mAnalysisBean.setQuestions(errorBeans);
        mAnalysisBean.setAnswers(answerBeans);
    }
}
