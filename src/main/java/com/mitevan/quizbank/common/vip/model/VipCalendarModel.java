/*
 * Drives the VIP calendar screen: it fetches one month of classes and mock exams, files them by
 * day in a map keyed by yyyy-MM-dd strings, and hands the whole map to the view. A month already
 * in the map is redrawn from it unless a progress-bar refresh is forced, and getData(Calendar)
 * forces that for the device's current month. The same callback also handles course play-URL
 * replies, which pair the URL with a CourseItemM built beforehand. It also handles server-time
 * replies, which go to a registered callback. mRequestDate ties each calendar reply to the month
 * that was asked for.
 */
package com.mitevan.quizbank.common.vip.model;

import android.content.Context;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ClickManager;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;
import com.mitevan.lib_login.volley.LoginParamBuilder;
import com.mitevan.quizbank.common.measure.netdata.ServerCurrentTimeResp;
import com.mitevan.quizbank.common.vip.netdata.CourseUrlResp;
import com.mitevan.quizbank.common.vip.netdata.VipCalendarResp;
import com.mitevan.quizbank.common.vip.view.IVipCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * VIP课 CalendarActivity 日历模块 【VIP课】
 */
public class VipCalendarModel extends VipBaseModel implements RequestCallback {

    /**
     * Shadows the base mView: the base is built without a view, so this class calls the calendar
     * view directly for progress and data.
     */
    private IVipCalendarView mView;
    public String mCourseDetailBaseUrl; //「课程中心」基础 url
    public long mServerTime; //服务器时间戳
    private CourseItemM mCourseItemM;

    //日历数据保存
    private IRequestCallback mIRequestCallback;
    /**
     * Holds day keys (yyyy-MM-dd) mapped to that day's items, and month keys (yyyy-MM) mapped to
     * an empty list that marks the month as loaded; getData checks the month key.
     */
    private HashMap<String,ArrayList<VipCalendarResp.VipCalendarM>> mCalendarDataHashMap;

    /**
     * Set before each request; a network error retry uses it.
     */
    public Calendar mCurDate; //当前日期

    /**
     * Month of the calendar request last sent; saveDayDataToMap uses it to decide which month the
     * response fills.
     */
    private Calendar mRequestDate;

    public interface IRequestCallback {
        void isCompletedRequest(long serverTime);
    }

    public VipCalendarModel(Context context, IVipCalendarView calendarView) {
        super(context);
        mView = calendarView;
    }

    /**
     * 发起数据请求
     */
    public void getData(Calendar date,boolean showProgressBar) {

        if (date == null) {
            return;
        }

        // Stored even when the map answers, so a retry uses this month.
        mCurDate = date;

        String mFindYearMonth = YaoguoDateUtils.dateToString(date, "yyyy-MM");

        // A forced refresh or a month with no marker sends a request; otherwise the cached map is
        // redrawn with no network call.
        if (showProgressBar || mCalendarDataHashMap == null
                || !mCalendarDataHashMap.containsKey(mFindYearMonth)) {
            mView.showProgressBarLoading();
            // Cloned, so later changes to the caller's Calendar cannot shift the month the reply
            // is saved under.
            mRequestDate = (Calendar) date.clone();
            mVipRequest.getCalendarData(mFindYearMonth);
        } else {
            notifyCalendarCardChanges();
        }

    }
    /**
     * 发起数据请求
     */
    public void getData(Calendar date) {

        if (date == null) {
            return;
        }

        String curYearMonth= YaoguoDateUtils.dateToString(date, "yyyy-MM");
        String actualYearMonth= YaoguoDateUtils.dateToString(Calendar.getInstance(), "yyyy-MM");

        // Through this overload the month matching the device clock is always refetched; other
        // months come from the map once they are loaded.
        boolean isCurrentDate=curYearMonth.equals(actualYearMonth);
        getData(date,isCurrentDate);

    }


    /**
     * 获取当前时间戳
     */
    public void getServerCurrentTime(IRequestCallback callback){

        // A null callback sends nothing, and each call replaces the earlier callback, so only the
        // latest caller gets the time.
        if(callback!=null){
            mIRequestCallback=callback;
            mVipRequest.getServerCurrentTime();
        }

    }

