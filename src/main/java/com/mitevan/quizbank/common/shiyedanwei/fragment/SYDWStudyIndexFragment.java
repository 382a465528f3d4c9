/*
 * Runs a study home page that fills its views from a model and opens other screens when tapped.
 * onCreateView binds the views, then the listeners, then creates the handler and the model, so
 * these exist before any callback uses them. Data is requested on resume, on unhide and on
 * pull-to-refresh, and the model answers through the show* callbacks. For the carousel, a
 * background Timer posts a message to the handler every five seconds, and the pager listener keeps
 * the current index and the selected dot in step with it. A MainActivity host is told through
 * MsgListener whether to show the comment entry.
 */
package com.mitevan.quizbank.common.shiyedanwei.fragment;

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
import com.mitevan.quizbank.common.shiyedanwei.iview.ISYDWStudyIndexView;
import com.mitevan.quizbank.common.shiyedanwei.model.SYDWStudyIndexModel;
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

public class SYDWStudyIndexFragment extends SYDWBaseFragment implements View.OnClickListener, ISYDWStudyIndexView, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Message code sent to the host by showComments, with the flag stored under
     * ARGS_SHOW_COMMENTS.
     */
    public static final int SHOW_STUDY_INDEX_COMMENTS = 2;
    public static final String ARGS_SHOW_COMMENTS = "show_comments";
    /**
     * Message code the carousel timer posts and MsgHandler handles. The teardown and unhide paths
     * remove pending messages by this code.
     */
    private static final int CAROUSEL_SLIDE = 1;
    public View mCarouselView;
    public ViewPager mViewPager;
    public TextView mTvOpenclassNameLine;
    public TextView mTvMockDescLine1;
    public TextView mTvMockDescLine2;
    public TextView mTvExamCountDown;
    public View mMockView;
    public View mOpenclassView;
    public View mTvMockTip;
    public TextView mTvAssessNameLine1;
    public TextView mTvAssessNameLine2;
    private View mView;
    private TextView mTvAssessScore;
    private TextView mTvRank;
    private View mUserInfoView;
    private View mQuickTestView;
    private View mWholePageView;
    private RoundedImageView mTvAvatar;
    private TextView mTvNoteName;
    private LinearLayout mLlDots;
    private LinearLayout mLlNotesContainer;
    private View mAssessView;
    private View mStudyBackground;
    private BGARefreshLayout mBga;
    private SYDWStudyIndexModel mModel;
    private CarouselAdapter mCarouselAdapter;

    /**
     * Index of the page last reported by the pager. MsgHandler advances from it, so a manual swipe
     * resets where the next auto slide starts.
     */
    private int mAutoCurrIndex = 0;
    /**
     * Cancelled and set to null in onDestroyView. startCarousel always replaces it, because a
     * cancelled java.util.Timer cannot take new tasks.
     */
    private Timer mTimer = new Timer();
    private MsgHandler mHandler;
    /**
     * Stays null unless the host activity is a MainActivity, and then showComments and
     * showToolBarMenu send nothing.
     */
    private MsgListener mMsgListener;

    /**
     * Runs after initView, so the model's callbacks find the views already bound.
     */
    private void initData() {
        mHandler = new MsgHandler(this);
        mModel = new SYDWStudyIndexModel(getContext(), this);
    }

    /**
     * Inflating with a null parent gives the dot no parent layout params. The LinearLayout sets
     * its own when addView is called.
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
        // onPageScrolled fires with the page at the left edge during a drag or a smooth scroll.
        // Both the auto index and the selected dot therefore follow the pager as it moves, not
        // only when it settles.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mAutoCurrIndex = position;
                for (int i = 0; i < mLlDots.getChildCount(); i++) {
                    if (i == position)
                        mLlDots.getChildAt(i).setSelected(true);
                    else
                        mLlDots.getChildAt(i).setSelected(false);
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
     * Binds every view by id and sets up pull-to-refresh with this fragment as its delegate. The
     * mock guide check is posted 600 ms later, after the view has been laid out.
     */
    private void initView() {
        mTvAssessScore = (TextView) mView.findViewById(R.id.score);
        mTvRank = (TextView) mView.findViewById(R.id.rank);
        mUserInfoView = mView.findViewById(R.id.user_info_view);
        mQuickTestView = mView.findViewById(R.id.quick_test_view);
        mWholePageView = mView.findViewById(R.id.wholepage_view);
        mCarouselView = mView.findViewById(R.id.carousel_view_rl);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        mTvAvatar = (RoundedImageView) mView.findViewById(R.id.avatar);
        mTvExamCountDown = (TextView) mView.findViewById(R.id.exam_count_down);
        mTvMockDescLine1 = (TextView) mView.findViewById(R.id.mock_desc_line1);
        mTvMockDescLine2 = (TextView) mView.findViewById(R.id.mock_desc_line2);
        mTvNoteName = (TextView) mView.findViewById(R.id.note_name);
        mLlDots = (LinearLayout) mView.findViewById(R.id.carousel_dot_ll);
        mTvMockTip = mView.findViewById(R.id.tv_mock_tip);
        mStudyBackground = mView.findViewById(R.id.study_index_background);
        mLlNotesContainer = (LinearLayout) mView.findViewById(R.id.study_index_notes_container_ll);
        mMockView = mView.findViewById(R.id.mock_view);
        mAssessView = mView.findViewById(R.id.assess_view);
        mOpenclassView = mView.findViewById(R.id.openclass_view);
        mTvAssessNameLine1 = (TextView) mView.findViewById(R.id.assess_name_line1);
        mTvAssessNameLine2 = (TextView) mView.findViewById(R.id.assess_name_line2);
        mTvOpenclassNameLine = (TextView) mView.findViewById(R.id.openclass_name_line);
        mBga = (BGARefreshLayout) mView.findViewById(R.id.refresh_layout);
        mBga.setDelegate(this);
        mBga.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        showMockGuideDelayed();
    }

    /**
     * 单位版，只显示一次
     */
    private void showMockGuide() {
        // Only the exam category "sydw_study" goes on.
        if (!"sydw_study".equals(LoginModel.getExamCategory())){
            return;
        }
        boolean showedMockGuide = SharedUtil.getBoolean("isShowMockGuideSYDW");

        // The stored flag is set to true only the first time the user is logged in while the mock
        // view exists. Later calls find it already set and do nothing.
        if (!showedMockGuide && LoginModel.isLogin() && mMockView != null) {
            SharedUtil.putData("isShowMockGuideSYDW", true);
        }
    }

    /**
     * 通知宿主页面显示或隐藏工具栏菜单
     */
    private void showToolBarMenu(String type, boolean state) {
        // Message code 1 carries the menu type and its visibility. The message is dropped when
        // there is no listener or the type is null.
        if (mMsgListener != null && type != null) {
            Bundle bundle = new Bundle();
            bundle.putString("menu_type", type);
            bundle.putBoolean("show_state", state);
            mMsgListener.onMsgArrive(1, bundle);
        }
    }

    /**
     * 启动轮播图
     */
    private void startCarousel() {
        // Any earlier timer is cancelled first, so repeated calls from initDots leave one slide
        // task running, not several.
        if (mTimer == null) {
            mTimer = new Timer();
        } else {
            mTimer.cancel();
            mTimer = new Timer();
        }

        // The first slide comes 5 s after the call, then one every 5 s.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread. The slide is posted to mHandler,
                // which was created in onCreateView on the main thread, so the index, the list and
                // the ViewPager are only touched there.
                Message msg = new Message();
                msg.what = CAROUSEL_SLIDE;

                mHandler.sendMessage(msg);
            }
        }, 5000, 5000);

    }

    /**
     * 抖动的动画效果
     *
     * @param view     View
     * @param small    1/4 处的缩放值
     * @param big      1/2 与 3/4 处的缩放值
     * @param degrees  摇动的角度
     * @param duration 持续时间
     */
    private void startShakeByProperty(View view, float small, float big, float degrees, long duration) {

        // Both scale axes grow from 0 to small at the first quarter and to big from half to three
        // quarters, then settle at 1. With the values from showMockNewTip (0.3, 1) the view pops
        // in from nothing.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(0.25f, small),
                Keyframe.ofFloat(0.5f, big),
                Keyframe.ofFloat(0.75f, big),
                Keyframe.ofFloat(1, 1f)
        );

        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(0.25f, small),
                Keyframe.ofFloat(0.5f, big),
                Keyframe.ofFloat(0.75f, big),
                Keyframe.ofFloat(1, 1f)
        );

        // Rotation flips between -degrees and +degrees at each tenth, nine swings in all, and
        // returns to 0. With 8 degrees over 2500 ms, each swing takes 250 ms.
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0.0f, 0f),
                Keyframe.ofFloat(0.1f, -degrees),
                Keyframe.ofFloat(0.2f, degrees),
                Keyframe.ofFloat(0.3f, -degrees),
                Keyframe.ofFloat(0.4f, degrees),
                Keyframe.ofFloat(0.5f, -degrees),
                Keyframe.ofFloat(0.6f, degrees),
                Keyframe.ofFloat(0.7f, -degrees),
                Keyframe.ofFloat(0.8f, degrees),
                Keyframe.ofFloat(0.9f, -degrees),
                Keyframe.ofFloat(1.0f, 0f)
        );

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate).setDuration(duration);
        animator.start();
    }

    /**
     * Rebuilds one dot per page and selects the first. Callers pass a non-empty count, so child 0
     * exists.
     */
    public void initDots(int dotsCount) {
        mLlDots.removeAllViews();
        for (int i = 0; i < dotsCount; i++) {
            mLlDots.addView(initDot());
        }
        mLlDots.getChildAt(0).setSelected(true);
        // The pager is moved back to page 0 only when it already holds page views. The timer is
        // then restarted so the next slide comes a full 5 s later.
        if (mViewPager.getChildCount() > 0)
            mViewPager.setCurrentItem(0, true);

        startCarousel();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh reloads everything, and stopLoadAndRefreshData ends the spinner.
        mModel.getData();
    }

    @Override
    public void onClick(View v) {
        // Each tappable view opens its own screen. The mock and assess entries also record
        // statistics events after starting the activity.
        switch (v.getId()) {
            case R.id.user_info_view:
                startActivity(new Intent(getActivity(), SYDWEvaluationActivity.class));
                break;
            case R.id.quick_test_view:
                Intent measure = new Intent(getActivity(), MeasureDescriptionActivity.class);
                measure.putExtra("paper_type", "auto");
                startActivity(measure);
                break;
            case R.id.wholepage_view:
                Intent allModule = new Intent(getActivity(), CommonFragmentActivity.class);
                allModule.putExtra("from", "sydw_wholepage");
                startActivity(allModule);
                break;
            case R.id.avatar:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.mock_view:
                // The model's tip statuses are updated before the mock screen opens.
                SYDWMockTipCacheModel.setAllShowSts();
                Intent intent = new Intent(getActivity(), MockPreActivity.class);
                intent.putExtra("mock_type", "institution");
                startActivity(intent);

                StatsQuizBank.mockClick(getContext(), "expand");
                break;
            case R.id.assess_view:
                Intent intent1 = new Intent(getActivity(), EstimateScoreListActivity.class);
                intent1.putExtra("sydw", true);
                startActivity(intent1);

                HashMap<String, String> params = new HashMap<>();
                params.put("Action", "Evaluate");
                UmengManager.onEvent(getContext(), "Home", params);
                StatisticsManager.track(getActivity(), "2.5-学习-点击估分进行时");
                break;
            case R.id.openclass_view:
                startActivity(new Intent(getActivity(), OpenCoursActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity)
            mMsgListener = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.sydw_fragment_study_index, container, false);
        initView();
        initListener();
        initData();
        setRootView(mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the timer to null lets startCarousel build a new one for the next view.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            // A slide already queued by the timer would otherwise reach a pager that is being torn
            // down.
            mHandler.removeMessages(CAROUSEL_SLIDE);
        }
        // A recreated view gets a new adapter, dots and carousel timer.
        mCarouselAdapter = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that was hidden reloads its data when shown again, and slides queued while it
        // was hidden are dropped.
        if (!hidden) {
            mModel.getData();
            mHandler.removeMessages(CAROUSEL_SLIDE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar is reloaded on every resume, so a change made in the user info screen shows
        // when the user comes back.
        LoginModel.setAvatar(getActivity(), mTvAvatar);
        // Hidden fragments also get onResume. They load on unhide instead, which avoids a second
        // request.
        if (!isHidden()) {
            mModel.getData();
        }
    }

    @Override
    public void showCarouseView(List carouselList) {
        // An empty or null list hides the whole carousel block.
        if (carouselList == null || carouselList.size() == 0) {
            mCarouselView.setVisibility(View.GONE);
            return;
        }

        // The adapter and size are set up only on the first non-empty list. Later lists notify the
        // adapter, and rebuild the dots and timer when the page count changes.
        if (mCarouselAdapter == null) {
            // The adapter is given the model's own list, not the argument. The argument supplies
            // only the page count for the dots.
            mCarouselAdapter = new CarouselAdapter(getActivity(), mModel.mCarouselWrittenList);
            mViewPager.setAdapter(mCarouselAdapter);
            if (getActivity() == null) {
                return;
            }
            int windowWidth = Utils.getWindowWidth(getActivity());
            // The height keeps a 360:142 ratio to the width. For example, a 1080 px window gives
            // 1080 * 142 / 360 = 426 px.
            int carouselHeight = windowWidth * 142 / 360;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(windowWidth, carouselHeight);
            mCarouselView.setLayoutParams(params);
            initDots(carouselList.size());
        } else {
            mCarouselAdapter.notifyDataSetChanged();
            // Dots and timer are rebuilt only when the page count differs from the current dot
            // count. For example, a refresh from 3 to 4 pages gives 4 dots and a restarted timer.
            if (getActivity() != null && mLlDots.getChildCount() != carouselList.size()) {
                initDots(carouselList.size());
            }
        }
        mCarouselView.setVisibility(View.VISIBLE);
    }

    /**
     * 通知宿主页面是否显示评论入口
     *
     * @param isShow boolean
     */
    @Override
    public void showComments(boolean isShow) {
        if (mMsgListener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(ARGS_SHOW_COMMENTS, isShow);
            mMsgListener.onMsgArrive(SHOW_STUDY_INDEX_COMMENTS, bundle);
        }
    }

    /**
     * 展示估分
     *
     * @param guFen 描述文案，以 # 分成两行
     */
    @Override
    public void showGuFen(String guFen) {
        // Null or empty text hides the whole assessment block.
        if (TextUtils.isEmpty(guFen)) {
            mAssessView.setVisibility(View.GONE);
            return;
        }

        // The text is split at the first "#" only. "a#b#c" gives "a" and "b#c", and "a#" gives "a"
        // and an empty second line.
        if (guFen.contains("#")) {
            mTvAssessNameLine1.setVisibility(View.VISIBLE);
            mTvAssessNameLine2.setVisibility(View.VISIBLE);
            int assessNameSeparate = guFen.indexOf("#");
            String assessNameLine1 = guFen.substring(0, assessNameSeparate);
            String assessNameLine2 = guFen.substring(assessNameSeparate + 1, guFen.length());
            mTvAssessNameLine1.setText(assessNameLine1);
            mTvAssessNameLine2.setText(assessNameLine2);
        } else {
            mTvAssessNameLine1.setVisibility(View.VISIBLE);
            mTvAssessNameLine2.setVisibility(View.GONE);
            mTvAssessNameLine1.setText(guFen);
        }

        mAssessView.setVisibility(View.VISIBLE);
    }

    /**
     * 控制页面显示和隐藏
     */
    @Override
    public void showMainView(boolean isShow) {
        mStudyBackground.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置测评日缓存
     *
     * @param desc     测评描述文案
     * @param isMock   今天是否是测评日
     * @param isBooked 测评日有没有预约过
     */
    @Override
    public void showMock(final String desc, boolean isMock, boolean isBooked) {
        // The stored flags are written only when their value changes. Here isMock=true and a
        // stored false sets the mock-day flag to true.
        boolean oldIsMockDayStsValue = StudyIndexModel.isMockDay();

        if (isMock) {
            if (!oldIsMockDayStsValue)
                StudyIndexModel.setIsMockDay(true);
        } else {
            // On a day without a mock, the mock-day flag is cleared and the booked flag is synced
            // to isBooked. For example, isBooked=false with a stored true clears the booked flag.
            StudyIndexModel.setIsMockDay(false);
            boolean oldBookedMockStsValue = StudyIndexModel.isBookedMock();
            if (isBooked) {
                if (!oldBookedMockStsValue)
                    StudyIndexModel.setIsBookedMock(true);
            } else if (oldBookedMockStsValue) {
                StudyIndexModel.setIsBookedMock(false);
            }
        }
    }

    /**
     * Called from initView, so the delay is measured from when the view is inflated.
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
     * 首页底部左侧提示区域：0 不显示，1 今天有模考，2 新测评通知
     */
    @Override
    public void showMockNewTip(int status) {
        // Any non-zero status shows the tip and plays the shake. A value other than 1 or 2 keeps
        // the background it had before.
        mTvMockTip.setVisibility(status == 0 ? View.GONE : View.VISIBLE);

        if (status == 0) {
            return;
        }

        if (status == 1) {
            mTvMockTip.setBackgroundResource(R.drawable.ic_today_mock_tip);
        } else if (status == 2) {
            mTvMockTip.setBackgroundResource(R.drawable.ic_new_mock_tip);
        }

        startShakeByProperty(mTvMockTip, 0.3f, 1f, 8f, 2500);
    }

    /**
     * 首页笔记区域
     *
     * @param notesList List<TreeRespBean>
     */
    @Override
    public void showNoteHierarchy(ArrayList<TreeRespBean> notesList) {
        // An empty or null list returns early and leaves notes already drawn in the container as
        // they were.
        if (notesList == null || notesList.size() == 0) {
            return;
        }

        // A new manager is built on each call and draws the tree into the notes container using
        // TreeNoteHolder.
        new TreeNoteManager(getContext(), mLlNotesContainer, "note")
                .setTreeList(notesList)
                .setHolder(TreeNoteHolder.class)
                .show();
    }

    /**
     * 首页底部公开课
     */
    @Override
    public void showOpenclass(String courseName) {
        // The open-class block shows only when there is a course name to display.
        if (TextUtils.isEmpty(courseName)) {
            mOpenclassView.setVisibility(View.GONE);
        } else {
            mTvOpenclassNameLine.setText(courseName);
            mOpenclassView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUserInfo(AssessmentM assessmentM, String examCountDown) {
        // A null assessment leaves the score, rank and countdown texts as they were.
        if (assessmentM == null) return;
        mTvAssessScore.setText(String.valueOf(assessmentM.getScore()));
        // The rank text is the helper's result with a "%" suffix added.
        String rank = Utils.rateToPercent(assessmentM.getRank()) + "%";
        mTvRank.setText(rank);
        mTvExamCountDown.setText(examCountDown);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means pull-up never starts a load-more.
        return false;
    }

    @Override
    public void stopLoadAndRefreshData() {
        mBga.endRefreshing();
    }

    /**
     * Static, holding the fragment only through a WeakReference, so queued slide messages do not
     * keep the fragment alive. Once the fragment has been collected, messages are ignored.
     */
    public static class MsgHandler extends Handler {
        private WeakReference<Fragment> mFragment;

        private MsgHandler(Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SYDWStudyIndexFragment fragment = (SYDWStudyIndexFragment) mFragment.get();
            if (fragment == null)
                return;
            // Slide messages are skipped while the model's carousel list is empty.
            if (msg.what == CAROUSEL_SLIDE && fragment.mModel.mCarouselWrittenList.size() != 0) {
                // This wraps the auto slide. With 3 pages and the current index at 2, the index
                // becomes -1, so the pager returns to the first page.
                if (fragment.mAutoCurrIndex == fragment.mModel.mCarouselWrittenList.size() - 1) {
                    fragment.mAutoCurrIndex = -1;
                }
                // Without animation flags this uses the pager's default smooth scroll, and
                // onPageScrolled then updates the index and the dots.
                fragment.mViewPager.setCurrentItem(fragment.mAutoCurrIndex + 1);
            }
        }
    }
}
