/*
 * Shows one course's detail page: a header, content tabs and a bottom bar that depends on the
 * purchase state. onCreate binds the views, then fills a CourseDetailModel from the intent and
 * starts its requests. The model answers through the ICourseDetailBaseView callbacks, chiefly
 * showDetail, which rebuilds the tabs and then either shows the purchased entries or passes the
 * course back to the model. Bottom-bar state lives in mIsGroupBuying, which also drives the share
 * menu item, and in mCanPurchasedTime and mTimerUtil, which drive the presale countdown. Both
 * countdowns are stopped in onDestroy.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.JZVideoPlayer;

import com.google.android.material.tabs.TabLayout;
import com.mitevan.lib_basic.ChatManager;
import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.TimerUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.fragment.CourseBaseDetailFragment;
import com.mitevan.lib_course.coursecenter.fragment.CourseClassListFragment;
import com.mitevan.lib_course.coursecenter.fragment.CourseLectorsIntroFragment;
import com.mitevan.lib_course.coursecenter.fragment.QAFragment;
import com.mitevan.lib_course.coursecenter.iviews.ICourseDetailBaseView;
import com.mitevan.lib_course.coursecenter.model.BuyActivityManager;
import com.mitevan.lib_course.coursecenter.model.CheckGroupBuying;
import com.mitevan.lib_course.coursecenter.model.CourseDetailModel;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * 课程详情：按 "type"/"id" 取课程详情，标签页为课程介绍、课程表、教师介绍、常见问题，
 * 底部为普通购买或拼团购买栏。下单与拼团的逻辑在 CourseDetailModel 中。
 */
public class CourseDetailActivity extends BaseActivity implements ICourseDetailBaseView {

    /**
     * The order screen's request code, and its result code when the order went through.
     */
    private static final int REQUEST_CODE_SUCCESS = 200;

    /**
     * Each label is both the visible tab text and the key changeFragment matches, so a tab whose
     * text differs from every constant opens nothing.
     */
    private static final String TAB_INTRO = "课程介绍";
    private static final String TAB_CLASSES = "课程表";
    private static final String TAB_LECTORS = "教师介绍";
    private static final String TAB_QA = "常见问题";

    private CourseDetailModel mModel;
    /**
     * Records where the caller came from; back() uses it to choose a result code or event.
     */
    private String mFrom;
    /**
     * The time at which a presale course becomes buyable, set only for product status 1. If it is
     * empty or null, dealCountDown starts no timer.
     */
    private String mCanPurchasedTime;
    private TimerUtil mTimerUtil;
    /**
     * True while the group-buying bar is shown. Each change is followed by invalidateOptionsMenu,
     * so the share item appears or disappears.
     */
    private boolean mIsGroupBuying;

    /**
     * showDetail recreates these on every call. The intro fragment is assigned only for
     * unpurchased courses.
     */
    private CourseBaseDetailFragment mCourseBaseDetailFragment;
    private CourseClassListFragment mCourseClassListFragment;
    private CourseLectorsIntroFragment mCourseLectorsIntroFragment;
    private QAFragment mQaFragment;

    private TextView mCourseNameTv;
    private TextView mCourseIntroTv;
    private TextView mExpressTv;
    private TextView mQQTv;
    private TabLayout mTabLayout;
    private View mBottomView;
    private TextView mConsultTv;
    private TextView mPriceTv;
    private TextView mStatusTv;
    private View mGroupView;
    private TextView mSingleBuyTv;
    private TextView mGroupBuyTv;
    private TextView mCutDownTimeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        setTitle("课程详情");

        // Held through a weak reference, so killActivity with this class can finish the page later
        // without keeping it alive.
        BuyActivityManager.getInstance().addActivity(new WeakReference<>(this));

