/*
 * Drives the open-course list screen. getData requests the course list and the unrated-class list,
 * and requestCompleted routes each reply by its callback tag to a handler that updates the view, a
 * listener or the unrated-count badge. mResp caches the last list reply and is cleared on a list
 * error so the next load starts over. A successful share reports itself and fetches the class URL,
 * which opens either a live room or a web view. Static helpers let other screens reuse URL
 * handling, badge lookup and navigation to the grading list.
 */
package com.mitevan.lib_course.opencourse.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.GlobalSettingManager;
import com.mitevan.lib_basic.MsgListener;
import com.mitevan.lib_basic.NLoger;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_course.CourseWebViewActivity;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.StatsCourse;
import com.mitevan.lib_course.baijiayun.BaijiayunManager;
import com.mitevan.lib_course.coursecenter.CourseFragment;
import com.mitevan.lib_course.opencourse.activity.OpenCourseMyGradeActivity;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseListItem;
import com.mitevan.lib_course.opencourse.netdata.OpenCoursePlaybackItem;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseListResp;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseUnrateClassItem;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseUnrateClassResp;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseUrlResp;
import com.mitevan.lib_course.opencourse.view.IOpenCourseView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公开课列表 Model
 */

public class OpenCourseModel extends OpenCourseBaseModel {

    private IOpenCourseView mIView;
    /**
     * Holds the last parsed course-list reply. It is null before the first reply and after a list
     * error, and that is what makes getData call super.getData again.
     */
    private OpenCourseListResp mResp;
    /**
     * Set by shareUmengShare before sharing, then read inside the share callback to build the URL
     * and the statistics.
     */
    private String mSharePlatform;
    // 分享、预约后回调
    private MsgListener mMsgListener;

    public OpenCourseModel(Context context, IOpenCourseView IOpenCourseView) {
        super(context, IOpenCourseView);
        this.mIView = IOpenCourseView;
    }

    @Override
    public void getData() {

        // super.getData runs only when no list is cached, that is on first load or after
        // requestEndedWithError cleared mResp. Both requests below are sent every time.
        if (mResp == null) {
            super.getData();
        }

        mRequest.getOpenCourseList();  // 公开课列表
        // Asks for page 1 of unrated classes with "true" as the first argument; the reply is
        // handled under "get_unrated_class".
        mRequest.getUnratedClass("true", 1);  // 未评课程列表
    }

    public void getClassUrl(int classId) {
        // The reply arrives tagged "open_course_url" and is handled by dealOpenCourseUrlResp with
        // this model's context.
        mRequest.getOpenCourseUrl(classId);
    }

    public void shareUmengShare(int platform, String openCourseTitle,
                                int courseId, String lector,
                                Activity activity) {

        String shareUrl = GlobalSettingManager.getOpenCourseShareUrl(mContext);

        // With no configured share URL nothing happens: no share, no callback and no statistics.
        if (shareUrl == null || shareUrl.length() == 0) {
            return;
        }

        String text = "和我一起看";
        String title = "免费的公考直播课哦~";

        SHARE_MEDIA media = null;
        // Indexes 0 to 4 each pick a share target and store a label in mSharePlatform. Any other
        // index leaves media null and returns below.
        switch (platform) {

            case 0:
                media = SHARE_MEDIA.SINA;
                mSharePlatform = "微博";
                break;
            case 1:
                media = SHARE_MEDIA.WEIXIN;
                mSharePlatform = "微信";
                break;
            case 2:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                mSharePlatform = "朋友圈";
                break;
            case 3:
                media = SHARE_MEDIA.QZONE;
                mSharePlatform = "QQ空间";
                break;
            case 4:
                media = SHARE_MEDIA.QQ;
                mSharePlatform = "QQ";
                break;
        }

        if (media == null) {
            return;
        }

        // The course id is appended straight to the configured URL, e.g. id 42 gives shareUrl +
        // "42&act=appShare&actSrc=" + the label set by the chosen case.
        String url = shareUrl + String.valueOf(courseId) +
                "&act=appShare&actSrc=" + mSharePlatform;

        UmengManager.setOpenCourseShareAction(activity, media, url, text, title,
                new UmengManager.IUmengShareCallBack() {
                    @Override
                    public void isShareSuccess(boolean shareSuccess, String msg) {  // 发送数据，统计

                        mIView.hideAlertDialog();  // 隐藏dialog
                        // Cleared before the share is reported, so the "report_share_and_book"
                        // reply from this path finds no listener and notifies nobody.
                        mMsgListener = null;

                        if (shareSuccess) {

                            // Reported through mRequest directly rather than the private helper,
                            // so no progress bar is shown for this report.
                            mRequest.setShareOrBookOpenCourse(SHARE, String.valueOf(courseId));
                            // After a successful share the class URL is fetched, and its reply
                            // opens the live room or web page through dealOpenCourseUrlResp.
                            getClassUrl(courseId);

                            // 直播分享成功
                            StatsCourse.shareSuccess(activity, new StatisticsManager.OpenCourseStatsBean()
                                    .setCourseName(openCourseTitle)
                                    .setTeacherName(lector)
                                    .setSharePlatform(mSharePlatform));

                            // 直播间一键进入
                            String enterTimeApp = YaoguoDateUtils.dateToString(Calendar.getInstance(),
                                            "yyyy-MM-dd HH:mm:ss");
                            StatsCourse.enterOpenCourseLiveClick(activity, new StatisticsManager.OpenCourseStatsBean()
                                    .setCourseName(openCourseTitle)
                                    .setTeacherName(lector)
                                    .setEnterTime(enterTimeApp)
                                    .setFrom("分享进入"));
                        } else {

                            // A null message is recorded as cancelled and any non-null message as
                            // failed, with the message itself passed as the reason.
                            String shareFailedStates = null == msg ? "取消" : "失败";

                            // 直播分享失败
                            StatsCourse.shareFailed(activity, new StatisticsManager.OpenCourseStatsBean()
                                    .setCourseName(openCourseTitle)
                                    .setTeacherName(lector)
                                    .setShareFailedStates(shareFailedStates)
                                    .setShareFailedReason(msg));
                        }
                    }
                });
    }

