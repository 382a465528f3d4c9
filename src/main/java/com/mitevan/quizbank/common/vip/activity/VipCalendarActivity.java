/*
 * Shows a monthly calendar of courses and mock exams, and below it the entries of a tapped date,
 * each with a button that opens the matching report, intro page, course page or player. A
 * VipCalendarModel fetches each month and reports back through the IVipCalendarView methods, which
 * fill the calendar card, add one row per entry and launch playback once a course URL arrives. The
 * model's public mCurDate is the shared month state: the arrows move it, the options menu reads it
 * and the card is given it on every refresh. mServerTime is also shared; it decides each course
 * row's label and is refreshed from the server before a course tap acts.
 */
package com.mitevan.quizbank.common.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.MenuItemCompat;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_course.CourseWebViewActivity;
import com.mitevan.lib_course.baijiayun.BaijiayunManager;
import com.mitevan.lib_course.coursecenter.activity.CourseDetailActivity;
import com.mitevan.lib_course.coursecenter.netdata.ClassUrlResp;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureBidReportActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureMockReportActivity;
import com.mitevan.quizbank.common.mock.activity.MockPreActivity;
import com.mitevan.quizbank.common.vip.model.VipCalendarModel;
import com.mitevan.quizbank.common.vip.netdata.CourseUrlResp;
import com.mitevan.quizbank.common.vip.netdata.VipCalendarResp;
import com.mitevan.quizbank.common.vip.view.IVipCalendarView;
import com.mitevan.quizbank.common.vip.view.calendar.CalendarCard;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for VipCalendarModel and as the click listener for the two month arrows of the
 * calendar card.
 */
public class VipCalendarActivity extends BaseActivity implements IVipCalendarView, View.OnClickListener {

    /**
     * Public so its fields mCurDate, mServerTime and mCourseDetailBaseUrl can be read and written
     * here directly; mCurDate is changed in place, not replaced.
     */
    public VipCalendarModel mVipCalendarModel;
    private CalendarCard mCalendarCard;
    private LinearLayout mCourseAndMockContainer;
    private View mNullView;
    /**
     * Overwritten by each class row as it is built and then handed to showCourseState, so it only
     * holds the status of the most recent row.
     */
    private String courseStatus = "";
    /**
     * These five values are the case labels of the switch in showCourseState, so they must stay
     * distinct compile-time constants.
     */
    private static final String NOT_PLAYBACK = "not_playback";
    private static final String LISTEN_COURSE = "listen_course";
    private static final String PLAYBACK = "playback";
    private static final String COURSE_DETAIL = "course_detail";
    private static final String VOD = "vod";

    private void initData() {
        // The activity passes itself twice, once as context and once as the view callback
        // interface.
        mVipCalendarModel = new VipCalendarModel(this, this);
        Calendar curDate = Calendar.getInstance();
        // Starts on the month containing the current moment.
        mVipCalendarModel.getData(curDate, true);
    }

    private void initListener() {
        // Uses mCalendarCard, so this must run after initView has looked it up.
        mCalendarCard.getArrowLeft().setOnClickListener(this);
        mCalendarCard.getArrowRight().setOnClickListener(this);
    }

    private void initView() {
        mCalendarCard = findViewById(R.id.vip_calendar);
        mCourseAndMockContainer = findViewById(R.id.vip_calendar_course_mock_container);
        mNullView = findViewById(R.id.vip_calendar_null);
    }

