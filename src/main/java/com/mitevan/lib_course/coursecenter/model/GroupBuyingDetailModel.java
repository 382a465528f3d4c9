/*
 * Loads one group-buying detail, works out which of six display states applies, and drives a
 * countdown to the activity end time. getData sends the detail request using mGroupId, mOrderId
 * and mShareUserId, so callers set those public fields first. The response arrives in
 * requestCompleted, and dealMyBuyingDetailData copies the prices, course end time and group id
 * into public fields. It then calls one state method on the view, followed by showGroupInfo and
 * showCourseInfo. createAndStartTimer and destroyTimer keep a single CountDownTimer that refreshes
 * the view every second and asks for a reload once the end time has passed.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.content.Context;
import android.os.CountDownTimer;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ProgressDialogManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.coursecenter.iviews.IGroupBuyingDetail;
import com.mitevan.lib_course.coursecenter.netresp.GroupBuyingDetailResp;
import com.mitevan.lib_course.coursecenter.netresp.GroupInfoM;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拼团详情
 */

public class GroupBuyingDetailModel implements RequestCallback, CApiConstants {

    /**
     * These display states are returned by distinguishGroupBuyingStates and matched in the switch
     * of dealMyBuyingDetailData; the value 0 means there is no group info, and then no state
     * method is called.
     */
    public final int GROUP_BUYING_SHOWING_TYPE_INVITE = 1;
    public final int GROUP_BUYING_SHOWING_TYPE_JOIN = 2;
    public final int GROUP_BUYING_SHOWING_TYPE_FULL = 3;
    public final int GROUP_BUYING_SHOWING_TYPE_SUCCESS = 4;
    public final int GROUP_BUYING_SHOWING_TYPE_FAIL = 5;
    public final int GROUP_BUYING_SHOWING_TYPE_EXPIRE = 6;

    private Context mContext;
    private CRequest mRequest;
    private IGroupBuyingDetail mView;

    /**
     * Holds the last state chosen; it stays unchanged when a response has no group info.
     */
    public int mGroupBuyingStatus = 0;

    public int mProductId;

    public int mGroupId;
    public String mActivityEndTime;
    /**
     * Both prices stay "0" until a successful response with course info replaces them.
     */
    public String mOriginalPrice = "0";
    public String mGroupBuyingPrice = "0";
    public String mCourseEndTime = "";
    public int mOrderId;
    public String mShareUserId;
    public String mProductName;

    private CountDownTimer mCountDownTimer;

    /**
     * Guards requestEndedWithError; because only a successful getGroupBuyingDetail response clears
     * it, a second error in a row sends nothing.
     */
    private boolean mRetried = false;

    public GroupBuyingDetailModel(Context context, IGroupBuyingDetail view) {

        mContext = context;
        mView = view;
        mRequest = new CRequest(mContext, this);
    }

    /**
     * 获取数据
     */
    public void getData() {

        // A null share user id is sent as an empty string.
        mRequest.getGroupBuyingDetail(mGroupId, mOrderId, mShareUserId == null ? "" : mShareUserId);
    }

    /**
     * 处理拼团详情
     *
     * @param jsonObject
     */
    private void dealMyBuyingDetailData(JSONObject jsonObject) {

        GroupBuyingDetailResp groupInfoResp = GsonManager.getModel(jsonObject, GroupBuyingDetailResp.class);
        // A response that cannot be parsed, or any response_code other than 1, leaves all fields
        // and the view untouched.
        if (groupInfoResp == null || groupInfoResp.getResponse_code() != 1) {
            return;
        }

        // 课程信息
        ProductM courseInfoM = groupInfoResp.getCourse_info();
        if (courseInfoM != null) {
            mCourseEndTime = courseInfoM.getEnd_time();
            mOriginalPrice = courseInfoM.getPrice();

            ProductM.Act act = courseInfoM.getAct();
            if (act != null) {
                // The group price is replaced only when the course carries an act object;
                // otherwise the previous value, initially "0", remains.
                mGroupBuyingPrice = act.getPrice();
            }
        }

        // 拼团信息
        GroupInfoM groupInfoM = groupInfoResp.getGroup_info();
        if (groupInfoM != null) {
            // The group id from the response replaces the one used for the request, so a later
            // getData asks for this group.
            mGroupId = groupInfoM.getGroupId();
        }

        // The fields are filled before any view callback runs. A type of 0 falls to default, so no
        // state method runs, but group and course info are still shown.
        int type = distinguishGroupBuyingStates(groupInfoResp);

        switch (type) {

            // 邀请
            case GROUP_BUYING_SHOWING_TYPE_INVITE:
                mView.showTypeInvite();
                break;

            // 参与
            case GROUP_BUYING_SHOWING_TYPE_JOIN:
                mView.showTypeJoin();
                break;

            // 满员
            case GROUP_BUYING_SHOWING_TYPE_FULL:
                mView.showTypeFull();
                break;

            // 成功
            case GROUP_BUYING_SHOWING_TYPE_SUCCESS:
                mView.showTypeSuccess();
                break;

            // 失败
            case GROUP_BUYING_SHOWING_TYPE_FAIL:
                mView.showTypeFail();
                break;

            // 过期
            case GROUP_BUYING_SHOWING_TYPE_EXPIRE:
                mView.showTypeExpire();
                break;

            default:
                break;
        }

        mView.showGroupInfo(groupInfoResp);
        mView.showCourseInfo(groupInfoResp);
    }