    @Override
    public void requestCompleted(JSONObject response, String requestUrl) {

        // The request tag picks the parser. The progress bar is hidden after each reply, except
        // when a course-URL reply is rejected or no time callback is set, since both return early.
        if ("get_calendar_data".equals(requestUrl)) {
            VipCalendarResp mVipCalendarResp = GsonManager.getModel(response, VipCalendarResp.class);
            showCalendar(mVipCalendarResp);
        } else if ("class_entry_url".equals(requestUrl)) {
            CourseUrlResp mCourseUrlResp = GsonManager.getModel(response.toString(), CourseUrlResp.class);
            if (mCourseUrlResp == null || mCourseUrlResp.getResponse_code() != 1) {
                return;
            }
            mView.skipToPlayer(mCourseUrlResp, mCourseItemM);
        }else if("server_current_time".equals(requestUrl)){
            ServerCurrentTimeResp mServerCurrentTimeResp= GsonManager.getModel(response.toString(), ServerCurrentTimeResp.class);
            if (mServerCurrentTimeResp != null && mServerCurrentTimeResp.getResponse_code() == 1) {
                // The server's time string must hold a whole number; it is passed on to the
                // callback without any unit change.
                long serverTime= Long.parseLong(mServerCurrentTimeResp.getCurrent_time());
                if(mIRequestCallback==null){
                    return;
                }
                mIRequestCallback.isCompletedRequest(serverTime);
            }
        }
        mView.hideProgressBarLoading();
    }


    /**
     * 请求课程直播或回放地址
     */
    public void requestCourseUrl(VipCalendarResp.VipCalendarM vipCalendarM) {

        // Returns early when ClickManager reports that a click is not allowed now.
        if (!ClickManager.getInstance().clickable()) {
            return;
        }

        if (vipCalendarM == null) {
            return;
        }

        int mProductId = vipCalendarM.getCourse_id();
        int mClassId = vipCalendarM.getClass_id();

        // Kept in a field so the class_entry_url reply can pass it to skipToPlayer; a second
        // request sent before the first reply overwrites it.
        mCourseItemM = new CourseItemM();
        List<CourseItemM.ClassesBean> mClassesBeanList = new ArrayList<>();
        mClassesBeanList.clear();
        CourseItemM.ClassesBean mClassesBean = new CourseItemM.ClassesBean();
        mClassesBean.setId(mClassId);
        mClassesBean.setLector(vipCalendarM.getLector_name());
        mClassesBean.setName(vipCalendarM.getClass_name());
        mClassesBean.setPlatform(vipCalendarM.getLive_platform());
        // Only the string "1" counts as having a replay; any other value, null included, gives
        // false.
        mClassesBean.setVod("1".equals(vipCalendarM.getVod()));
        mClassesBeanList.add(mClassesBean);
        mCourseItemM.setClasses(mClassesBeanList);
        mCourseItemM.setProduct_id(mProductId);
        mVipRequest.getCourseLiveOrPlaybackUrl(false, mProductId, mClassId);
    }

    /**
     * 课程详情 url
     */
    public String getCourseDetailUrl(VipCalendarResp.VipCalendarM vipCalendarM, String baseUrl) {

        // vipCalendarM must be non-null, because it is read before the base URL check. For course
        // 42 the result is the finalized base URL followed by &course_id=42.
        int mCourseId = vipCalendarM.getCourse_id();
        if (baseUrl == null || "".equals(baseUrl)) {
            return "";
        }
        baseUrl = LoginParamBuilder.finalUrl(baseUrl);
        return baseUrl + "&course_id=" + mCourseId;
    }

    /**
     * 获取时间范围
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 时间范围
     */
    public String getCourseOrMockTime(String startTime, String endTime) {

        if (startTime == null || "".equals(startTime) || endTime == null || "".equals(endTime)) {
            return "";
        }

        // Cuts HH:mm out of strings that end in HH:mm:ss, from length-8 to length-3, so endings of
        // 09:30:00 and 11:00:00 give "09:30 -- 11:00". Each input needs at least 8 characters.
        return startTime.substring(startTime.length() - 8, startTime.length() - 3) + " -- " + endTime.substring(endTime.length() - 8, endTime.length() - 3);
    }

    /**
     * 显示日历上的数据
     */
    private void showCalendar(VipCalendarResp mVipCalendarResp) {

        if (mVipCalendarResp == null || mVipCalendarResp.getResponse_code() != 1) {
            return;
        }
        mCourseDetailBaseUrl = mVipCalendarResp.getCourse_detail_page();

        // Multiplied by 1000, so a seconds value becomes milliseconds: for example, 1700 becomes
        // 1700000.
        mServerTime = mVipCalendarResp.getServer_time()*1000L;

        saveDayDataToMap(mVipCalendarResp);

        notifyCalendarCardChanges();

    }

