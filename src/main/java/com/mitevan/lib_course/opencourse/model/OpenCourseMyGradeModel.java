/*
 * Backs the screen that lists a user's unrated classes and submits ratings for them. getData shows
 * a cached non-empty list at once; otherwise it requests unrated classes with mIsOpen. The reply
 * replaces mUnRateClasses and toggles the list view. getItemOpenCourseRateEntity builds the rating
 * payload from a list position, and rateClass sends it. A successful rating zeroes the cached
 * count and requests page 1 again.
 */
package com.mitevan.lib_course.opencourse.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseRateResp;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseUnrateClassItem;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseUnrateClassResp;
import com.mitevan.lib_course.opencourse.view.IOpenCourseMyGradeView;
import com.mitevan.lib_login.model.business.LoginModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * OpenCourseMyGradeActivity Model
 */
public class OpenCourseMyGradeModel extends OpenCourseBaseModel {

    private IOpenCourseMyGradeView mIView;
    public ArrayList<OpenCourseUnrateClassItem> mUnRateClasses;
    /**
     * Passed unchanged as the first argument of every unrated-class request, and copied into each
     * rating payload as an empty string when null.
     */
    public String mIsOpen;

    public OpenCourseMyGradeModel(Context context, IOpenCourseMyGradeView IBaseView) {
        super(context, IBaseView);
        this.mIView = IBaseView;
    }

    @Override
    public void getData() {

        // 如果有数据，索显示即可
        if (mUnRateClasses != null && mUnRateClasses.size() != 0) {
            // A cached non-empty list skips the request, so calling getData after data has loaded
            // only shows the list again.
            mIView.showListView(true);

        } else {  // 无数据，请求网络获取

            super.getData();
            mRequest.getUnratedClass(mIsOpen, 1);  // 未评课程列表
        }
    }

    public void getData(int page) {

        // 如果有数据，索显示即可
        if (mUnRateClasses != null && mUnRateClasses.size() != 0) {
            // The page is used only when nothing is cached; with a non-empty list, a call for page
            // 2 sends no request.
            mIView.showListView(true);

        } else {  // 无数据，请求网络获取

            super.getData();
            mRequest.getUnratedClass(mIsOpen, page);  // 未评课程列表
        }
    }

    @Override
    public void requestCompleted(JSONObject response, String callBackTag) {
        super.requestCompleted(response, callBackTag);

        if (response != null && callBackTag != null) {

            switch (callBackTag) {

                case "get_unrated_class":  // 未评课程列表

                    // 解析是否有，进而显示对应资讯
                    dealUnRateClassResp(GsonManager.getModel(response, OpenCourseUnrateClassResp.class));
                    break;

                case "rate_class":  // 评价公开课

                    OpenCourseRateResp rateResp = GsonManager.getModel(response, OpenCourseRateResp.class);

                    if (rateResp != null && rateResp.getResponse_code() == 1) {
                        mIView.closeRateDialog();
                        SharedUtil.putData(LoginModel.getExamCategory() + "get_unrated_class", 0L);  // 缓存未评课程数，索置零
                        ToastManager.showToast(mContext, "评价成功");
                        // Requests page 1 directly instead of through getData, because the cached
                        // list is still non-empty and getData would only show it again.
                        mRequest.getUnratedClass(mIsOpen, 1);  // 未评课程列表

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
     * 解析未评课程资讯
     */
    private void dealUnRateClassResp(OpenCourseUnrateClassResp response) {

        // A null reply, or a code other than 1, leaves both the list and the view unchanged.
        if (response != null && response.getResponse_code() == 1) {

            // The list is replaced, not appended to, so a later page's reply drops the earlier
            // items.
            mUnRateClasses = response.getList();  // 课程列表

            if (mUnRateClasses != null &&
                    mUnRateClasses.size() != 0) {

                mIView.showListView(true);

            } else {
                mIView.showListView(false);
            }
        }
    }

    public void rateClass(OpenCourseRateEntity openCourseRateEntity) {

        mIView.showProgressBarLoading();
        mRequest.rateClass(openCourseRateEntity);
    }

    /**
     * 获取点击item请求评分的必要数据
     *
     * @param position 评分对象所在item的索引
     * @param desc     评论
     * @return 评分必要数据
     */
    public OpenCourseRateEntity getItemOpenCourseRateEntity(int position, String desc) {

        OpenCourseRateEntity rateEntity;
        // A null list, or a position at or past its size, returns null. A negative position
        // reaches get and throws IndexOutOfBoundsException.
        if (mUnRateClasses != null && position < mUnRateClasses.size()) {

            OpenCourseUnrateClassItem openCourseUnrateClassItem = mUnRateClasses.get(position);
            if (openCourseUnrateClassItem == null) {
                return null;
            }

            rateEntity = new OpenCourseRateEntity();
            rateEntity.course_id = openCourseUnrateClassItem.getCourse_id();
            rateEntity.class_id = openCourseUnrateClassItem.getClass_id();
            // Null is sent as an empty string for both is_open and desc.
            rateEntity.is_open = mIsOpen == null ? "" : mIsOpen;
            rateEntity.desc = desc == null ? "" : desc;

            return rateEntity;
        }

        return null;
    }
}