        // initView runs before initData, so the views exist before the model is created and its
        // requests start.
        initView();
        initData();
    }

    private void initView() {
        mCourseNameTv = (TextView) findViewById(R.id.course_detail_name);
        mCourseIntroTv = (TextView) findViewById(R.id.course_detail_intro);
        mExpressTv = (TextView) findViewById(R.id.course_detail_express);
        mQQTv = (TextView) findViewById(R.id.course_detail_qq);
        mTabLayout = (TabLayout) findViewById(R.id.course_detail_tab);
        mBottomView = findViewById(R.id.bottom_view);
        mConsultTv = (TextView) findViewById(R.id.course_detail_consult);
        mPriceTv = (TextView) findViewById(R.id.course_detail_price);
        mStatusTv = (TextView) findViewById(R.id.course_detail_status);
        mGroupView = findViewById(R.id.course_detail_group_view);
        mSingleBuyTv = (TextView) findViewById(R.id.course_detail_single_buy);
        mGroupBuyTv = (TextView) findViewById(R.id.course_detail_group_buy);
        mCutDownTimeTv = (TextView) findViewById(R.id.course_detail_cut_down_time);
    }

    private void initData() {
        Intent intent = getIntent();
        mFrom = intent.getStringExtra("from");
        String name = intent.getStringExtra("name");
        // An empty or missing name keeps the default title set in onCreate.
        if (!TextUtils.isEmpty(name)) {
            setTitle(name);
        }

        // The model wraps this activity's content in its page view, so the layout must be set.
        mModel = new CourseDetailModel(this, this);
        // Type, id, group id and source are set on the model before getInviteCodeNotice and
        // getData start. A missing id becomes -1 and a missing group_id becomes 0.
        mModel.mType = intent.getStringExtra("type");
        mModel.mTypeId = intent.getIntExtra("id", -1);
        mModel.mGroupId = intent.getIntExtra("group_id", 0);
        mModel.mFrom = mFrom;
        mModel.getInviteCodeNotice();
        mModel.getData();
    }

    @Override
    public void showDetail(final CourseItemM courseItemM) {
        // A null course leaves the page as it was.
        if (courseItemM == null) {
            return;
        }

        mCourseNameTv.setText(courseItemM.getName());
        // The intro view is only ever made visible here. A later call with an empty description
        // therefore leaves the previous text on screen.
        if (!TextUtils.isEmpty(courseItemM.getDescription())) {
            mCourseIntroTv.setVisibility(View.VISIBLE);
            mCourseIntroTv.setText(courseItemM.getDescription());
        }

        // Tabs and fragments are rebuilt on every call, so repeated callbacks do not stack up
        // tabs.
        mTabLayout.removeAllTabs();
        mCourseClassListFragment = CourseClassListFragment.newInstance(courseItemM);
        mCourseLectorsIntroFragment = CourseLectorsIntroFragment.newInstance(courseItemM);
        mQaFragment = QAFragment.newInstance("course");
        // The intro tab exists only for unpurchased courses. For a purchased course,
        // mCourseBaseDetailFragment is not assigned in this call.
        if (!courseItemM.isIs_purchased()) {
            mCourseBaseDetailFragment = CourseBaseDetailFragment.newInstance(courseItemM);
            mTabLayout.addTab(mTabLayout.newTab().setText(TAB_INTRO));
        }
        mTabLayout.addTab(mTabLayout.newTab().setText(TAB_CLASSES));
        // The lectors tab appears only when the list is non-empty. The classes and QA tabs are
        // always added, so tab 0 below always exists.
        if (courseItemM.getLectors() != null && courseItemM.getLectors().size() > 0) {
            mTabLayout.addTab(mTabLayout.newTab().setText(TAB_LECTORS));
        }
        mTabLayout.addTab(mTabLayout.newTab().setText(TAB_QA));

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeFragment(String.valueOf(tab.getText()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Adding the first tab already selected it before the listener was set, so its fragment is
        // shown here directly. That is the intro for an unpurchased course and the class list
        // otherwise.
        changeFragment(String.valueOf(mTabLayout.getTabAt(0).getText()));

        if (courseItemM.isIs_purchased()) {
            // 已购买：不显示购买栏，按需显示物流与QQ群入口
            mBottomView.setVisibility(View.GONE);
            showPurchasedEntries(courseItemM);
        } else {
            mModel.distinguishingPurchaseTypes(courseItemM);
            CourseItemM.ActivityM activityM = courseItemM.getActivity();
            // Only a course with group activity data starts the model's countdown, using the
            // activity's start and end times. onDestroy stops it through destroyTimer.
            if (activityM != null) {
                mModel.dealCutDownTimer(activityM.getActivity_start_time(), activityM.getActivity_end_time());
            }
        }
    }

    /**
     * Picks the fragment by tab text and replaces the container's content with it. An unknown
     * title, or a fragment not created for this course, returns without any change.
     */
    private void changeFragment(String title) {
        Fragment fragment = null;
        if (TAB_INTRO.equals(title)) {
            fragment = mCourseBaseDetailFragment;
        } else if (TAB_CLASSES.equals(title)) {
            fragment = mCourseClassListFragment;
        } else if (TAB_LECTORS.equals(title)) {
            fragment = mCourseLectorsIntroFragment;
        } else if (TAB_QA.equals(title)) {
            fragment = mQaFragment;
        }
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_view, fragment);
        // commit only schedules the replace; it is not applied before this method returns.
        transaction.commit();
    }

    private void showPurchasedEntries(final CourseItemM courseItemM) {
        // The express entry appears only when need_address is true.
        if (courseItemM.isNeed_address()) {
            mExpressTv.setVisibility(View.VISIBLE);
            mExpressTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mModel.startExpressDetailActivity(courseItemM);
                }
            });
        }
        if (!TextUtils.isEmpty(courseItemM.getQq_key())) {
            mQQTv.setVisibility(View.VISIBLE);
            // A null QQ number shows just the label text.
            mQQTv.setText("加入QQ群 " + (courseItemM.getQq() == null ? "" : courseItemM.getQq()));
            mQQTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A false return from joinQQGroup shows the QQ-unavailable toast.
                    if (!mModel.joinQQGroup(courseItemM.getQq_key())) {
                        ToastManager.showToast(CourseDetailActivity.this, "未安装QQ或版本不支持");
                    }
                }
            });
        }
    }

    /**
     * Used by both bottom bars: it makes the bar visible and sends the consult button to the
     * model's chat screen.
     */
    private void showBottomCommon(final CourseItemM courseItemM) {
        mBottomView.setVisibility(View.VISIBLE);
        mConsultTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModel.startChatActivity(courseItemM);
            }
        });
    }

    @Override
    public void showNormalBottomView(final CourseItemM courseItemM) {
        showBottomCommon(courseItemM);
        // The menu is invalidated only when the mode changes, so redrawing the normal bar does not
        // rebuild the menu.
        if (mIsGroupBuying) {
            mIsGroupBuying = false;
            invalidateOptionsMenu();
        }
        mGroupView.setVisibility(View.GONE);
        mPriceTv.setVisibility(View.VISIBLE);
        mStatusTv.setVisibility(View.VISIBLE);
        // A free course shows the free label instead of a price. Otherwise a price of 199 shows as
        // ￥199.
        mPriceTv.setText(courseItemM.isFree() ? "免费" : "￥" + courseItemM.getPrice());

        // A buyable course opens the order screen; otherwise the tap books it.
        mStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseItemM.isCan_purchase()) {
                    mModel.buy(courseItemM, false);
                } else {
                    mModel.bookCourse(courseItemM.getPayment_type(), courseItemM.getProduct_id());
                }
            }
        });

        // These branches come after the listener is attached because setOnClickListener makes the
        // view clickable again. The setClickable(false) calls must follow it. A status other than
        // 1, 2 or 3 leaves the button's text and background untouched.
        if (courseItemM.getProduct_status() == 2) {   // 正常售卖
            if (courseItemM.isCan_purchase()) {
                setCanPurchase();
            } else {
                mStatusTv.setText("暂停售卖");
                mStatusTv.setBackgroundColor(ContextCompat.getColor(this, R.color.course_unable_purchase));
                mStatusTv.setClickable(false);
            }
        } else if (courseItemM.getProduct_status() == 3) {   // 售罄
            mStatusTv.setText("售罄");
            mStatusTv.setBackgroundColor(ContextCompat.getColor(this, R.color.login_gray));
            mStatusTv.setClickable(false);
        } else if (courseItemM.getProduct_status() == 1) {   // 预售
            // Saved for dealCountDown, which bookSuccess may also reach later.
            mCanPurchasedTime = courseItemM.getCan_purchase_time();
            // A booked course goes straight to the disabled countdown state. Otherwise the button
            // offers booking, and the listener's bookCourse branch runs when can_purchase is
            // false.
            if (courseItemM.isIs_booked()) {
                dealCountDown();
            } else {
                mStatusTv.setText("预约");
                mStatusTv.setBackgroundColor(ContextCompat.getColor(this, R.color.grade_tag));
                mStatusTv.setClickable(true);
            }
        }
    }

    @Override
    public void showGroupBuyingBottomView(final CourseItemM courseItemM) {
        CourseItemM.ActivityM activityM = courseItemM.getActivity();
        // Without activity data there is no group price, so the normal bar is shown instead.
        if (activityM == null) {
            showNormalBottomView(courseItemM);
            return;
        }
        showBottomCommon(courseItemM);
        if (!mIsGroupBuying) {
            mIsGroupBuying = true;
            invalidateOptionsMenu();
        }
        mPriceTv.setVisibility(View.GONE);
        mStatusTv.setVisibility(View.GONE);
        mGroupView.setVisibility(View.VISIBLE);
        // Both buttons show two lines, label above price. The group button takes its price from
        // the activity, not from the course.
        mSingleBuyTv.setText("单独购买\n￥" + courseItemM.getPrice());
        mGroupBuyTv.setText("发起拼团\n￥" + activityM.getPrice());
        mSingleBuyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModel.buy(courseItemM, false);
            }
        });
        mGroupBuyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model checks that the group is still valid, then buys at the group price.
                mModel.checkGroupBuyingSts(courseItemM);
            }
        });
    }

    @Override
    public void refreshCutDownTime(String cutDownTime) {
        mCutDownTimeTv.setText("拼团倒计时 " + cutDownTime);
    }

    @Override
    public void showErrorDialog(CheckGroupBuying groupBuying) {
        // Falls back to a fixed expired-group message when there is no result or its message is
        // empty.
        String msg = groupBuying == null || TextUtils.isEmpty(groupBuying.getResponse_msg())
                ? "拼团已失效" : groupBuying.getResponse_msg();
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("知道了", null)
                .show();
    }

    @Override
    public void bookSuccess(boolean success) {
        if (success) {
            ToastManager.showToast(this, "预约成功");
            // A successful booking switches to the booked state and counts down to the
            // can_purchase_time saved by showNormalBottomView.
            dealCountDown();
        } else {
            ToastManager.showToast(this, "预约失败");
        }
    }

    /**
     * Booked state: the button stays disabled until can_purchase_time has passed.
     */
    private void dealCountDown() {
        mStatusTv.setClickable(false);
        mStatusTv.setText("已预约");
        mStatusTv.setBackgroundColor(ContextCompat.getColor(this, R.color.course_unable_purchase));

        // Without a purchase time, the button stays in the disabled booked state.
        if (!TextUtils.isEmpty(mCanPurchasedTime)) {
            mTimerUtil = new TimerUtil();
            mTimerUtil.setIsCountdown(true);
            // The countdown length comes from Utils comparing mCanPurchasedTime with the current
            // time.
            mTimerUtil.setCountdownLength(Utils.getSecondsByDateMinusNow(mCanPurchasedTime));
            mTimerUtil.setListener(new TimerUtil.OnTimerListener() {
                @Override
                public void onTimerTick(long ms) {
                    // Purchase unlocks on the first tick at zero or below, and setCanPurchase then
                    // stops the timer.
                    if (ms <= 0) {
                        setCanPurchase();
                    }
                }
            });
            mTimerUtil.start();
        }
    }

    /**
     * Enables the buy button and stops any countdown that exists. Both a normal sale and a
     * finished countdown reach this method.
     */
    private void setCanPurchase() {
        mStatusTv.setClickable(true);
        mStatusTv.setText("立即购买");
        mStatusTv.setBackgroundColor(ContextCompat.getColor(this, R.color.product_status_sold_out_color));
        if (mTimerUtil != null) {
            mTimerUtil.stop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared first, so running this again after invalidateOptionsMenu cannot keep
        // a share item once group buying ends.
        menu.clear();
        if (mIsGroupBuying) {
            menu.add("分享").setIcon(R.drawable.course_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The item is matched by its title, so this text must stay identical to the one added in
        // onCreateOptionsMenu.
        if ("分享".equals(menuItem.getTitle())) {
            mModel.shareAction();
            return true;
        } else if (menuItem.getItemId() == android.R.id.home) {
            // The toolbar home button takes the same path as system back: report to the caller,
            // then finish.
            back();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // 全屏播放时先退出全屏
        if (JZVideoPlayer.backPress()) {
            // When the video player takes the back press, the page stays open.
            return;
        }
        back();
        finish();
    }

    private void back() {
        // A practice caller gets result code 1002, and a pay_success caller gets an EventBus event
        // instead. Any other source gets neither.
        if ("practice".equals(mFrom)) {
            setResult(1002);
        } else if ("pay_success".equals(mFrom)) {
            EventBus.getDefault().post(new EventMsg(26257));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a success result from the order screen closes this page. Any other request or
        // result code keeps it open.
        if (requestCode == REQUEST_CODE_SUCCESS && resultCode == REQUEST_CODE_SUCCESS) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Videos are released on every pause, not only when the page closes.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are stopped, so no later tick writes to the destroyed page's views.
        if (mTimerUtil != null) {
            mTimerUtil.stop();
        }
        mModel.destroyTimer();
        // Removes the chat entry registered under this key.
        ChatManager.remove("CourseDetail");
    }
}
