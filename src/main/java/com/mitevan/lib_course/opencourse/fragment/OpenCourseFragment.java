/*
 * Shows the open-course page: a list of live, booked and bookable classes, and a list of recorded
 * playbacks. onCreateView builds an OpenCourseModel and passes in this fragment as its
 * IOpenCourseView. The model's getData is called from onResume while visible and again from
 * onHiddenChanged when shown; showOpenCourseList, showPlayBackList, showMainView and
 * hideAlertDialog render what the model supplies. Item clicks either call back into the model
 * (class URL, booking, sharing, playback jump) or start activities. In both lists, when isLimit is
 * true and isSharedToday is false, entering a class first opens a share dialog instead.
 */
package com.mitevan.lib_course.opencourse.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.GeTuiManager;
import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.MsgListener;
import com.mitevan.lib_basic.NLoger;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.base.BaseFragment;
import com.mitevan.lib_basic.customui.FlowLayout;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.StatsCourse;
import com.mitevan.lib_course.opencourse.activity.OpenCourseGradeActivity;
import com.mitevan.lib_course.opencourse.adapter.GridOpenCourseShareAdapter;
import com.mitevan.lib_course.opencourse.model.OpenCourseModel;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseListItem;
import com.mitevan.lib_course.opencourse.netdata.OpenCoursePlaybackItem;
import com.mitevan.lib_course.opencourse.view.IOpenCourseView;
import com.mitevan.lib_login.activity.BindingMobileActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.lib_login.volley.LoginParamBuilder;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 公开课-课列表页
 */
public class OpenCourseFragment extends BaseFragment implements IOpenCourseView {
    /**
     * Host activity, set in onAttach and cleared to null in onDetach; it is used to build the
     * share dialog, read screen metrics, pass to the share call and find the rating notice view.
     */
    private Activity activity;
    private View mView;
    private LinearLayout mLlLiveCourse;
    private LinearLayout mLlLiveCourseContainer;
    /**
     * Wrapper of the playback section; showPlayBackList makes it visible once a non-empty list
     * arrives.
     */
    public  LinearLayout mLlPlayback;
    private LinearLayout mLlPlaybackContainer;
    /**
     * Page background, shown or removed by showMainView.
     */
    private View mBg;
    /**
     * Most recent share dialog; each showShareAlert call replaces it, and hideAlertDialog
     * dismisses whichever one is stored.
     */
    private AlertDialog mAlertDialog;
    /**
     * Created in initData, so it is available from onCreateView onward.
     */
    private OpenCourseModel mModel;
    private static final int MAX_TAG_TEXT_LENGTH = 5; // course_tags最长可显示字符数
    /**
     * Only tag index 3 gets the length filter: with six tags, the fourth is cut to 5 characters,
     * while the fifth and sixth are shown in full.
     */
    private static final int MAX_TAG_NUMBER = 4; // 第MAX_TAG_NUMBER个标签会被截断

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because initData, the dialog and hideRateNoticeNumTv need an Activity rather than
        // the application-level context.
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so hideRateNoticeNumTv skips the lookup once the fragment is no longer attached.
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        mView = inflater.inflate(R.layout.open_course_fragment, container, false);

        initView();
        // Runs after onAttach has set activity, which the model constructor receives.
        initData();

        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding removes the number on the rating icon; showing again reloads both lists.
        if (hidden) {
            hideRateNoticeNumTv();
            NLoger.i("opencourse", "OpenCourseFragment: 隐藏了");
        } else {
            mModel.getData();
            NLoger.i("opencourse", "OpenCourseFragment: 显示了");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment skips the request here and loads in onHiddenChanged(false) when it is
        // shown.
        if (!isHidden())
            mModel.getData();

        // Page-start events go to both analytics SDKs under the same page name.
        MobclickAgent.onPageStart("OpenCourseFragment");
        TCAgent.onPageStart(ContextUtil.getContext(), "OpenCourseFragment");
    }

