/*
 * Runs a study home page for a teacher-recruitment exam. It inflates the layout, sends taps to
 * other activities, and acts as the TeacherView that TeacherStudyIndexModel fills with the
 * carousel, score and rank, note tree, mock tip and assessment and open-class entries.
 * Pull-to-refresh and the "refreshEntryData" EventBus string both reload through mModel.getData().
 * For the carousel, a Timer thread picks the next page from mAutoCurrIndex every five seconds and
 * posts it to MsgHandler on the main thread. The ViewPager's scroll listener writes the shown page
 * back into mAutoCurrIndex. onCreate registers for EventBus and keeps a MainActivity host as
 * MsgListener, and onCreateView must run initView, initListener and initData in that order.
 */
package com.mitevan.quizbank.common.teachercategory;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mitevan.lib_basic.MsgListener;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_course.coursecenter.activity.OpenCoursActivity;
import com.mitevan.lib_login.activity.UserInfoActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.StatsQuizBank;
import com.mitevan.quizbank.activity.CommonFragmentActivity;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.adapter.CarouselAdapter;
import com.mitevan.quizbank.common.estimatescore.activity.EstimateScoreListActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureDescriptionActivity;
import com.mitevan.quizbank.common.mock.activity.MockPreActivity;
import com.mitevan.quizbank.common.shiyedanwei.activity.SYDWEvaluationActivity;
import com.mitevan.quizbank.common.shiyedanwei.base.SYDWBaseFragment;
import com.mitevan.quizbank.common.teachercategory.model.TeacherStudyIndexModel;
import com.mitevan.quizbank.common.teachercategory.view.TeacherView;
import com.mitevan.quizbank.common.tree.TreeNoteHolder;
import com.mitevan.quizbank.common.tree.TreeNoteManager;
import com.mitevan.quizbank.common.tree.TreeRespBean;
import com.mitevan.quizbank.model.business.StudyIndexModel;
import com.mitevan.quizbank.model.entity.measure.SYDWMockTipCacheModel;
import com.mitevan.quizbank.model.netdata.homepage.AssessmentM;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TeacherRecruitmentIndexFragment extends SYDWBaseFragment implements View.OnClickListener, TeacherView, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Bundle key for the boolean sent to the host by showComments.
     */
    public static final String ARGS_SHOW_COMMENTS = "show_comments";
    /**
     * Message code passed to MsgListener.onMsgArrive when the comments entry is shown or hidden;
     * showToolBarMenu uses code 1.
     */
    public static final int SHOW_STUDY_INDEX_COMMENTS = 2;

    public TextView mTvMockDescLine1;
    public TextView mTvMockDescLine2;
    public TextView mTvAssessNameLine1;
    public TextView mTvAssessNameLine2;
    public TextView mTvOpenclassNameLine;
    public View mCarouselView;
    public ViewPager mViewPager;
    public TextView mTvExamCountDown;
    public View mTvMockTip;
    public View mOpenclassView;
    private View mAssessView;
    public View mMockView;

    /**
     * Message.what for a carousel page change, sent by the timer task and matched in MsgHandler.
     */
    private static final int CAROUSEL_SLIDE = 1;

    private TeacherStudyIndexModel mModel;
    private MsgListener mMsgListener;
    private View mView;
    private View mStudyBackground;
    private RoundedImageView mTvAvatar;
    private TextView mTvAssessScore;
    private TextView mTvRank;
    private LinearLayout mLlNotesContainer;
    private TextView mTvNoteName;
    private View mUserInfoView;
    private View mQuickTestView;
    private View mWholePageView;
    private LinearLayout mLlDots;
    private CarouselAdapter mCarouselAdapter;
    /**
     * Written on the main thread by onPageScrolled and read on the Timer thread in startCarousel,
     * so it is volatile to make the latest page visible across threads.
     */
    private volatile int mAutoCurrIndex = 0;
    /**
     * Replaced by startCarousel on each call and cancelled in onDestroy.
     */
    private Timer mTimer = new Timer();
    private MsgHandler mHandler;
    private BGARefreshLayout mBga;

    /**
     * Moves carousel page changes from the Timer thread to the thread it was built on, which is
     * the main thread because initData runs inside onCreateView. It holds the fragment weakly, so
     * a queued message does not keep a destroyed fragment alive; once the fragment has been
     * collected, the message is ignored.
     */
    public static class MsgHandler extends Handler {

        private WeakReference<Fragment> mFragment;

        private MsgHandler(Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TeacherRecruitmentIndexFragment fragment = (TeacherRecruitmentIndexFragment) mFragment.get();
            if (fragment != null && msg.what == CAROUSEL_SLIDE) {
                // With no carousel items there is no page to move to, so the message is dropped.
                if (fragment.mModel.mCarouselWrittenList.size() == 0)
                    return;
                // arg1 is the target page already worked out by the timer task, including the wrap
                // back to 0.
                fragment.mViewPager.setCurrentItem(msg.arg1);
            }
        }
    }

    private void initData() {
        // The no-argument Handler constructor binds to the current thread's Looper. That is why
        // this must run on the main thread before the carousel timer posts to it.
        mHandler = new MsgHandler(this);
        // The model gets this fragment as its TeacherView and calls the show* methods below with
        // the loaded data.
        mModel = new TeacherStudyIndexModel(getContext(), this);
    }

    /**
     * Inflating with a null parent drops the root layout params from the XML. addView then gives
     * each dot the LinearLayout's default wrap-content params.
     */
    @SuppressLint("InflateParams")
    private View initDot() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.carousel_dot, null);
    }

    private void initListener() {
        mTvAvatar.setOnClickListener(this);
        mUserInfoView.setOnClickListener(this);
        mQuickTestView.setOnClickListener(this);
        mWholePageView.setOnClickListener(this);
        mMockView.setOnClickListener(this);
        mAssessView.setOnClickListener(this);
        mOpenclassView.setOnClickListener(this);
        // The dots follow the scroll rather than onPageSelected. As soon as a swipe begins, the
        // index and the highlighted dot switch to the leftmost visible page.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the timer's starting point in step with manual swipes, so the next auto
                // slide goes on from the page the user left.
                mAutoCurrIndex = position;
                for (int i = 0; i < mLlDots.getChildCount(); i++) {
                    if (i == position) {
                        mLlDots.getChildAt(i).setSelected(true);
                    } else {
                        mLlDots.getChildAt(i).setSelected(false);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Needs mView to be inflated already. Every field found here is used later by initListener,
     * the click handler and the show* callbacks.
     */
    private void initView() {
        mTvAssessScore = mView.findViewById(R.id.score);
        mTvRank = mView.findViewById(R.id.rank);
        mUserInfoView = mView.findViewById(R.id.user_info_view);
        mQuickTestView = mView.findViewById(R.id.quick_test_view);
        mWholePageView = mView.findViewById(R.id.wholepage_view);
        mCarouselView = mView.findViewById(R.id.carousel_view_rl);
        mViewPager = mView.findViewById(R.id.viewpager);
        mTvAvatar = mView.findViewById(R.id.avatar);
        mTvExamCountDown = mView.findViewById(R.id.exam_count_down);
        mTvMockDescLine1 = mView.findViewById(R.id.mock_desc_line1);
        mTvMockDescLine2 = mView.findViewById(R.id.mock_desc_line2);
        mTvNoteName = mView.findViewById(R.id.note_name);
        mLlDots = mView.findViewById(R.id.carousel_dot_ll);
        mTvMockTip = mView.findViewById(R.id.tv_mock_tip);
        mStudyBackground = mView.findViewById(R.id.study_index_background);
        mLlNotesContainer = mView.findViewById(R.id.study_index_notes_container_ll);
        mMockView = mView.findViewById(R.id.mock_view);
        mAssessView = mView.findViewById(R.id.assess_view);
        mOpenclassView = mView.findViewById(R.id.openclass_view);
        mTvAssessNameLine1 = mView.findViewById(R.id.assess_name_line1);
        mTvAssessNameLine2 = mView.findViewById(R.id.assess_name_line2);
        mTvOpenclassNameLine = mView.findViewById(R.id.openclass_name_line);
        mBga = mView.findViewById(R.id.refresh_layout);
        mBga.setDelegate(this);
        // The second argument turns on load-more in the refresh header holder, but
        // onBGARefreshLayoutBeginLoadingMore declines it.
        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mBga.setRefreshViewHolder(normalRefreshViewHolder);

        // Delayed by 600 ms through mView.postDelayed, so it runs after this layout pass and not
        // during onCreateView.
        showMockGuideDelayed();
    }

    private void showMockGuide() {
        // Only the "sydw_study" exam category uses the guide flag. For any other category, the
        // stored flag is left untouched.
        if (!"sydw_study".equals(LoginModel.getExamCategory())) {
            return;
        }

        boolean showed = SharedUtil.getBoolean("isShowMockGuideSYDW");
        if (!showed && LoginModel.isLogin()) {
            if (mMockView != null) {
                // 如果没有显示新手遮罩 数据上注明已显示过蒙板
                SharedUtil.putData("isShowMockGuideSYDW", true);
            }
        }
    }

    /**
     * 初始化引导控件
     */
    public void showMockGuideDelayed() {
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showMockGuide();
            }
        }, 600);
    }

    /**
     * Tells the host, through message code 1, to show or hide a toolbar menu. The bundle carries
     * menu_type and show_state, and nothing is sent without a listener or a menu type.
     */
    private void showToolBarMenu(String menuType, boolean state) {
        if (mMsgListener != null && menuType != null) {
            Bundle bundle = new Bundle();
            bundle.putString("menu_type", menuType);
            bundle.putBoolean("show_state", state);
            mMsgListener.onMsgArrive(1, bundle);
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule new tasks, so any old timer is cancelled and
     * replaced. Without this, calling it again would stack a second five-second ticker on top of
     * the first. The first tick comes after 5000 ms and then one every 5000 ms.
     */
    private void startCarousel() {
        if (mTimer == null) {
            mTimer = new Timer();
        } else {
            mTimer.cancel();
            mTimer = new Timer();
        }
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = CAROUSEL_SLIDE;
                int currIndex = mAutoCurrIndex;
                // Wraps at the end. With 3 items and mAutoCurrIndex 2, currIndex becomes -1 and
                // arg1 becomes 0. With mAutoCurrIndex 0, arg1 becomes 1.
                if (currIndex == mModel.mCarouselWrittenList.size() - 1) {
                    currIndex = -1;
                }
                msg.arg1 = currIndex + 1;
                mHandler.sendMessage(msg);
            }
        }, 5000, 5000);
    }

    /**
     * Pops the view in and shakes it. Both scales go 0 → scaleSmall at 25% → scaleLarge at 50% and
     * hold to 75% → 1 at the end. Rotation swings between -shakeDegrees and +shakeDegrees every
     * tenth of the run and ends at 0. With the 2500 ms that showMockNewTip passes, each swing
     * lasts 250 ms, and the view reaches full size (1.0) at 1250 ms.
     */
    private void startShakeByProperty(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.25f, scaleSmall),
                Keyframe.ofFloat(.5f, scaleLarge),
                Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1f)
        );

        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.25f, scaleSmall),
                Keyframe.ofFloat(.5f, scaleLarge),
                Keyframe.ofFloat(0.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1f)
        );

        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -shakeDegrees),
                Keyframe.ofFloat(.2f, shakeDegrees),
                Keyframe.ofFloat(.3f, -shakeDegrees),
                Keyframe.ofFloat(.4f, shakeDegrees),
                Keyframe.ofFloat(.5f, -shakeDegrees),
                Keyframe.ofFloat(.6f, shakeDegrees),
                Keyframe.ofFloat(.7f, -shakeDegrees),
                Keyframe.ofFloat(.8f, shakeDegrees),
                Keyframe.ofFloat(.9f, -shakeDegrees),
                Keyframe.ofFloat(1f, 0f)
        );

        ObjectAnimator mHeartShakeAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate);
        mHeartShakeAnimator.setDuration(duration);
        mHeartShakeAnimator.start();

    }

    /**
     * Rebuilds one dot per carousel page and highlights the first. showCarouseView only calls it
     * with a non-empty list size, so child 0 exists. The carousel timer then restarts from
     * scratch.
     */
    public void initDots(int length) {
        mLlDots.removeAllViews();
        for (int i = 0; i < length; i++) {
            View view = initDot();
            mLlDots.addView(view);
        }
        mLlDots.getChildAt(0).setSelected(true);
        // Page 0 is set only once the ViewPager already has page views.
        if (mViewPager.getChildCount() > 0) {
            mViewPager.setCurrentItem(0, true);
        }
        startCarousel();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pulling down reloads every section through the model, which later calls
        // stopLoadAndRefreshData.
        mModel.getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, so only pull-to-refresh works on this page.
        return false;
    }

    @Override
    public void stopLoadAndRefreshData() {
        // Stops the pull-to-refresh spinner started by onBGARefreshLayoutBeginRefreshing.
        mBga.endRefreshing();
    }

    @Override
    public void onClick(View v) {
        // Each tappable area opens its own activity. Some pass an extra that tells the target
        // screen which variant to show.
        switch (v.getId()) {
            case R.id.avatar:
                Intent userIntent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(userIntent);
                break;
            case R.id.quick_test_view:
                Intent quickIntent = new Intent(getActivity(), MeasureDescriptionActivity.class);
                quickIntent.putExtra("paper_type", "auto");
                startActivity(quickIntent);
                break;
            case R.id.user_info_view:
                startActivity(new Intent(getActivity(), SYDWEvaluationActivity.class));
                break;
            case R.id.wholepage_view:
                Intent wholePageIntent = new Intent(getActivity(), CommonFragmentActivity.class);
                wholePageIntent.putExtra("from", "sydw_wholepage");
                startActivity(wholePageIntent);
                break;
            case R.id.mock_view:
                // Marks the mock tips as shown before the mock screen opens, then records the
                // "expand" mock click.
                SYDWMockTipCacheModel.setAllShowSts();
                Intent mockIntent = new Intent(getActivity(), MockPreActivity.class);
                mockIntent.putExtra("mock_type", "MOCK_JIAOSHI");
                startActivity(mockIntent);
                StatsQuizBank.mockClick(getContext(), "expand");
                break;
            case R.id.assess_view: {
                Intent assessIntent = new Intent(getActivity(), EstimateScoreListActivity.class);
                assessIntent.putExtra("teacher", true);
                startActivity(assessIntent);
                // Besides opening the list, the assessment tap sends an analytics event and a
                // tracking entry.
                HashMap<String, String> attr = new HashMap<>();
                attr.put("Action", "Evaluate");
                UmengManager.onEvent(getContext(), "Home", attr);
                StatisticsManager.track(getActivity(), "2.5-学习-点击估分进行时");
            }
            break;
            case R.id.openclass_view: {
                Intent intent = new Intent(getActivity(), OpenCoursActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Only a MainActivity host gets messages. Under any other activity, mMsgListener stays
        // null, and showComments and showToolBarMenu do nothing.
        if (activity instanceof MainActivity) {
            mMsgListener = (MainActivity) activity;
        }
        // Registered here and unregistered in onDestroy, so refreshUI can receive strings for the
        // whole fragment lifetime, even while its view is being recreated.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.recruit_fragment_study_index, container, false);
        // The order matters. initListener needs the views from initView, and initData creates
        // mModel and mHandler, which refresh and the carousel use later.
        initView();
        initListener();
        initData();
        setRootView(mView);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread, so no more slide messages reach a destroyed fragment.
        if (mTimer != null) {
            mTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void refreshUI(String msg) {
        if ("refreshEntryData".equals(msg)) {
            // While hidden, the broadcast is ignored, so no data is loaded for a page that is not
            // shown.
            if (isHidden()) {
                return;
            }
            mModel.getData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Drops any slide message queued while the fragment was hidden, so the pager does not
            // jump to an old target right after it is shown again.
            mHandler.removeMessages(CAROUSEL_SLIDE);
        }
    }

    @Override
    public void showMainView(boolean isVisible) {
        mStudyBackground.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCarouseView(List list) {
        // An empty or null list hides the whole carousel area but leaves the timer and adapter as
        // they were.
        if (list == null || list.size() == 0) {
            mCarouselView.setVisibility(View.GONE);
        } else {
            // The adapter and the size are set up only on the first non-empty list. Later lists
            // refresh the adapter, and rebuild the dots and timer when the page count changes.
            if (mCarouselAdapter == null) {
                // The adapter is bound to the model's mCarouselWrittenList and not to the passed
                // list. The list argument only supplies the page count here.
                mCarouselAdapter = new CarouselAdapter(getActivity(), mModel.mCarouselWrittenList);
                mViewPager.setAdapter(mCarouselAdapter);
                if (getActivity() == null)
                    return;
                int windowWidth = Utils.getWindowWidth(getActivity());
                // keep the 360:142 aspect ratio of the carousel
                int windowHeight = windowWidth * 142 / 360;
                LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(windowWidth, windowHeight);

                mCarouselView.setLayoutParams(viewPagerParams);
                initDots(list.size());
            } else {
                mCarouselAdapter.notifyDataSetChanged();
                if (getActivity() != null && mLlDots.getChildCount() != list.size()) {
                    initDots(list.size());
                }
            }
            mCarouselView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUserInfo(AssessmentM assessmentBean, String countDownStr) {
        // A null result returns early and keeps the score, rank and countdown already shown.
        if (assessmentBean == null)
            return;
        mTvAssessScore.setText(String.valueOf(assessmentBean.getScore()));
        // The rank rate is turned into a percentage string by Utils.rateToPercent, and a "%" sign
        // is added.
        String percentRank = Utils.rateToPercent(assessmentBean.getRank()) + "%";
        mTvRank.setText(percentRank);
        mTvExamCountDown.setText(countDownStr);
    }

    @Override
    public void showNoteHierarchy(ArrayList<TreeRespBean> hierarchy) {
        // An empty or null tree is skipped, so any note tree already built stays in the container.
        if (hierarchy == null || hierarchy.size() == 0) {
            return;
        }

        // Builds the note tree into mLlNotesContainer with TreeNoteHolder rows, using the "note"
        // type string.
        new TreeNoteManager(getContext(), mLlNotesContainer, "note")
                .setTreeList(hierarchy)
                .setHolder(TreeNoteHolder.class)
                .show();
    }

    @Override
    public void showMock(String title, boolean isMockDay, boolean isBookedMock) {
        // Syncs the stored flags with the server state. A mock day sets the stored mock-day flag.
        // Otherwise the mock-day flag is cleared, and the booked-mock flag follows isBookedMock.
        // Each flag is written only when its value changes.
        boolean mockDay = StudyIndexModel.isMockDay();
        if (isMockDay) {
            if (!mockDay) {
                StudyIndexModel.setIsMockDay(true);
            }
        } else {
            StudyIndexModel.setIsMockDay(false);
            boolean bookedMock = StudyIndexModel.isBookedMock();
            if (isBookedMock) {
                if (!bookedMock) {
                    StudyIndexModel.setIsBookedMock(true);
                }
            } else {
                if (bookedMock) {
                    StudyIndexModel.setIsBookedMock(false);
                }
            }
        }
    }

    /**
     * Shows the assessment entry, split over two lines at the first '#'. With no title, the entry
     * is hidden.
     */
    @Override
    public void showGuFen(String title) {
        if (TextUtils.isEmpty(title)) {
            mAssessView.setVisibility(View.GONE);
        } else {
            if (title.contains("#")) {
                mTvAssessNameLine1.setVisibility(View.VISIBLE);
                mTvAssessNameLine2.setVisibility(View.VISIBLE);

                // Only the first '#' splits. "A#B#C" gives "A" and "B#C", and "#X" gives an empty
                // first line and "X".
                int well = title.indexOf("#");
                String line1 = title.substring(0, well);
                String line2 = title.substring(well + 1, title.length());

                mTvAssessNameLine1.setText(line1);
                mTvAssessNameLine2.setText(line2);
            } else {
                // Without '#', the whole title goes on line one and line two is hidden.
                mTvAssessNameLine1.setVisibility(View.VISIBLE);
                mTvAssessNameLine2.setVisibility(View.GONE);
                mTvAssessNameLine1.setText(title);
            }
            mAssessView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showOpenclass(String title) {
        // An empty or null title hides the open-class entry, and any other title is shown on its
        // single line.
        if (TextUtils.isEmpty(title)) {
            mOpenclassView.setVisibility(View.GONE);
        } else {
            mTvOpenclassNameLine.setText(title);
            mOpenclassView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMockNewTip(int type) {
        // Type 0 hides the tip. Type 1 uses the today-mock picture and type 2 the new-mock
        // picture. Any other non-zero type shows the tip with its current background and still
        // plays the shake.
        mTvMockTip.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        if (type == 0) {
            return;
        }
        if (type == 1) {
            mTvMockTip.setBackgroundResource(R.drawable.ic_today_mock_tip);
        } else if (type == 2) {
            mTvMockTip.setBackgroundResource(R.drawable.ic_new_mock_tip);
        }
        // Pops in from scale 0 and shakes ±8 degrees for 2.5 s to draw the eye to the tip.
        startShakeByProperty(mTvMockTip, 0.3f, 1.0f, 8.0f, 2500);
    }

    @Override
    public void showComments(boolean visibility) {
        // Hands the choice to the host activity. Without a MainActivity host, nothing happens.
        if (mMsgListener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(ARGS_SHOW_COMMENTS, visibility);
            mMsgListener.onMsgArrive(SHOW_STUDY_INDEX_COMMENTS, bundle);
        }
    }

    @Override
    public String getNoteHierarchyType() {
        // Always "all" for this page.
        return "all";
    }
}