    @Override
    public void notifyCalendarCardChanges(HashMap<String, ArrayList<VipCalendarResp.VipCalendarM>> respData) {
        // The data is keyed by String, and the card is given the model's current month before
        // updateCells redraws it.
        mCalendarCard.setCalendarRespData(respData);
        mCalendarCard.setCurDate(mVipCalendarModel.mCurDate);
        mCalendarCard.updateCells();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cardArrowLeft) {
            // Calendar.add rolls across years, so stepping back from January lands on December of
            // the year before.
            mVipCalendarModel.mCurDate.add(Calendar.MONTH, -1);
            // Refetches with the same Calendar object that was just changed in place.
            mVipCalendarModel.getData(mVipCalendarModel.mCurDate);
            HashMap<String, String> map = new HashMap<>();
            map.put("Action", "Lastmonth");
            StatisticsManager.onEvent(this, "Calendar", map);
        } else if (v.getId() == R.id.cardArrowRight) {
            mVipCalendarModel.mCurDate.add(Calendar.MONTH, 1);
            mVipCalendarModel.getData(mVipCalendarModel.mCurDate);
            HashMap<String, String> map = new HashMap<>();
            map.put("Action", "Nextmonth");
            StatisticsManager.onEvent(this, "Calendar", map);
        }
        // Rebuilds the options menu so the today item appears or disappears to match the month now
        // shown.
        invalidateOptionsMenu();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_calendar);
        // initData runs before initView, so the model exists before any view lookup and before
        // initListener.
        initData();
        initView();
        initListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The YEAR and MONTH fields are compared, so the item appears whenever the displayed month
        // differs from today's.
        Calendar today = Calendar.getInstance();
        // Folding year and month into one count lets a single comparison cover both; for year Y,
        // December gives Y*12+11 and the next January Y*12+12.
        int curMonth = today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH);
        int month = mVipCalendarModel.mCurDate.get(Calendar.YEAR) * 12
                + mVipCalendarModel.mCurDate.get(Calendar.MONTH);
        if (curMonth != month) {
            // The title doubles as the item's identity, because onOptionsItemSelected matches on
            // this exact text rather than on an item id.
            MenuItem menuItem = menu.add("今天");
            MenuItemCompat.setShowAsAction(menuItem,
                    MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if ("今天".equals(item.getTitle())) {
            Calendar curDate = Calendar.getInstance();
            // Hands the model a fresh Calendar for now, the same call initData makes, then
            // rebuilds the menu.
            mVipCalendarModel.getData(curDate, true);
            invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showCourseAndMockView(final VipCalendarResp.VipCalendarM vipCalendarM) {
        // Inflated with no parent, so the root's layout parameters from XML are not applied;
        // explicit ones are set before the row is added.
        View view = LayoutInflater.from(this).inflate(
                R.layout.vip_calendar_item_course_mock,
                null);

        LinearLayout courseMockContainerLl =
                view.findViewById(R.id.vip_calendar_course_mock_container_ll);
        ImageView timeIv = view.findViewById(R.id.vip_calendar_time_iv);
        TextView timeTv = view.findViewById(R.id.vip_calendar_time_tv);
        TextView headTitleTv = view.findViewById(R.id.vip_calendar_headTitle);
        TextView typeNameTv = view.findViewById(R.id.vip_calendar_type_name);
        ImageView typeIv = view.findViewById(R.id.vip_calendar_type_iv);
        final TextView typeTv = view.findViewById(R.id.vip_calendar_type_tv);

        // An empty tag returns before the row is added, so it never appears; a null tag matches
        // neither branch and is added with only the time text filled in.
        if ("".equals(vipCalendarM.getTag()))
            return;
        // The three mock-style tags share one look and differ only in where a tap leads.
        if ("mock".equals(vipCalendarM.getTag())
                || "institution".equals(vipCalendarM.getTag())
                || "shenlun".equals(vipCalendarM.getTag())) {
            if (headTitleTv != null) {
                headTitleTv.setText("模考总动员");
            }
            if (typeNameTv != null) {
                typeNameTv.setText(vipCalendarM.getName());
            }
            if (timeIv != null) {
                timeIv.setImageResource(R.drawable.vip_clock_order);
            }
            if (typeIv != null) {
                typeIv.setImageResource(R.drawable.vip_calendar_mock_bg);
            }
            if (typeTv != null) {
                // A positive exercise id leads to the report; zero or less leads to the mock intro
                // page instead.
                if (vipCalendarM.getExercise_id() > 0) {
                    typeTv.setText("查看报告");
                    courseMockContainerLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent skipToMockReport;
                            // The shenlun tag opens the bid report with the exercise id as a
                            // String; the other two open the mock report with tag, mock id and
                            // exercise id as extras.
                            if ("shenlun".equals(vipCalendarM.getTag())) {
                                MeasureBidReportActivity.open(VipCalendarActivity.this,
                                        0,
                                        String.valueOf(vipCalendarM.getExercise_id()),
                                        "", true, vipCalendarM.getId());
                            } else {
                                skipToMockReport = new Intent(VipCalendarActivity.this, MeasureMockReportActivity.class);
                                skipToMockReport.putExtra("paper_type", vipCalendarM.getTag());
                                skipToMockReport.putExtra("mock_id", vipCalendarM.getId());
                                skipToMockReport.putExtra("paper_id", vipCalendarM.getExercise_id());
                                startActivity(skipToMockReport);
                            }
                            HashMap<String, String> map = new HashMap<>();
                            map.put("Action", "Mock");
                            StatisticsManager.onEvent(VipCalendarActivity.this, "Calendar", map);
                        }
                    });
                } else {
                    typeTv.setText("查看详情");
                    courseMockContainerLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is passed on as mock_type, so the intro page learns which of
                            // the three mock kinds was tapped.
                            Intent skipToMockInfo = new Intent(VipCalendarActivity.this, MockPreActivity.class);
                            skipToMockInfo.putExtra("mock_type", vipCalendarM.getTag());
                            startActivity(skipToMockInfo);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("Action", "Mock");
                            StatisticsManager.onEvent(VipCalendarActivity.this, "Calendar", map);
                            JSONObject properties = new JSONObject();
                            // JSONObject.put declares JSONException, so the tracking call sits
                            // inside the try and is skipped if the put throws.
                            try {
                                properties.put("来源", "日历");
                                StatisticsManager.track(VipCalendarActivity.this, "2.5-进入模考说明页", properties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } else if ("class".equals(vipCalendarM.getTag())) {
            // 主讲老师
            if (typeNameTv != null) {
                String typeName = "主讲老师 : " + vipCalendarM.getLector_name();
                typeNameTv.setText(typeName);
            }
            // 课程名字
            if (headTitleTv != null) {
                headTitleTv.setText(vipCalendarM.getClass_name());
            }
            if (timeIv != null) {
                timeIv.setImageResource(R.drawable.vip_clock_study);
            }
            if (typeIv != null) {
                typeIv.setImageResource(R.drawable.vip_calendar_course_bg);
            }

            // All three class times are parsed with the same pattern, so a time string in any
            // other format gives whatever dateToTimestamp returns for it.
            long start = YaoguoDateUtils.dateToTimestamp(vipCalendarM.getStart_time(),
                    "yyyy-MM-dd HH:mm:ss");
            long end = YaoguoDateUtils.dateToTimestamp(vipCalendarM.getEnd_time(),
                    "yyyy-MM-dd HH:mm:ss");
            long playback = YaoguoDateUtils.dateToTimestamp(vipCalendarM.getHas_playback_time(),
                    "yyyy-MM-dd HH:mm:ss");

            // A vod value of "1" sets the status to VOD whatever the times are.
            if ("1".equals(vipCalendarM.getVod())) {
                courseStatus = VOD;
            } else {
                // Until a tap on a course row refreshes it, this is whatever server time the model
                // last stored.
                long curTime = mVipCalendarModel.mServerTime;
                // Playback is tested first, so it wins whenever that time is reached, even inside
                // the live window; with start 10:00, end 11:00 and playback 12:00, a time of 9:00
                // gives COURSE_DETAIL, 10:30 LISTEN_COURSE, 11:30 NOT_PLAYBACK and 12:00 PLAYBACK.
                if (curTime >= playback) {
                    courseStatus = PLAYBACK;
                } else if (curTime > end && curTime < playback) {
                    courseStatus = NOT_PLAYBACK;
                } else if (curTime >= start && curTime <= end) {
                    courseStatus = LISTEN_COURSE;
                } else if (curTime < start) {
                    courseStatus = COURSE_DETAIL;
                }
            }
            // The status goes in as a parameter that the click listener captures, so each row
            // keeps its own status after later rows overwrite the field.
            showCourseState(courseStatus, typeTv, courseMockContainerLl, vipCalendarM);
        }
        // Runs for mock and class rows alike, with text built by the model from the start and end
        // times.
        if (timeTv != null) {
            String time = mVipCalendarModel.getCourseOrMockTime(vipCalendarM.getStart_time(),
                    vipCalendarM.getEnd_time());
            timeTv.setText(time);
        }

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width fills the container and height wraps the content, replacing the parameters lost by
        // inflating with no parent.
        view.setLayoutParams(layoutParams);
        // Appends to the container; nothing in this method removes earlier rows.
        mCourseAndMockContainer.addView(view);
    }

    /**
     * 展示点击日期当前的 课程和模考
     *
     * @param touchedTimeData List
     */
    public void showTouchedDateView(ArrayList<VipCalendarResp.VipCalendarM> touchedTimeData) {
        // A null list and an empty list both show the empty view and hide the container.
        if (touchedTimeData != null && touchedTimeData.size() > 0) {
            mNullView.setVisibility(View.GONE);
            mCourseAndMockContainer.setVisibility(View.VISIBLE);
            // The entries and the container are handed to the model, which decides how to display
            // them.
            mVipCalendarModel.showTouchedDateCourseAndMock(touchedTimeData,
                    mCourseAndMockContainer);
        } else {
            mCourseAndMockContainer.setVisibility(View.GONE);
            mNullView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击课程的状态 -- 跳转到课程中心课程详情，点播，直播
     *
     * @param courseState        课程状态
     * @param calendarTypeStateTv 状态展示
     * @param layout              launch course
     * @param vipCalendarM        课程——M
     */
    private void showCourseState(final String courseState, final TextView calendarTypeStateTv,
                                 final LinearLayout layout,
                                 final VipCalendarResp.VipCalendarM vipCalendarM) {
        if (calendarTypeStateTv != null) {
            // courseState is never null here, since the field starts as "" and is only set to the
            // constants; "" falls to default and leaves the label unchanged.
            switch (courseState) {
                case COURSE_DETAIL:
                    calendarTypeStateTv.setText("查看课程");
                    break;
                case NOT_PLAYBACK:
                    calendarTypeStateTv.setText("查看课程");
                    break;
                case PLAYBACK:
                    calendarTypeStateTv.setText("看回放");
                    break;
                case LISTEN_COURSE:
                    calendarTypeStateTv.setText("去听课");
                    break;
                case VOD:
                    calendarTypeStateTv.setText("点播课");
                    break;
                default:
                    break;
            }
            // The tap listener is attached only when the label view exists.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check uses the status captured when the row was built, not a fresh one,
                    // and in this case no server time is requested.
                    if (courseState.equals(LISTEN_COURSE) && vipCalendarM.is_eeo()) {
                        ToastManager.showToastCenter(VipCalendarActivity.this, "请在电脑上观看");
                    } else {
                        // Every other tap first asks for the server time, so the status is worked
                        // out again at tap time rather than reusing the label's.
                        mVipCalendarModel.getServerCurrentTime(new VipCalendarModel.IRequestCallback() {
                            @Override
                            public void isCompletedRequest(long serverCurrentTime) {
                                // The callback's value is multiplied by 1000 before being stored,
                                // and is then compared with the parsed timestamps.
                                long curTime = serverCurrentTime * 1000;
                                // Written into the shared field, so rows built later also use this
                                // time.
                                mVipCalendarModel.mServerTime = curTime;
                                updateCourse(calendarTypeStateTv, vipCalendarM);
                            }
                        });
                    }
                    // Logged on every tap, the toast case included, and before the server time
                    // request returns.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Action", "Class");
                    StatisticsManager.onEvent(VipCalendarActivity.this, "Calendar", map);
                }
            });
        }
    }

    /**
     * This recomputes the state with the fresh server time and the same boundaries as
     * showCourseAndMockView. Vod, playback and live request a course URL from the model. Before
     * the start, or between the end and the playback time, the course detail page opens instead.
     */
    private void updateCourse(TextView calendarTypeStateTv, VipCalendarResp.VipCalendarM vipCalendarM) {
        // 开始时间
        long start = YaoguoDateUtils.dateToTimestamp(vipCalendarM.getStart_time(),
                "yyyy-MM-dd HH:mm:ss");
        // 结束时间
        long end = YaoguoDateUtils.dateToTimestamp(vipCalendarM.getEnd_time(),
                "yyyy-MM-dd HH:mm:ss");
        // 可以回放的时间
        long playback = YaoguoDateUtils.dateToTimestamp(vipCalendarM.getHas_playback_time(),
                "yyyy-MM-dd HH:mm:ss");

        // 如果后台预设点播则展示点播，不展示看回放
        if ("1".equals(vipCalendarM.getVod())) {
            calendarTypeStateTv.setText("点播课");
            // The URL comes back later through skipToPlayer rather than as a return value.
            mVipCalendarModel.requestCourseUrl(vipCalendarM);
        } else {
            long curTime = mVipCalendarModel.mServerTime;

            // The live test comes before the gap test here, but since playback is checked first
            // the result matches showCourseAndMockView for every time.
            if (curTime >= playback) {//已回放
                calendarTypeStateTv.setText("看回放");
                mVipCalendarModel.requestCourseUrl(vipCalendarM);
            } else if (curTime >= start && curTime <= end) {//直播中
                calendarTypeStateTv.setText("去听课");
                mVipCalendarModel.requestCourseUrl(vipCalendarM);
            } else if ((curTime < start) || (curTime > end && curTime < playback)) {//直播未开始 || 不能看回放
                calendarTypeStateTv.setText("查看课程");
                // The detail URL is built by the model from the entry and the model's stored base
                // URL.
                String courseDetailUrl = mVipCalendarModel.getCourseDetailUrl(
                        vipCalendarM, mVipCalendarModel.mCourseDetailBaseUrl);
                skipToCourseDetail(courseDetailUrl, vipCalendarM);
            }
        }
    }

    /**
     * 点击课程跳转到 课程中心课程详情
     *
     * @param courseDetailUrl url
     * @param vipCalendarM    课程——M
     */
    private void skipToCourseDetail(String courseDetailUrl, VipCalendarResp.VipCalendarM vipCalendarM) {
        // Returns on a null or empty URL before course_id is checked, so even the native detail
        // page, which never reads the URL, is not opened.
        if (courseDetailUrl == null
                || "".equals(courseDetailUrl))
            return;

        Intent intent;
        String className = vipCalendarM.getClass_name();
        int course_id = vipCalendarM.getCourse_id();

        // A positive course id opens the native detail page by id; zero or less opens the URL in a
        // web view, still passing course_id.
        if (course_id > 0) {
            intent = new Intent(VipCalendarActivity.this,
                    CourseDetailActivity.class);
            intent.putExtra("from", "calendar");
            intent.putExtra("type", "course");
            intent.putExtra("id", course_id);
            // A null class name is sent as "" so the extra is always a non-null string.
            className = className == null ? "" : className;
            intent.putExtra("name", className);
        } else {
            intent = new Intent(VipCalendarActivity.this,
                    CourseWebViewActivity.class);
            intent.putExtra("url", courseDetailUrl);
            className = className == null ? "" : className;
            intent.putExtra("bar_title", className);
            intent.putExtra("from", "course");
            intent.putExtra("course_id", course_id);
        }
        startActivity(intent);
    }


    @Override
    public void skipToPlayer(CourseUrlResp courseUrlResp, CourseItemM courseItem) {
        // When the activity is finishing, nothing is started from the result.
        if (isFinishing()) {
            return;
        }
        // At least one class is required; the first class's name is later used as the web view's
        // title.
        if (courseItem.getClasses() == null || courseItem.getClasses().size() == 0)
            return;
        String classNo = courseItem.getClasses().get(0).getName();
        String url = courseUrlResp.getUrl();
        CourseUrlResp.VideoData videodata = courseUrlResp.getVideo_data();
        String platform = courseUrlResp.getLive_platform();
        switch (platform) {
            case "baijiayun":
                // For a vod course the player is set up and then given the video id and token;
                // without video_data nothing happens.
                if ("1".equals(courseUrlResp.getVod())) { //点播
                    if (videodata != null) {
                        String videoId = videodata.getVideo_id();
                        String videoToken = videodata.getVideo_token();
                        BaijiayunManager.initPlayer(this);
                        BaijiayunManager.videoPlay(this, videoId, videoToken, false);
                    }
                } else if (!TextUtils.isEmpty(courseUrlResp.getStatus())) {
                    String status = courseUrlResp.getStatus();
                    switch (status) {
                        case "unstart"://未开课
                            ToastManager.showToast(this, "课程未开始");
                            break;
                        case "inclass"://正在上课
                            // The live room takes the course module's VideoData type, so the
                            // fields are copied over one by one from this response's video data.
                            ClassUrlResp.VideoData data;
                            if (courseUrlResp.getVideo_data() != null) {
                                data = new ClassUrlResp.VideoData();
                                data.setRoom_id(videodata.getRoom_id());
                                data.setUser_name(videodata.getUser_name());
                                data.setUser_number(videodata.getUser_number());
                                data.setUser_avatar(videodata.getUser_avatar());
                                data.setSign(videodata.getSign());
                                data.setDomain(videodata.getDomain());
                                data.setUser_role(videodata.getUser_role());
                                BaijiayunManager.enterRoom(this, data);
                            }
                            break;
                        case "finished": {
                            // An empty URL shows an error toast instead of opening the web view.
                            if (!"".equals(url)) {
                                Intent intent = new Intent(this, CourseWebViewActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("from", "course_class");
                                intent.putExtra("isVod", "1".equals(courseUrlResp.getVod()));
                                startActivity(intent);
                            } else {
                                ToastManager.showToast(this, "课堂地址有误");
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
                break;
            default:
                // Platforms other than baijiayun all open the URL in the course web view, titled
                // with the first class's name.
                if (!"".equals(url)) {
                    Intent intent = new Intent(this, CourseWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("from", "course_class");
                    intent.putExtra("isVod", "1".equals(courseUrlResp.getVod()));
                    intent.putExtra("bar_title", classNo == null ? "" : classNo);
                    startActivity(intent);
                } else {
                    ToastManager.showToast(ContextUtil.getContext(), "课堂地址有误");
                }
                break;
        }
    }

}