    /**
     * 初始化View
     */
    private void initView() {
        mBg                 = mView.findViewById(R.id.opencourse_bg);
        mLlLiveCourse       = (LinearLayout) mView.findViewById(R.id.opencourse_live_course_ll);
        mLlLiveCourseContainer = (LinearLayout) mView.findViewById(R.id.opencourse_live_course_container);
        mLlPlayback         = (LinearLayout) mView.findViewById(R.id.opencourse_playback_ll);
        mLlPlaybackContainer = (LinearLayout) mView.findViewById(R.id.opencourse_playback_container);

        // Hands the inflated root to BaseFragment.
        setRootView(mView);
    }

    /**
     * 初始化Data
     */
    private void initData() {
        // The model gets this fragment as its view, so its results come back through the
        // IOpenCourseView methods below.
        mModel = new OpenCourseModel(activity, this);
    }

    @Override
    public void showMainView(boolean show) { mBg.setVisibility(show ? View.VISIBLE : View.GONE); }

    /**
     * 显示正在直播/已预约/可预约列表
     */
    @Override
    public void showOpenCourseList(final ArrayList<OpenCourseListItem> items, final boolean isSharedToday, final boolean isLimit) {
        // With no items, the whole live section is hidden, and its old rows are left in the hidden
        // container.
        if (items == null || items.size() == 0) {
            mLlLiveCourse.setVisibility(View.GONE);
            return;
        }

        mLlLiveCourse.setVisibility(View.VISIBLE);
        // Rows are rebuilt from scratch on every call, so repeated getData results do not stack
        // duplicate rows.
        mLlLiveCourseContainer.removeAllViews();

        for (final OpenCourseListItem item : items){
            if (item == null)
                continue;

            // Inflated with no parent, so the root's XML layout params are dropped; params are set
            // explicitly before the row is added.
            View itemView = LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.item_open_course, null);
            TextView courseNameTv = (TextView) itemView.findViewById(R.id.opencourse_live_course_name_tv);
            TextView dateTv = (TextView) itemView.findViewById(R.id.opencourse_date_tv);
            TextView orderTv = (TextView) itemView.findViewById(R.id.opencourse_order_tv);
            RelativeLayout coverRl = (RelativeLayout) itemView.findViewById(R.id.opencourse_cover_rl);
            LinearLayout coverTopDescLl = (LinearLayout) itemView.findViewById(R.id.opencourse_cover_top_desc_ll);
            TextView coverTopDescTv = (TextView) itemView.findViewById(R.id.opencourse_cover_top_desc_tv);
            TextView coverBottomDescTv = (TextView) itemView.findViewById(R.id.opencourse_cover_bottom_desc_tv);
            ImageView gifIv = (ImageView) itemView.findViewById(R.id.opencourse_live_item_gif_iv);
            FlowLayout courseTagContainer = (FlowLayout) itemView.findViewById(R.id.opencourse_live_tag_container);

            courseNameTv.setText(item.getName());
            dateTv.setText(item.getDate());

            // 封面描述
            ArrayList<String> course_cover_description = item.getCover_description();
            // Entry 0 is the top caption and entry 1 the bottom one: ["A"] shows top "A" and an
            // empty bottom; ["", "B"] hides the top row and shows "B" below.
            if (course_cover_description != null && course_cover_description.size() > 0) {
                coverRl.setVisibility(View.VISIBLE);

                String topDesc = course_cover_description.get(0);
                String bottomDesc = course_cover_description.size() > 1 ? course_cover_description.get(1) : null;

                if (topDesc == null || topDesc.length() == 0) {
                    coverTopDescLl.setVisibility(View.GONE);
                } else {
                    coverTopDescLl.setVisibility(View.VISIBLE);
                    coverTopDescTv.setText(topDesc);
                }

                // A missing second entry becomes empty text rather than null.
                if (bottomDesc == null) {
                    bottomDesc = "";
                }
                coverBottomDescTv.setText(bottomDesc);
            } else {
                coverRl.setVisibility(View.GONE);
            }

            // 标签
            ArrayList<String> course_tags = item.getCourse_tags();

            if (course_tags != null && course_tags.size() > 0) {
                courseTagContainer.setVisibility(View.VISIBLE);
                courseTagContainer.removeAllViews();

                // Every tag is added; only the fourth one gets a length limit.
                int tagSize = course_tags.size();

                for (int i = 0; i < tagSize; i++) {
                    View childView = LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.item_open_course_live_tag, null);
                    TextView childTagTv = (TextView) childView.findViewById(R.id.opencourse_live_child_tag);

                    // 第4个标签最长显示5字符
                    if (i == MAX_TAG_NUMBER - 1)
                        childTagTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TAG_TEXT_LENGTH)});

                    // A null tag still produces a chip, just with empty text.
                    childTagTv.setText(course_tags.get(i) == null ? "" : course_tags.get(i));

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are raw pixels: 10 above and 16 to the right of each chip.
                    layoutParams.setMargins(0, 10, 16, 0);
                    childView.setLayoutParams(layoutParams);

                    // Inserting at the current child count appends, so chips keep list order.
                    int index = courseTagContainer.getChildCount();
                    courseTagContainer.addView(childView, index);
                }
            } else {
                courseTagContainer.setVisibility(View.GONE);
            }

            // On-air takes precedence over booked, and booked over bookable. On air: white text on
            // the on-air color. Booked: grade-num text on white. Bookable: white text on
            // grade-num.
            if (item.is_onair()) {
                updateTextView(orderTv, "进入课堂", R.color.login_white, R.color.opencourse_onair, R.color.opencourse_onair);
                // The animated indicator is loaded only for on-air rows.
                ImageManager.displayGif(ContextUtil.getContext(), R.drawable.opencourse_live_onair_gif, gifIv);
            } else if (item.is_booked()) {
                updateTextView(orderTv, "已预约", R.color.opencourse_grade_num, R.color.opencourse_grade_num, R.color.login_white);
            } else {
                updateTextView(orderTv, "预约", R.color.login_white, R.color.opencourse_grade_num, R.color.opencourse_grade_num);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click branches follow the same precedence as the button label chosen
                    // above.
                    if (item.is_onair()) { // 进入课堂
                        final String courseName = item.getName();
                        final String teacherName = item.getLector();
                        // When limited and not yet shared today, the share dialog opens and the
                        // click ends here, so no class URL is requested.
                        if ((isLimit && !isSharedToday)) {
                            showShareAlert(courseName, item.getId(), teacherName);

                            StatsCourse.popupShareAlert(
                                    ContextUtil.getContext(),
                                    new StatisticsManager
                                            .OpenCourseStatsBean()
                                            .setCourseName(courseName)
                                            .setTeacherName(teacherName));

                            return;
                        }

                        // The model fetches the class address; the entry is then logged with the
                        // current time, as "yyyy-MM-dd HH:mm:ss", and source "主动点击".
                        mModel.getClassUrl(item.getId());

                        String date = YaoguoDateUtils.dateToString(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");

                        StatsCourse.enterOpenCourseLiveClick(
                                ContextUtil.getContext(),
                                new StatisticsManager
                                        .OpenCourseStatsBean()
                                        .setCourseName(courseName)
                                        .setTeacherName(teacherName)
                                        .setEnterTime(date)
                                        .setFrom("主动点击"));
                    } else if (item.is_booked()) { // 已预约
                        // Clicking an already booked class only records the click.
                        StatsCourse.orderClick(
                                ContextUtil.getContext(),
                                new StatisticsManager
                                        .OpenCourseStatsBean()
                                        .setOrderStates("已预约"));
                    } else { // 预约
                        // Sends a "book" request; the listener acts only if the returned bundle
                        // has "success" set to true.
                        mModel.setShareAndBookOpenCourse("book", item.getId(), new MsgListener() {
                            @Override
                            public void onMsgArrive(int what, Bundle data) {
                                if (data != null && data.getBoolean("success", false)) {
                                    // The toast warns that a share is still needed before entry
                                    // when the same limit-and-not-shared condition holds.
                                    if (isLimit && !isSharedToday)
                                        ToastManager.showToast(ContextUtil.getContext(), "预约成功，进入课堂前需分享公开课哦");
                                    else
                                        ToastManager.showToast(ContextUtil.getContext(), "预约成功");

                                    // Reloads the lists so this row redraws in its booked state.
                                    mModel.getData();

                                    // Adds a class tag to the returned tag string: "a,b" with id 7
                                    // gives "a,b,open_class_7", and an empty string gives
                                    // "open_class_7".
                                    String tagsStr = data.getString("tags", "");
                                    String newTag;
                                    if (tagsStr.length() == 0) {
                                        newTag = "open_class_" + item.getId();
                                    } else {
                                        newTag = tagsStr + "," + "open_class_" + item.getId();
                                    }

                                    // The same tag string is registered with the GeTui push SDK
                                    // and then sent to the backend through the model's request
                                    // object.
                                    GeTuiManager.setTag(ContextUtil.getContext(), newTag);
                                    mModel.mRequest.setUserPushTag(newTag); // 同步给后端

                                    // The "是/否" value records whether the booking limit applied.
                                    String isExceedLimit = isLimit ? "是" : "否";
                                    StatsCourse.orderSuccess(
                                            ContextUtil.getContext(),
                                            new StatisticsManager
                                                    .OpenCourseStatsBean()
                                                    .setIsExceedOrderLimit(isExceedLimit));
                                }
                            }
                        });

                        // Logged right after sending the request, before the booking result is
                        // known.
                        StatsCourse.orderClick(
                                ContextUtil.getContext(),
                                new StatisticsManager
                                        .OpenCourseStatsBean()
                                        .setOrderStates("预约"));
                    }
                }
            });

            // The row was inflated without a parent, so it needs params here to size itself by its
            // content in the container.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            mLlLiveCourseContainer.addView(itemView);
        }
    }

    /**
     * 更新课列表中的文本控件
     */
    private void updateTextView(TextView tv, String text, int textColorId, int strokeColorId, int fillColorId) {
        // mutate() gives this TextView its own drawable state, so color changes don't spread to
        // other views built from the same background resource. The cast requires the background to
        // be a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) tv.getBackground().mutate();

        tv.setText(text);
        tv.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), textColorId));
        // Stroke width is 1 pixel.
        drawable.setStroke(1, ContextCompat.getColor(ContextUtil.getContext(), strokeColorId));
        drawable.setColor(ContextCompat.getColor(ContextUtil.getContext(), fillColorId));
    }

    /**
     * 显示分享对话框
     */
    private void showShareAlert(final String courseName, final int courseId, final String lectorName) {
        // A new dialog is built on every call and stored for hideAlertDialog.
        mAlertDialog = new AlertDialog.Builder(activity).create();
        // setCancelable(false) also stops the back key from dismissing it, so the close icon is
        // the way out.
        mAlertDialog.setCancelable(false); // 点击框外不会dismiss
        mAlertDialog.show();

        Window window = mAlertDialog.getWindow();
        // If there is no window, the dialog stays shown without the custom layout.
        if (window == null)
            return;

        window.setContentView(R.layout.opencourse_share_alert);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.setGravity(Gravity.CENTER);

        // 设置alertDialog的大小
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        WindowManager.LayoutParams params = window.getAttributes();
        // Sized relative to the screen, for example 1080×1920 pixels gives 972×864.
        params.width = (int) (metrics.widthPixels * 0.9);
        params.height = (int) (metrics.heightPixels * 0.45);
        window.setAttributes(params);

        // 关闭dialog
        ImageView closeIv = (ImageView) window.findViewById(R.id.opencourse_share_alert_close);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog and records the close together with the course and teacher
                // names.
                mAlertDialog.dismiss();

                StatsCourse.closeShareAlertClick(
                        ContextUtil.getContext(),
                        new StatisticsManager
                                .OpenCourseStatsBean()
                                .setCourseName(courseName)
                                .setTeacherName(lectorName));
            }
        });

        // 内容区
        GridView gridView = (GridView) window.findViewById(R.id.opencourse_share_alert_gv);
        // The adapter supplies the share targets; the tapped position is passed to the model.
        GridOpenCourseShareAdapter gridViewAdapter = new GridOpenCourseShareAdapter(ContextUtil.getContext());
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a target does not close the dialog here; the model handles the share,
                // and hideAlertDialog can close the dialog afterwards.
                mModel.shareUmengShare(position, courseName, courseId, lectorName, activity);
            }
        });
    }

    @Override
    public void hideAlertDialog() {
        // Nothing to dismiss before the first share dialog has been created.
        if (mAlertDialog == null)
            return;

        mAlertDialog.dismiss();
    }

    /**
     * 显示回放课程列表
     */
    @Override
    public void showPlayBackList(ArrayList<OpenCoursePlaybackItem> items, final boolean isSharedToday,
                                 final boolean isLimit) {
        // An empty or null list returns without touching the playback section, so its visibility
        // and rows stay as they were.
        if (items == null || items.size() == 0) {
            return;
        }

        mLlPlayback.setVisibility(View.VISIBLE);
        // Cleared on every call so rows are rebuilt, not appended to the previous list.
        mLlPlaybackContainer.removeAllViews();

        int size = items.size();
        for (int i = 0; i < size; i++) {
            final OpenCoursePlaybackItem playback = items.get(i);
            if (playback == null) {
                continue;
            }

            // Inflated against the container with attachToRoot false, so the XML layout params are
            // kept and the view is added by hand below.
            View view = LayoutInflater.from(ContextUtil.getContext()).inflate(R.layout.item_playback, mLlPlaybackContainer, false);

            ((TextView)view.findViewById(R.id.playback_desc)).setText(playback.getLector() + "-" + playback.getName());

            ((TextView)view.findViewById(R.id.playback_person_tv)).setText(String.valueOf(playback.getPersons_num()));

            ((TextView)view.findViewById(R.id.playback_grade_tv)).setText(String.valueOf(playback.getRate_num()));

            ((RatingBar)view.findViewById(R.id.playback_ratingbar)).setRating(playback.getScore());

            ((RelativeLayout)view.findViewById(R.id.playback_grade)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ContextUtil.getContext(), OpenCourseGradeActivity.class);
                    // The flag lets startActivity work when the context from ContextUtil is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("course_id", playback.getCourse_id());
                    intent.putExtra("class_id", playback.getClass_id());
                    intent.putExtra("bar_title", playback.getName());
                    intent.putExtra("url", playback.getUrl());
                    intent.putExtra("lector", playback.getLector());
                    intent.putExtra("is_open", "true");
                    ContextUtil.getContext().startActivity(intent);
                    HashMap<String, String> map = new HashMap<>();
                    // The rating click is sent to Umeng as event "OpenCourse" with Score set to
                    // "2", and also tracked by name.
                    map.put("Score", "2");
                    UmengManager.onEvent(ContextUtil.getContext(), "OpenCourse", map);
                    StatisticsManager.track(ContextUtil.getContext(), "2.5-公开课-点击回放课列表评分按钮");
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String courseName = playback.getName();
                    final String teacherName = playback.getLector();
                    // Same share gate as the live list, using the playback's course id.
                    if (isLimit && !isSharedToday) {
                        showShareAlert(courseName, playback.getCourse_id(), teacherName);

                        StatsCourse.popupShareAlert(
                                ContextUtil.getContext(),
                                new StatisticsManager
                                        .OpenCourseStatsBean()
                                        .setCourseName(courseName)
                                        .setTeacherName(teacherName));

                        return;
                    }

                    // Without a bound mobile number, the binding screen opens with from=opencourse
                    // and playback does not start.
                    String userMobile = LoginModel.getUserMobile();
                    if (userMobile == null || userMobile.length() == 0) {
                        Intent intent = new Intent(ContextUtil.getContext(), BindingMobileActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("from", "opencourse");
                        ContextUtil.getContext().startActivity(intent);
                        return;
                    }

                    // The playback URL is passed through LoginParamBuilder.finalUrl before the
                    // model opens the course.
                    String finalUrl = LoginParamBuilder.finalUrl(playback.getUrl());
                    mModel.skipToPreOpenCourse(ContextUtil.getContext(), finalUrl, playback.getName(), playback.getCourse_id(),
                            playback.getLector());
                }
            });

            mLlPlaybackContainer.addView(view);
        }
    }

    /**
     * 隐藏评分图标上的数字
     */
    private void hideRateNoticeNumTv() {
        // Looked up in the activity's views, not mView, and skipped once the activity has been
        // cleared in onDetach or the view is missing.
        if (activity != null) {
            TextView tv = (TextView) activity.findViewById(R.id.opencourse_num_notice);
            if (tv == null) {
                return;
            }

            tv.setVisibility(View.GONE);
        }
    }
}