    /**
     * 获取日历上的数据,(按天依次插入到 ArrayList<>()中,以 yyyy-MM-dd 为 key保存)
     */
    private void saveDayDataToMap(VipCalendarResp mVipCalendarResp) {

        List<VipCalendarResp.VipCalendarM> mCalendarMs = mVipCalendarResp.getList();
        // An empty list saves nothing, not even the month marker, so that month is requested again
        // the next time it is shown.
        if (mCalendarMs == null || mCalendarMs.size() <= 0) {
            return;
        }

        Calendar mEndCalendar;
        // Falls back to the device's current month if no request month was recorded.
        if (mRequestDate != null) {
            mEndCalendar = (Calendar) mRequestDate.clone();
        } else {
            mEndCalendar = Calendar.getInstance();
        }
        mEndCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // Day count of the target month, for example 30 for a 30-day month, so each of its days
        // gets a key.
        int mDayOfMonth = mEndCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        if(mCalendarDataHashMap==null){
            mCalendarDataHashMap= new HashMap<>();
        }

        //当天数据初始化
        for (int i = 1; i <= mDayOfMonth; i++) {
            // Sets day i-1 and then adds one day on a clone, landing on day i; for i = 1 the clone
            // resolves day 0 to the prior month's last day, and the add brings it back to day 1.
            // Each put replaces that day's earlier list, so a refetch drops old items.
            mEndCalendar.set(Calendar.DAY_OF_MONTH, i - 1);
            Calendar mTempCalendar = (Calendar) mEndCalendar.clone();
            mTempCalendar.add(Calendar.DAY_OF_MONTH, 1);
            String mDayDate = YaoguoDateUtils.dateToString(mTempCalendar, "yyyy-MM-dd");
            mCalendarDataHashMap.put(mDayDate, new ArrayList<VipCalendarResp.VipCalendarM>());
        }

        //依次是按天插入
        for (VipCalendarResp.VipCalendarM mCalendarM : mCalendarMs) {

            if (mCalendarM == null) {
                continue;
            }
            String mDayDate = substringTimeToDay(mCalendarM.getStart_time());

            ArrayList<VipCalendarResp.VipCalendarM> calendarMs=mCalendarDataHashMap.get(mDayDate);
            // Items whose start date is missing, shorter than 10 characters or without an existing
            // day key are dropped.
            if(calendarMs==null){
                continue;
            }
            mCalendarDataHashMap.get(mDayDate).add(mCalendarM);
        }

        //按月解锁
        {
            // After the loop mEndCalendar is still set to a day inside the requested month, so
            // this writes the yyyy-MM marker that getData looks for.
            String mMonthDate = YaoguoDateUtils.dateToString(mEndCalendar, "yyyy-MM");
            mCalendarDataHashMap.put(mMonthDate, new ArrayList<VipCalendarResp.VipCalendarM>());
        }

    }

    /**
     * 日历 View 的数据变更
     */
    private void notifyCalendarCardChanges(){
        mView.notifyCalendarCardChanges(mCalendarDataHashMap);
    }

    /**
     * 只需要获取日期
     *
     * @param startTime yyyy-MM-dd HH:mm:ss
     *
     * @return yyyy-MM-dd
     */
    private String substringTimeToDay(String startTime) {

        if ((startTime == null) || "".equals(startTime) || (startTime.length() < 10)) {
            return "";
        }

        return startTime.substring(0, 10);
    }

    /**
     * 展开当前触碰到的日期的所有课程和模考
     */
    public void showTouchedDateCourseAndMock(ArrayList<VipCalendarResp.VipCalendarM>list,LinearLayout mAllCourseAndMockLayout){
        if(mAllCourseAndMockLayout==null){
            return;
        }

        // Clears the layout, then asks the view to show each non-null item; list must be non-null.
        mAllCourseAndMockLayout.removeAllViews();
        for (VipCalendarResp.VipCalendarM calendarM: list){
            if(calendarM==null){
                continue;
            }
            mView.showCourseAndMockView(calendarM);
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String requestUrl) {
        mView.hideProgressBarLoading();
    }


    @Override
    public void requestEndedWithError(VolleyError error, String requestUrl) {
        if (mView == null) {
            return;
        }

        mView.hideProgressBarLoading();

        // Only a failed calendar load offers a retry. It goes through getData(Calendar) with
        // mCurDate, so the retry is forced only when that month is the device's current month.
        if ("get_calendar_data".equals(requestUrl)) {
            mView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    getData(mCurDate);
                }
            });
        }
    }
}