    /**
     * 请求网络，分享数据
     */
    private void setShareAndBookOpenCourse(String shareOrBook, int openCourseId) {

        // Shows progress before sending; the reply comes back tagged "report_share_and_book".
        mIView.showProgressBarLoading();
        mRequest.setShareOrBookOpenCourse(shareOrBook, String.valueOf(openCourseId));
    }

    /**
     * 解析公开课数据
     */
    private void dealOpenCourseListResp() {

        // Nothing is shown unless a reply was parsed and its code is 1.
        if (mResp == null || mResp.getResponse_code() != 1) {
            return;
        }

        // 公开课列表
        ArrayList<OpenCourseListItem> classList = mResp.getCourses();

        // The course list goes to the view only when it has items; a null or empty list is not
        // passed on.
        if (classList != null && classList.size() > 0) {
            mIView.showOpenCourseList(classList, mResp.isToday_shared(),
                    mResp.isTimes_is_exceeded());
        }

        // 回放列表
        ArrayList<OpenCoursePlaybackItem> replayList = mResp.getPlaybacks();
        // The playback list is passed even when null or empty, together with the same two flags
        // taken from the reply.
        mIView.showPlayBackList(replayList, mResp.isToday_shared(),
                mResp.isTimes_is_exceeded());

        mIView.showMainView(true);

    }

    /**
     * 判断两个日期相差是否为 0 或 1 天
     */
    private boolean isStatedDay(Calendar todayCal, Calendar itemCal) {
        boolean isStated = false;
        if (todayCal != null && itemCal != null) {
            todayCal.set(Calendar.HOUR_OF_DAY, 0);
            todayCal.set(Calendar.MINUTE, 0);
            todayCal.set(Calendar.SECOND, 0);
            todayCal.set(Calendar.MILLISECOND, 0);
            itemCal.set(Calendar.HOUR_OF_DAY, 0);
            itemCal.set(Calendar.MINUTE, 0);
            itemCal.set(Calendar.SECOND, 0);
            itemCal.set(Calendar.MILLISECOND, 0);
            int days = (int) ((itemCal.getTimeInMillis() - todayCal.getTimeInMillis()) / 86400000L);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            NLoger.i("Kalo", "itemCal---" + format.format(itemCal.getTime()));
            NLoger.i("Kalo", "todayCal---" + format.format(todayCal.getTime()));
            if (days == 0 || days == 1) {
                isStated = true;
            }
        }
        return isStated;
    }

    /**
     * 跳转我要评分列表
     *
     * @param unRateClassList 列表数据
     */
    public static void skipToMyGrade(Context context,
                                     ArrayList<OpenCourseUnrateClassItem> unRateClassList,
                                     String isOpen) {

        // Same as the two-argument overload below, plus the unrated list under "unrate_classes".
        // Neither overload adds FLAG_ACTIVITY_NEW_TASK, so context is expected to be an Activity.
        Intent intent = new Intent(context, OpenCourseMyGradeActivity.class);
        intent.putExtra("unrate_classes", unRateClassList);
        intent.putExtra("is_open", isOpen);
        context.startActivity(intent);
    }

