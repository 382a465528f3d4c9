/*
 * Prepares the question list for an exercise-analysis screen and can reduce it to the missed
 * questions, using a filter rule that differs by exercise type. It also tells the view which
 * widgets to show. getData reads mTypeId, mItemList and mIsErrorOnly from the base model and may
 * replace mItemList, so mIsErrorOnly must be set before getData is called. getExerciseList sends a
 * request, and requestCompleted picks the first returned exercise whose status is 0, storing its
 * id, type and status in the mNext fields. The static skipExercise chooses a screen from an
 * exercise type and status, logs an event through UmengManager.onEvent and starts that screen.
 */
package com.mitevan.quizbank.common.vip.exercise.model;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.quizbank.Globals;
import com.mitevan.quizbank.common.measure.activity.MeasureActivity;
import com.mitevan.quizbank.common.vip.assignment.activity.VipAssignmentDescriptionActivity;
import com.mitevan.quizbank.common.vip.assignment.activity.VipBDGXActivity;
import com.mitevan.quizbank.common.vip.assignment.activity.VipDTTPActivity;
import com.mitevan.quizbank.common.vip.assignment.activity.VipHPTSActivity;
import com.mitevan.quizbank.common.vip.assignment.activity.VipMSJPActivity;
import com.mitevan.quizbank.common.vip.assignment.activity.VipXCReportActivity;
import com.mitevan.quizbank.common.vip.assignment.activity.VipYDDKActivity;
import com.mitevan.quizbank.common.vip.assignment.activity.VipZJZDActivity;
import com.mitevan.quizbank.common.vip.assignment.netdata.VipAssignmentResp;
import com.mitevan.quizbank.common.vip.exercise.activity.VipExerciseDirectionActivity;
import com.mitevan.quizbank.common.vip.exercise.bean.VipExerciseItemBean;
import com.mitevan.quizbank.common.vip.exercise.view.IVipExerciseAnalysisView;
import com.mitevan.quizbank.common.vip.network.VipRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipExerciseAnalysisModel extends VipExerciseBaseModel {

    /**
     * The same object handed to super, kept with its narrower interface so that view-only calls
     * such as showRadioGroup and showMaterial can be made.
     */
    private IVipExerciseAnalysisView mView;
    /**
     * When true, getData replaces mItemList with the filtered list of missed questions; it has no
     * effect once getData has run.
     */
    public boolean mIsErrorOnly;
    /**
     * The three mNext fields are written together by requestCompleted; if no exercise with status
     * 0 is found they keep their previous values, starting from 0, 0 and -1.
     */
    public int mNextExerciseId = 0;
    public int mNextExerciseType = 0;
    public int mNextExerciseStatus = -1;

    public VipExerciseAnalysisModel(Context context, IVipExerciseAnalysisView view) {

        super(context, view);
        mView = view;
    }

    @Override
    public void getData() {

        // Each branch that sets mOrigListLength does so before filtering, so the full count
        // survives after mItemList shrinks. The TYPE_DYGJXXTQ branch does not set mOrigListLength,
        // and its filter returns null when the list is null or empty.
        switch (mTypeId) {

            case TYPE_JFC:

                // 转换原始数据长度
                dealCommonExerciseList();
                mView.showViewPager();
                break;
            case TYPE_LJGS:

                // size() is called with no null check, so mItemList must be non-null for TYPE_LJGS
                // and TYPE_ZS.
                mOrigListLength = mItemList.size();
                if (mIsErrorOnly) {
                    mItemList = getVipLJGSErrorBeanList();
                }
                mView.showViewPager();
                break;

            case TYPE_ZS:

                mOrigListLength = mItemList.size();
                if(mIsErrorOnly) {
                    mItemList = getZSErrorBeanList();
                }
                mView.showViewPager();
                break;

            // Same list handling as TYPE_JFC, but the radio group and the material area are also
            // shown.
            case TYPE_TXJCXL:

                // 转换原始数据长度
                dealCommonExerciseList();
                mView.showRadioGroup(true);
                mView.showMaterial(true);
                mView.showViewPager();
                break;

            case TYPE_DYGJXXTQ:
                if(mIsErrorOnly) {
                    mItemList = getDYGJXXTQErrorBeanList();
                }
                mView.showViewPager();
                break;
        }
    }

    public void getExerciseList(){
        // Only TYPE_LJGS sends a request; every other type does nothing. requestCompleted reads a
        // reply only when its tag is "vip_exercise".
        switch (mTypeId){
            case TYPE_LJGS:
                mVipRequest.getVipExercises(0, -1, -1);
                break;
        }
    }

    /**
     * 处理常规作业数据
     */
    private void dealCommonExerciseList() {
        // A null or empty list leaves both mOrigListLength and mItemList unchanged.
        if (mItemList != null && mItemList.size() > 0) {
            mOrigListLength = mItemList.size();
            if (mIsErrorOnly) {
                mItemList = getCommonExerciseErrorList();
            }
        }
    }

    /**
     * 处理常规作业只看错题数据
     */
    private ArrayList<VipExerciseItemBean> getCommonExerciseErrorList() {
        ArrayList<VipExerciseItemBean> errorBeanList = new ArrayList<>();
        for (int i = 0; i < mItemList.size(); i++) {
            VipExerciseItemBean bean = mItemList.get(i);
            // Null entries are dropped, and the order of the remaining beans is kept.
            if (bean != null) {
                // 将所有没做的和答错的题放入错题列表
                if (!bean.isRight()) {
                    errorBeanList.add(bean);
                }
            }
        }
        return errorBeanList;
    }

    /**
     * 根据跳转判断跳转到对应页面
     *
     * @param activity     当前界面
     * @param nextHWType   跳转类型
     * @param nextHWStatus 作业状态
     * @param nextHWId     作业id
     */
    public static void skipExercise(final BaseActivity activity, int nextHWType, int nextHWStatus, final int nextHWId) {

        // With no activity there is nothing to start, so nothing is logged or launched.
        if (activity == null)
            return;

        Intent intent = new Intent();
        Class classRef;
        // For types 1, 2, 3, 5, 6, 7 and 9, the description screen is chosen when that type's
        // preference flag is false and the status is 0 or 6. Otherwise the type's own screen is
        // chosen. For example, type 2 with status 6 and "vip_description_dttp" unset opens
        // VipAssignmentDescriptionActivity, while status 1 opens VipDTTPActivity. These cases
        // break out to the shared launch at the end.
        switch (nextHWType) {
            case 1:

                classRef = !Globals.sharedPreferences.getBoolean("vip_description_msjp", false) && (nextHWStatus == 0 || nextHWStatus == 6) ?
                        VipAssignmentDescriptionActivity.class : VipMSJPActivity.class;

                HashMap<String,String> map1 = new HashMap<>();
                map1.put("Type", "Mingshi");
                UmengManager.onEvent(activity, "HomeWork", map1);
                break;
            case 2:

                classRef = !Globals.sharedPreferences.getBoolean("vip_description_dttp", false) && (nextHWStatus == 0 || nextHWStatus == 6) ?
                        VipAssignmentDescriptionActivity.class : VipDTTPActivity.class;

                HashMap<String,String> map2 = new HashMap<>();
                map2.put("Type", "Danti");
                UmengManager.onEvent(activity, "HomeWork", map2);
                break;
            case 3:

                classRef = !Globals.sharedPreferences.getBoolean("vip_description_zjzd", false) && (nextHWStatus == 0 || nextHWStatus == 6) ?
                        VipAssignmentDescriptionActivity.class : VipZJZDActivity.class;

                HashMap<String,String> map3 = new HashMap<>();
                map3.put("Type", "Ziji");
                UmengManager.onEvent(activity, "HomeWork", map3);
                break;
            case 5:
            case 6:

                // Types 5 and 6 open the same VipBDGXActivity but read different preference keys
                // and log different Type values.
                classRef = !Globals.sharedPreferences.getBoolean(nextHWType == 5 ? "vip_description_bdgx" : "vip_description_yytl", false) && (nextHWStatus == 0 || nextHWStatus == 6) ?
                        VipAssignmentDescriptionActivity.class : VipBDGXActivity.class;

                HashMap<String,String> map4;
                if (nextHWType == 5){
                    map4 = new HashMap<>();
                    map4.put("Type", "Biaoda");
                    UmengManager.onEvent(activity, "HomeWork", map4);
                }else {
                    map4 = new HashMap<>();
                    map4.put("Type", "Yuyi");
                    UmengManager.onEvent(activity, "HomeWork", map4);
                }
                break;
            case 7:

                classRef = !Globals.sharedPreferences.getBoolean("vip_description_yddk", false) && (nextHWStatus == 0 || nextHWStatus == 6) ?
                        VipAssignmentDescriptionActivity.class : VipYDDKActivity.class;

                HashMap<String,String> map5 = new HashMap<>();
                map5.put("Type", "Yuedu");
                UmengManager.onEvent(activity, "HomeWork", map5);
                break;
            // Uses its own extra keys rather than the shared tail's, and opens the direction
            // screen only for status 0. Any other status returns without opening anything.
            case TYPE_LJGS:

                intent.putExtra("type_id", nextHWType);
                intent.putExtra("exercise_id", nextHWId);
                intent.putExtra("module_type", MODULE_TYPE_BIG);
                if (nextHWStatus == 0) {
                    intent.setClass(activity, VipExerciseDirectionActivity.class);
                    activity.startActivity(intent);
                }

                return;
            case 9:

                classRef = !Globals.sharedPreferences.getBoolean("vip_description_hpts", false) && (nextHWStatus == 0 || nextHWStatus == 6) ?
                        VipAssignmentDescriptionActivity.class : VipHPTSActivity.class;

                HashMap<String,String> map6 = new HashMap<>();
                map6.put("Type", "Huping");
                UmengManager.onEvent(activity, "HomeWork", map6);
                break;
            case 8:
            case TYPE_SHULIANG_ZHINENG:
            case TYPE_ZILIAO_ZHINENG:
            case TYPE_YANYU_ZHINENG:
            case TYPE_PANDUAN_ZHINENG:
            case TYPE_CHANGSHI_ZHINENG:

                // Any status other than 0, 4 and 6 opens the report screen directly. For example,
                // status 2 opens VipXCReportActivity, while status 4 first fetches the exercise
                // detail.
                if (nextHWStatus != 0 && nextHWStatus != 4 && nextHWStatus != 6) {
                    intent.setClass(activity, VipXCReportActivity.class);
                    intent.putExtra("exerciseId", nextHWId);
                    activity.startActivity(intent);

                    HashMap<String,String> map7 = new HashMap<>();
                    map7.put("Type", "1");
                    UmengManager.onEvent(activity, "Zhineng", map7);

                } else {
                    // Loading is shown before the request, and each of the three callbacks hides
                    // it. Only a non-null JSON object reply leads to MeasureActivity, which
                    // receives the reply as a string.
                    activity.showLoading();
                    new VipRequest(activity, new RequestCallback() {
                        @Override
                        public void requestCompleted(JSONObject response, String apiTag) {
                            if (response != null) {
                                Intent intent = new Intent(activity, MeasureActivity.class);
                                intent.putExtra("vip_xc_data", response.toString());
                                intent.putExtra("paper_type", "vip");
                                intent.putExtra("paper_id", nextHWId);
                                activity.startActivity(intent);

                                HashMap<String,String> map8 = new HashMap<>();
                                map8.put("Type", "0");
                                UmengManager.onEvent(activity, "Zhineng", map8);
                            }
                            activity.hideLoading();
                        }

                        @Override
                        public void requestCompleted(JSONArray response, String apiTag) {
                            activity.hideLoading();
                        }

                        @Override
                        public void requestEndedWithError(VolleyError error, String apiTag) {
                            activity.hideLoading();
                        }


                    })
                            .getExerciseDetail(nextHWId);
                }
                // This event is logged for both branches, and for the request branch it is logged
                // before the reply arrives.
                HashMap<String,String> map9 = new HashMap<>();
                map9.put("Type", "Zhineng");
                UmengManager.onEvent(activity, "HomeWork", map9);
                return;
            default:
                // Any type not listed above only shows a toast and opens nothing.
                ToastManager.showToast(activity, "请在电脑完成下一作业哦");
                return;
        }

        // Every case that reaches this point has assigned classRef, so the shared launch passes
        // exerciseId and exerciseType to the chosen screen.
        intent.setClass(activity, classRef);
        intent.putExtra("exerciseId", nextHWId);
        intent.putExtra("exerciseType", nextHWType);
        activity.startActivity(intent);
    }

    @Override
    public void requestCompleted(JSONObject response, String apiTag) {
        // Null replies and tags other than "vip_exercise" are ignored, as are replies whose
        // response_code is not 1 or whose exercise list is empty.
        if (response == null)
            return;
        if("vip_exercise".equals(apiTag)){
            VipAssignmentResp vipAssignmentResp = GsonManager.getModel(response, VipAssignmentResp.class);
            if(vipAssignmentResp != null){
                if(vipAssignmentResp.getResponse_code() == 1){
                    if(vipAssignmentResp.getExercises() != null && vipAssignmentResp.getExercises().size() > 0){
                        // Scans in list order and stops at the first status of 0. For example,
                        // statuses [2, 0, 0] pick the second entry.
                        for (int i=0; i<vipAssignmentResp.getExercises().size(); i++){
                            if(vipAssignmentResp.getExercises().get(i).getStatus() == 0){
                                mNextExerciseType = vipAssignmentResp.getExercises().get(i).getExercise_type();
                                mNextExerciseId = vipAssignmentResp.getExercises().get(i).getExercise_id();
                                mNextExerciseStatus = vipAssignmentResp.getExercises().get(i).getStatus();
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the other filters, this one returns null rather than an empty list when mItemList is
     * null or empty, and getData assigns that result directly to mItemList.
     */
    private ArrayList<VipExerciseItemBean> getDYGJXXTQErrorBeanList() {
        if (mItemList != null && mItemList.size() > 0) {

            ArrayList<VipExerciseItemBean> errorBeanList = new ArrayList<>();
            for (int i = 0; i < mItemList.size(); i++) {
                VipExerciseItemBean bean = mItemList.get(i);
                // Null beans are dropped, and the order of the kept beans is preserved.
                if (bean != null) {

                    //第一步将未做的题从列表中移除
                    String answer = bean.getUserAnswer();
                    // An exactly empty answer is skipped, but a null answer is not.
                    if ("".equals(answer)) {
                        continue;
                    }
                    // 第二步将答对的题从列表中移除
                    if (bean.isRight()) {
                        // Reached only by answered questions, so the result holds attempted wrong
                        // answers only. Unanswered questions are left out here, unlike in
                        // getCommonExerciseErrorList.
                        continue;
                    }
                    errorBeanList.add(bean);
                }
            }

            return errorBeanList;
        } else {
            return null;
        }
    }

    private ArrayList<VipExerciseItemBean> getVipLJGSErrorBeanList(){
        ArrayList<VipExerciseItemBean> errorBeanList = new ArrayList<>();
        if (mItemList != null && mItemList.size() > 0) {
            for (int i = 0; i < mItemList.size(); i++) {
                VipExerciseItemBean bean = mItemList.get(i);
                // Beans are dereferenced without a null check, so every element must be non-null.
                // Unanswered and wrong questions both count, as long as isRight is false.
                if(!bean.isRight()){
                    errorBeanList.add(bean);
                }
            }
        }
        return errorBeanList;
    }

    private ArrayList<VipExerciseItemBean> getZSErrorBeanList(){
        ArrayList<VipExerciseItemBean> errorBeanList = new ArrayList<>();
        if (mItemList != null && mItemList.size() > 0) {
            for (int i = 0; i < mItemList.size(); i++) {
                VipExerciseItemBean bean = mItemList.get(i);
                // A bean is kept only when exactly one option was chosen and that option is wrong.
                // For example, one wrong option is kept, while no option, or two options with one
                // wrong, is left out. getUserAnswerOptions must be non-null.
                if(bean.getUserAnswerOptions().size() == 1 && !bean.getUserAnswerOptions().get(0).isRight()){
                    errorBeanList.add(bean);
                }
            }
        }
        return errorBeanList;
    }
}
