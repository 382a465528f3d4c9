/*
 * Loads the user's course list and the lector avatars and hands them to the view.
 * getTeacherAvatars starts the chain: its response is stored in LectorAvatarSP and shown, and then
 * getData requests the course list. A successful course-list response fills the course,
 * recommended product and operating-slot sections. A response for unrated classes updates the
 * view's list and a count badge in the hosting Activity.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.LectorAvatarSP;
import com.mitevan.lib_basic.NLoger;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.iviews.IMyCourseView;
import com.mitevan.lib_course.coursecenter.netresp.MyCourseListResp;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CRequest;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseUnrateClassResp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的课程处理类
 */
public class MyCourseModel implements RequestCallback, CApiConstants {

    private Context mContext;
    private CRequest mRequest;
    private IMyCourseView mView;

    public MyCourseModel(Context context, IMyCourseView view) {

        mContext = context;
        mView = view;
        mRequest = new CRequest(mContext, this);
    }


    /**
     * 获取数据
     */
    public void getData() {

        mRequest.getMyCourseList();
        NLoger.i("MyCourseModel", "我的课程");

    }
    public void getTeacherAvatars() {
        mRequest.getTeacherAvatars();
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String requestType) {

        if (jsonObject == null) return;

        // Among object responses, only the course list closes the progress dialog; unrated-class
        // and avatar responses leave it as it is.
        if ("get_my_course_list".equals(requestType)) {
            ProgressDialogManager.closeProgressDialog();
            dealMyCourseListData(jsonObject);
        } else if ("get_unrated_class".equals(requestType)) {
            OpenCourseUnrateClassResp unrateClassResp =
                    GsonManager.getModel(jsonObject, OpenCourseUnrateClassResp.class);
            if (unrateClassResp == null || unrateClassResp.getResponse_code() != 1) return;
            dealUnrateClassResp(unrateClassResp);
        } else if ("get_lector_avatar".equals(requestType)) {
            // The raw JSON is cached before it is parsed. The course list is requested only after
            // the avatars have been shown, so on this path the list never loads ahead of them.
            LectorAvatarSP.putData(mContext, jsonObject.toString());
            TeacherM getTeacherAvatarsResp =
                    GsonManager.getModel(jsonObject, TeacherM.class);
            mView.showTeacherAvatars(getTeacherAvatarsResp);
            getData();
        }
    }

    @Override
    public void requestCompleted(JSONArray jsonArray, String requestType) {
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestEndedWithError(VolleyError volleyError, String requestType) {
        ProgressDialogManager.closeProgressDialog();
        // Any failed request other than the course list itself, including the avatar request,
        // falls back to requesting the course list.
        if (!"get_my_course_list".equals(requestType)) {
            getData();
        }
    }


    /**
     * 处理我的课程列表数据
     *
     * @param jsonObject JSONObject
     */
    private void dealMyCourseListData(JSONObject jsonObject) {

        MyCourseListResp myCourseListResp = GsonManager.getModel(jsonObject, MyCourseListResp.class);
        if (myCourseListResp == null || myCourseListResp.getResponse_code() != 1) {
            return;
        }

        // All three sections come straight from the response, and a response_code other than 1
        // skips all of them.
        mView.showMyCourseList(myCourseListResp.getProduct_list());

        mView.showProductList(myCourseListResp.getRecommend_list());

        mView.showAD(myCourseListResp.getOperate());// 运营位

    }
    public void dealUnrateClassResp(OpenCourseUnrateClassResp resp){
        mView.setUnRateClassList(resp.getList());
        // mContext is cast to Activity here, so this model has to be built with an Activity for
        // the badge to be found; if the view is missing, the method returns after the list has
        // already been set.
        TextView num_notice = (TextView) ((Activity)mContext).findViewById(R.id.opencourse_num_notice);
        if (num_notice == null){
            return;
        }
        // For example, a list of 3 classes shows the badge with the text "3", while a null or
        // empty list hides it.
        if (resp.getList() == null || resp.getList().size() == 0){
            num_notice.setVisibility(View.GONE);
        }else {
            num_notice.setVisibility(View.VISIBLE);
            num_notice.setText(String.valueOf(resp.getList().size()));
        }
    }
}