    /**
     * 判断拼团状态
     *
     * @param groupBuyingDetailResp GroupBuyingDetailResp
     * @return type
     */
    private int distinguishGroupBuyingStates(GroupBuyingDetailResp groupBuyingDetailResp) {

        GroupInfoM groupInfoM = groupBuyingDetailResp.getGroup_info();
        // Returning 0 here skips every assignment below, so mGroupBuyingStatus keeps its previous
        // state.
        if (groupInfoM == null) {
            return 0;
        }

        int groupStatus = groupInfoM.getGroup_status();
        // Groups shared by someone else are decided by expiry and seats. An expired group gives
        // EXPIRE. Otherwise a residue_num below 1, e.g. 0, gives FULL, and 1 or more gives JOIN.
        int residueNum = groupInfoM.getResidue_num();
        boolean isExpired = groupInfoM.isExpired();
        boolean isOffered = groupInfoM.isOffered();

        // Groups the user offered are decided by group_status. Status 1 gives INVITE, or FAIL once
        // expired; 2 and 4 give SUCCESS; any other value, e.g. 3, gives FAIL.
        if (isOffered) {
            // 自己提供的
            switch (groupStatus) {
                // 正在进行
                case 1:
                    if (isExpired) {
                        // 已过期
                        mGroupBuyingStatus = GROUP_BUYING_SHOWING_TYPE_FAIL;
                    } else {
                        // 未过期
                        mGroupBuyingStatus = GROUP_BUYING_SHOWING_TYPE_INVITE;
                    }
                    break;

                // 已成功
                case 2:
                case 4:
                    mGroupBuyingStatus = GROUP_BUYING_SHOWING_TYPE_SUCCESS;
                    break;

                // 已失败
                default:
                    mGroupBuyingStatus = GROUP_BUYING_SHOWING_TYPE_FAIL;
                    break;
            }

        } else {

            // 别人分享的
            if (!isExpired) {
                // 未过期
                if (residueNum < 1) {
                    // 满员
                    mGroupBuyingStatus = GROUP_BUYING_SHOWING_TYPE_FULL;
                } else {
                    // 未满员
                    mGroupBuyingStatus = GROUP_BUYING_SHOWING_TYPE_JOIN;
                }

            } else {
                //已过期
                mGroupBuyingStatus = GROUP_BUYING_SHOWING_TYPE_EXPIRE;
            }
        }

        return mGroupBuyingStatus;
    }

    /**
     * 重新进入获取课程倒计时请求
     */
    public void createAndStartTimer() {

        // Nothing starts when this value is 0 or below, and returning here also leaves any
        // existing timer running, because destroyTimer is only reached afterwards.
        final long initialSeconds = Utils.getSecondsByDateMinusNow(mActivityEndTime);
        if ((int) initialSeconds <= 0) {
            return;
        }

        // Cancelling first keeps at most one timer attached to this model.
        destroyTimer();

        long maxValue = Long.MAX_VALUE;
        // With Long.MAX_VALUE as its duration the timer never finishes by itself; it ticks every
        // 1000 ms until onFinish or destroyTimer cancels it.
        mCountDownTimer = new CountDownTimer(maxValue, 1000l) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (mView == null) {
                    return;
                }
                // The remaining time is recomputed on every tick rather than taken from
                // millisUntilFinished, which here counts down from Long.MAX_VALUE. At exactly 0
                // seconds the view still gets one more refresh; only a negative value ends the
                // countdown.
                long seconds = Utils.getSecondsByDateMinusNow(mActivityEndTime);
                if (seconds < 0) {
                    onFinish();
                } else {
                    mView.cutDownTextView();
                }
            }

            @Override
            public void onFinish() {
                if (mCountDownTimer == null) {
                    return;
                }

                // Cancelling stops further ticks; the field is not cleared, so destroyTimer can
                // still be called afterwards.
                mCountDownTimer.cancel();
                if(mView == null) return;

                mView.reloadView();
            }
        };

        mCountDownTimer.start();
    }

    /**
     * 销毁定时器
     */
    public void destroyTimer() {
        if (mCountDownTimer == null) {
            return;
        }
        mCountDownTimer.cancel();
        mCountDownTimer = null;
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String requestType) {

        // A null object returns before the progress dialog is closed.
        if (jsonObject == null) return;

        if ("getGroupBuyingDetail".equals(requestType)) {
            mRetried = false;
            ProgressDialogManager.closeProgressDialog();
            dealMyBuyingDetailData(jsonObject);
        }
    }

    @Override
    public void requestCompleted(JSONArray jsonArray, String requestType) {
        ProgressDialogManager.closeProgressDialog();
    }

    @Override
    public void requestEndedWithError(VolleyError volleyError, String requestType) {
        // The dialog is closed even when a retry follows.
        ProgressDialogManager.closeProgressDialog();
        // On an error the detail request is sent again once, until a later success.
        if (!mRetried) {
            mRetried = true;
            getData();
        }
    }
}
