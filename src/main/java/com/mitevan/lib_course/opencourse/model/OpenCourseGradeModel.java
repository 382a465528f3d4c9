/*
 * Loads and shows the paged rating list for one class, and submits a user's rating. getData shows
 * loading and requests the list for mClassId, and the "get_grade_list" reply is parsed and pushed
 * to the view. A successful "rate_class" reply closes the dialog, zeroes the cached unrated count
 * and reloads page 1. Callers set the public fields before calling getData.
 */
package com.mitevan.lib_course.opencourse.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseRateListResp;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseRateResp;
import com.mitevan.lib_course.opencourse.netdata.RateListOthersItem;
import com.mitevan.lib_course.opencourse.view.IOpenCourseGradeView;
import com.mitevan.lib_login.model.business.LoginModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公开课评分列表 Model
 */
public class OpenCourseGradeModel extends OpenCourseBaseModel {

    private IOpenCourseGradeView mIView;
    public int mClassId;
    public int mCourseId;
    public String mUrl;
    public String mIsOpen;
    public ArrayList<RateListOthersItem> mOthers;
    public String mCourseName;
    public String mLector;
    /**
     * Read only when choosing the empty view. This class never changes it, so the caller must keep
     * it in step with the page it requests.
     */
    public int mCurPage;

    public OpenCourseGradeModel(Context context, IOpenCourseGradeView IBaseView) {
        super(context, IBaseView);
        this.mIView = IBaseView;
    }

    public void getData(int page) {

        mIView.showProgressBarLoading();
        getRateListFromServe(page);
    }

    /**
     * 请求网络，获取评分列表数据
     */
    private void getRateListFromServe(int cureentPage) {
        // Only the class id and the page vary; the other two arguments are fixed at 0.
        mRequest.getGradeList(0, mClassId, 0, cureentPage);
    }

    public void rateClass(OpenCourseRateEntity openCourseRateEntity) {

        mIView.showProgressBarLoading();
        mRequest.rateClass(openCourseRateEntity);
    }

    @Override
    public void requestCompleted(JSONObject response, String callBackTag) {
        super.requestCompleted(response, callBackTag);

        if (response != null && callBackTag != null) {

            switch (callBackTag) {

                case "get_grade_list":  // 获评分列表

                    OpenCourseRateListResp resp = GsonManager.getModel(response, OpenCourseRateListResp.class);
                    dealOpenCourseRateListResp(resp);
                    break;

                case "rate_class":  // 评价公开课

                    OpenCourseRateResp rateResp = GsonManager.getModel(response, OpenCourseRateResp.class);

                    if (rateResp != null && rateResp.getResponse_code() == 1) {
                        mIView.closeRateDialog();
                        // The key is the exam category plus "get_unrated_class", so the zero
                        // applies only to the current category.
                        SharedUtil.putData(LoginModel.getExamCategory() + "get_unrated_class", 0L);  // 缓存未评课程数，索置零
                        ToastManager.showToast(mContext, "评价成功");
                        // Reloads from page 1 so the new rating shows up; this also shows the
                        // loading state again.
                        getData(1);

                    } else {
                        ToastManager.showToast(mContext, "评价提交失败");
                    }

                    break;
            }
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, String callBackTag) {
        super.requestEndedWithError(error, callBackTag);
    }

    @Override
    public void requestCompleted(JSONArray response, String callBackTag) {
        super.requestCompleted(response, callBackTag);
    }

    /**
     * 解析评分列表
     *
     * @param resp OpenCourseRateListResp
     */
    private void dealOpenCourseRateListResp(OpenCourseRateListResp resp) {

        // A null reply, or any code other than 1, does nothing here, so the view keeps its current
        // state and loading is not stopped.
        if (resp != null && resp.getResponse_code() == 1) {

            // The empty view is chosen only on page 1 with no own rating and no others. An empty
            // later page takes the else branch, so loading still stops there.
            if (resp.getSelf() == null && (resp.getOthers() == null || resp.getOthers().size() == 0) && mCurPage == 1) {
                mIView.showEmptyView(true);

            } else {
                mIView.showEmptyView(false);
                mIView.showMyRate(resp.getSelf());  // 我的评分
                mIView.showOthersRate(resp.getOthers());  // 他人的评分
                mIView.showRateButton(resp.getStatus());  // 我要评分按钮
                mIView.stopLoadAndRefreshData();  // 结束加载过程
            }

        }
    }
}