    /**
     * 跳转我要评分列表
     */
    public static void skipToMyGrade(Context context, String isOpen) {

        Intent intent = new Intent(context, OpenCourseMyGradeActivity.class);
        intent.putExtra("is_open", isOpen);
        context.startActivity(intent);
    }

    @Override
    public void requestCompleted(JSONObject response, String callBackTag) {
        super.requestCompleted(response, callBackTag);

        if (response != null && callBackTag != null) {

            switch (callBackTag) {

                case "open_course_list":  // 公开课列表

                    // The parsed reply replaces the cache even when its code is not 1, and
                    // dealOpenCourseListResp then shows nothing.
                    mResp = GsonManager.getModel(response, OpenCourseListResp.class);
                    dealOpenCourseListResp();
                    break;

                case "report_share_and_book":  // 分享、预约

                    // Only requests made through the public setShareAndBookOpenCourse leave a
                    // listener set, so only they report back. The listener is not cleared after
                    // use.
                    if (mMsgListener != null) {
                        Bundle bundle = new Bundle();
                        // Any response code other than 1, including a missing one, counts as
                        // failure.
                        if (response.optInt("response_code") == 1) {
                            bundle.putBoolean("success", true);

                        } else {
                            bundle.putBoolean("success", false);
                        }
                        bundle.putString("tags", response.optString("user_tags"));
                        mMsgListener.onMsgArrive(0, bundle);
                    }
                    break;

                case "get_unrated_class":  // 未评课程列表
                    dealUnRateClassResp(GsonManager.getModel(response, OpenCourseUnrateClassResp.class));
                    break;

                case "open_course_url":  // 获取直播、回放地址
                    // The 3101 branch builds an AlertDialog, so for that case the model's context
                    // must be an Activity.
                    dealOpenCourseUrlResp(mContext, response);
                    break;
            }
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String callBackTag) {
        super.requestCompleted(response, callBackTag);
    }

    /**
     * 获取直播、回放地址
     */
    public static void dealOpenCourseUrlResp(Context context, JSONObject response) {

        if (response == null) {
            return;
        }

        // Parses again from the JSON text, and a null parse result stops here.
        OpenCourseUrlResp resp = GsonManager.getModel(response.toString(), OpenCourseUrlResp.class);
        if (resp == null) {
            return;
        }

        if (resp.getResponse_code() == 1) {

            String platform = resp.getLive_platform();
            String status = resp.getStatus();

            // The live room is entered only for this platform string with status "inclass". Both
            // values must be non-null, since equals is called on them.
            if (platform.equals("baijiayun") && status.equals("inclass")) {

                if (resp.getVideo_data() != null) {
                    // With that platform and status but no video data, nothing opens.
                    BaijiayunManager.enterRoom(context, resp.getVideo_data());
                }

            } else {

                // Any other platform or status opens the returned URL in the course web view.
                String url = resp.getUrl();
                Intent intent = new Intent(context, CourseWebViewActivity.class);  // 打开webView
                intent.putExtra("from", "opencourse_url");
                intent.putExtra("url", url);
                intent.putExtra("umeng_entry", "Home");
                context.startActivity(intent);
            }

        } else if (resp.getResponse_code() == 3101) {

            // Code 3101 shows the server message in a dialog whose button posts EventMsg(1001) on
            // the default EventBus. Any other code does nothing.
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage(resp.getResponse_msg())
                    .setPositiveButton("去看看课程", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // 跳转到课程页面
                            EventBus.getDefault().post(new EventMsg(1001));
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * 解析未评课程数量
     */
    private void dealUnRateClassResp(OpenCourseUnrateClassResp response) {

        if (response == null) {
            return;
        }

        if (response.getResponse_code() != 1) {
            return;
        }

        // mContext must be an Activity or this cast throws ClassCastException, and a missing badge
        // view ends the method.
        TextView tvNoticeNum = findRateNoticeNumTv((Activity) mContext);

        if (tvNoticeNum == null) {
            return;
        }

        // A null or empty list hides the badge, and the total is never read.
        if (response.getList() == null || response.getList().size() == 0) {

            tvNoticeNum.setVisibility(View.GONE);
            return;
        }

        tvNoticeNum.setVisibility(View.VISIBLE);
        String unreadNum = response.getTotal();
        // The total arrives as a string, so a non-numeric value makes parseInt throw
        // NumberFormatException.
        int intUnreadNum = Integer.parseInt(unreadNum);

        // Counts above 99 show "99+" with a 2 px right margin; otherwise the number shows with 5
        // dp for two digits or 10 dp for one. For example "150" gives "99+", "12" gives 5 dp and
        // "3" gives 10 dp.
        if (intUnreadNum > 99) {

            if (tvNoticeNum != null) {
                tvNoticeNum.setText("99+");
                setRedPointRightMargin(tvNoticeNum, 2);
            }

        } else {

            if (tvNoticeNum != null) {
                tvNoticeNum.setText(unreadNum);
                setRedPointRightMargin(
                        tvNoticeNum,
                        Utils.dip2px(ContextUtil.getContext(), intUnreadNum > 9 ? 5.0F : 10.0F)
                );
            }
        }
    }

    /**
     * 解析未评课程数量
     *
     * @param fragment 所在的fragment
     * @param response 网络数据
     */
    public static void dealUnrateClassResp(Fragment fragment, OpenCourseUnrateClassResp response) {

        if (response == null) {
            return;
        }

        if (response.getResponse_code() != 1) {
            return;
        }

        // A missing or hidden fragment, or one with no context, skips both the shared-list update
        // and the badge.
        if (fragment == null || fragment.isHidden()) {
            return;
        }

        Context context = fragment.getContext();
        if (context == null) {
            return;
        }

        // Writes the shared static list on CourseFragment before looking up the badge, so the list
        // is updated even when the badge view is missing.
        CourseFragment.mUnRateClasses = response.getList();

        TextView tvNoticeNum = findRateNoticeNumTv((Activity) context);

        if (tvNoticeNum == null) {
            return;
        }

        if (CourseFragment.mUnRateClasses == null || CourseFragment.mUnRateClasses.size() == 0) {

            tvNoticeNum.setVisibility(View.GONE);
            return;
        }

        tvNoticeNum.setVisibility(View.VISIBLE);
        // Unlike the instance handler, this shows the list size instead of the server total, with
        // no 99+ cap and no margin change.
        tvNoticeNum.setText(String.valueOf(CourseFragment.mUnRateClasses.size()));
    }

    @Override
    public void requestEndedWithError(VolleyError error, String callBackTag) {
        super.requestEndedWithError(error, callBackTag);

        // Only a failed course-list request changes the screen; errors for other tags are left to
        // the base class.
        if ("open_course_list".equals(callBackTag)) {

            if (mIView != null) {

                // Clearing the cache makes the retry's getData call super.getData again, just as
                // on first load.
                mResp = null;
                mIView.showMainView(false);
                mIView.showNetworkError(new NetworkErrorViewListener() {
                    @Override
                    public void onRefresh() {
                        getData();
                    }
                });
            }
        }
    }

    /**
     * 设置分享+预约公开课
     *
     * @param shareOrBook SHARE 或 BOOK
     */
    public void setShareAndBookOpenCourse(String shareOrBook,
                                          int openCourseId,
                                          MsgListener msgListener) {

        // Without a listener no request is sent at all.
        if (msgListener == null) {
            return;
        }

        // Replaces any listener still waiting from an earlier call, so only the latest caller gets
        // the reply.
        mMsgListener = msgListener;
        setShareAndBookOpenCourse(shareOrBook, openCourseId);
    }

    /**
     * static method.找到并返回标记评分数量TextView
     *
     * @param activity activity
     * @return 标记评分数量TextView
     */
    public static TextView findRateNoticeNumTv(Activity activity) {
        if (activity == null) {
            return null;
        }
        // Returns null when the current layout has no view with this id.
        return activity.findViewById(R.id.opencourse_num_notice);
    }

    /**
     * 设置右间距
     *
     * @param v           要设置的View
     * @param rightMargin 右间距
     */
    private void setRedPointRightMargin(TextView v, int rightMargin) {

        // The view's layout params must be RelativeLayout params or this cast throws. The top
        // margin is fixed at 15 px and the left and bottom margins at 0.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        params.setMargins(0, 15, rightMargin, 0);
        v.setLayoutParams(params);
    }

    // static 常量
    public static final String OPENCOURSE_STARTED = "opencourse_started";
    public static final String OPENCOURSE_PRE = "opencourse_pre";
    public static final String BOOK = "book";
    /**
     * Sent as the first argument when a successful share is reported, while BOOK is public for
     * callers that report a booking.
     */
    private static final String SHARE = "share";
}
