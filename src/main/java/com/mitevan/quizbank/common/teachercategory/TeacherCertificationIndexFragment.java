/*
 * Drives a study home page: it inflates the layout, finds its views and hands loading to a
 * TeacherStudyIndexModel, which pushes results back through the TeacherView callbacks for user
 * info, the estimate card, mock tips, the notes tree, open class and the carousel. A
 * pull-to-refresh and a "refreshEntryData" EventBus string both reload through the model's
 * getData, and stopLoadAndRefreshData closes the refresh header. The carousel slides itself
 * through a Timer thread that posts a message every 5 s to MsgHandler on the main thread, sharing
 * mAutoCurrIndex with the pager's scroll listener. Messages to the host go out only when it is
 * MainActivity, and onDestroy cancels the timer and unregisters from EventBus.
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

/**
 * Serves as its own click listener, as the model's TeacherView and as the refresh layout's
 * delegate.
 */
public class TeacherCertificationIndexFragment extends SYDWBaseFragment
        implements View.OnClickListener, TeacherView, BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final int CAROUSEL_SLIDE = 1;                // 自动轮播
    public static final int SHOW_STUDY_INDEX_COMMENTS = 2;      // 通知宿主页面显示学习首页评论
    /**
     * Key of the boolean carried in the bundle sent with SHOW_STUDY_INDEX_COMMENTS.
     */
    public static final String ARGS_SHOW_COMMENTS = "show_comments";

    private View mUserInfoView;
    private View mQuickTestView;
    public View mMockView;
    private View mAssessView;
    public View mOpenclassView;
    private View mWholePageView;
    public View mCarouselView;
    public View mTvMockTip;
    private View mStudyBackground;
    public ViewPager mViewPager;
    private RoundedImageView mTvAvatar;
    public TextView mTvExamCountDown;
    public TextView mTvMockDescLine1;
    public TextView mTvMockDescLine2;
    private TextView mTvNoteName;
    public TextView mTvAssessNameLine1;
    public TextView mTvAssessNameLine2;
    public TextView mTvOpenclassNameLine;
    private TextView mTvAssessScore;
    private TextView mTvRank;
    private LinearLayout mLlNotesContainer;
    private LinearLayout mLlDots;
    private CarouselAdapter mCarouselAdapter;
    private BGARefreshLayout mBga;

    /**
     * Created in the constructor so onDestroy has a timer to cancel even when the carousel never
     * started; startCarousel swaps in a fresh one.
     */
    private Timer mTimer;                                   // 自动轮播参数
    /**
     * Written by the page listener and read by the timer thread, so the next auto slide continues
     * from the page the user swiped to.
     */
    private volatile int mAutoCurrIndex = 0;                // 当前轮播页面

    /**
     * Created in initData on the main thread, so slide messages from the timer thread are handled
     * there.
     */
    private MsgHandler mHandler;                            // 定时处理handler
    /**
     * Loads the page data and reports back through the TeacherView methods; created in initData,
     * after the views exist.
     */
    private TeacherStudyIndexModel mModel;

    /**
     * Root view inflated in onCreateView; initView finds every child view through it.
     */
    private View mView;

    /**
     * Handles CAROUSEL_SLIDE messages on the thread that created it by moving the pager to page
     * arg1. It holds the fragment only weakly, so a queued message does not keep a destroyed
     * fragment alive.
     */
    public static class MsgHandler extends Handler {
        private WeakReference<Fragment> mFragment;

        private MsgHandler(Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TeacherCertificationIndexFragment fragment = (TeacherCertificationIndexFragment) this.mFragment.get();

            if (fragment != null) {
                // The move is skipped while the model's carousel list is empty; arg1 is the next
                // page worked out by the timer task in startCarousel.
                if (msg.what == CAROUSEL_SLIDE && fragment.mModel.mCarouselWrittenList.size() != 0) {
                    fragment.mViewPager.setCurrentItem(msg.arg1);
                }
            }
        }
    }

    /**
     * Host set in onCreate only when the activity is MainActivity; while it is null, every message
     * meant for the host is dropped.
     */
    private MsgListener mMsgListener;

    /**
     * The timer exists from construction on, so the cancel in onDestroy always has a timer to act
     * on.
     */
    public TeacherCertificationIndexFragment() {
        mTimer = new Timer();
    }

    /**
     * Runs last in onCreateView; the Handler constructor binds to the current thread's looper,
     * here the main thread.
     */
    private void initData() {
        mHandler = new MsgHandler(this);
        mModel = new TeacherStudyIndexModel(getContext(), this);
    }

    /**
     * Inflates one dot with no parent, so layout attributes on the dot's root are not applied;
     * initDots adds each result to mLlDots.
     */
    @SuppressLint("InflateParams")
    private View initDot() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.carousel_dot, null);
    }

    private void initListener() {
        mWholePageView.setOnClickListener(this);
        mQuickTestView.setOnClickListener(this);
        mMockView.setOnClickListener(this);
        mAssessView.setOnClickListener(this);
        mOpenclassView.setOnClickListener(this);
        mUserInfoView.setOnClickListener(this);
        mTvAvatar.setOnClickListener(this);

        // Scroll reports keep mAutoCurrIndex on the page the user moved to, so the next automatic
        // slide continues from there, and they select only the dot at that position.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, position is the page at the left edge, so the index follows the
                // finger as pages pass.
                mAutoCurrIndex = position;

                for (int index = 0; index < mLlDots.getChildCount(); index++) {
                    if (index == position) {
                        mLlDots.getChildAt(index).setSelected(true);
                    } else {
                        mLlDots.getChildAt(index).setSelected(false);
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
     * Finds every view before initListener wires them up, and makes this fragment the refresh
     * delegate with a normal refresh header.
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
     * Queues the guide check 600 ms later on the root view's message queue, so it runs on the main
     * thread after setup.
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
     * Acts only for the "sydw_study" category; for a signed-in user whose mock view exists it sets
     * the "isShowMockGuideSYDW" flag, and later calls find it set and do nothing.
     */
    private void showMockGuide() {
        if (!"sydw_study".equals(LoginModel.getExamCategory())) {
            return;
        }

        boolean showed = SharedUtil.getBoolean("isShowMockGuideSYDW");
        if (!showed) {
            if (LoginModel.isLogin() && mMockView != null) {
                SharedUtil.putData("isShowMockGuideSYDW", true);
            }
        }
    }

    /**
     * 通知宿主页面切换工具栏菜单的显示状态
     */
    private void showToolBarMenu(String menuType, boolean state) {
        // The request is dropped when there is no host or no menu type; otherwise the host gets
        // message code 1 with the menu type and its visibility.
        if (mMsgListener == null || menuType == null) {
            return;
        }

        Bundle menuBundle = new Bundle();
        menuBundle.putString("menu_type", menuType);
        menuBundle.putBoolean("show_state", state);
        mMsgListener.onMsgArrive(1, menuBundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer thread from posting slides after the fragment is gone; the
        // unregister pairs with the register in onCreate.
        mTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other host type leaves mMsgListener null.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            mMsgListener = (MainActivity) activity;
        }
        // Registration lasts until onDestroy, so refreshUI receives events for the fragment's
        // whole life, including while hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, slide messages still queued are dropped so the pager does not
        // jump through them; the timer keeps posting new ones.
        if (!hidden) {
            mHandler.removeMessages(CAROUSEL_SLIDE);
            return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initView finds the views that initListener wires up, and initData creates
        // the handler and model that later callbacks use.
        mView = inflater.inflate(R.layout.certificate_fragment_study_index, container, false);
        initView();
        initListener();
        initData();
        setRootView(mView);
        return mView;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Each pull reloads through the model; the header stays open until stopLoadAndRefreshData
        // is called.
        mModel.getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false leaves load-more unhandled on this page.
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the estimate case fills this map, as the attribute of its analytics event.
        HashMap<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.user_info_view:
                startActivity(new Intent(getActivity(), SYDWEvaluationActivity.class));
                break;
            case R.id.quick_test_view:
                intent = new Intent(getActivity(), MeasureDescriptionActivity.class);
                intent.putExtra("paper_type", "auto");
                startActivity(intent);
                break;
            case R.id.avatar:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.wholepage_view:
                intent = new Intent(getActivity(), CommonFragmentActivity.class);
                intent.putExtra("from", "sydw_wholepage");
                startActivity(intent);
                break;
            case R.id.mock_view:
                // Calls setAllShowSts on the tip cache before opening the mock screen with type
                // MOCK_JIAOSHI, then logs the click.
                SYDWMockTipCacheModel.setAllShowSts();
                intent = new Intent(getActivity(), MockPreActivity.class);
                intent.putExtra("mock_type", "MOCK_JIAOSHI");
                startActivity(intent);
                StatsQuizBank.mockClick(getContext(), "expand");
                break;
            case R.id.assess_view:
                intent = new Intent(getActivity(), EstimateScoreListActivity.class);
                // The estimate list opened from here gets the "teacher" extra set to true.
                intent.putExtra("teacher", true);
                startActivity(intent);
                // After the list starts, the tap is reported to two analytics services.
                map.put("Action", "Evaluate");
                UmengManager.onEvent(getContext(), "Home", map);
                StatisticsManager.track(getActivity(), "2.5-学习-点击估分进行时");
                break;
            case R.id.openclass_view:
                startActivity(new Intent(getActivity(), OpenCoursActivity.class));
                break;
            default:
        }
    }

    @Override
    public void showComments(boolean isShow) {
        // Without a MainActivity host the request is dropped.
        if (mMsgListener == null) {
            return;
        }

        // The host reads the flag under ARGS_SHOW_COMMENTS when it gets message
        // SHOW_STUDY_INDEX_COMMENTS.
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARGS_SHOW_COMMENTS, isShow);
        mMsgListener.onMsgArrive(SHOW_STUDY_INDEX_COMMENTS, bundle);
    }

    @Override
    public void showGuFen(String assessName) {

        // A null or empty name hides the whole estimate card.
        if (TextUtils.isEmpty(assessName)) {
            mAssessView.setVisibility(View.GONE);
            return;
        }

        if (assessName.contains("#")) {

            mTvAssessNameLine1.setVisibility(View.VISIBLE);
            mTvAssessNameLine2.setVisibility(View.VISIBLE);

            // "#"前后分两行显示
            int index = assessName.indexOf("#");
            // Splits at the first "#" only: "Score#Live" gives "Score" and "Live", while "a#b#c"
            // gives "a" and "b#c".
            String line1 = assessName.substring(0, index);
            String line2 = assessName.substring(index + 1, assessName.length());

            mTvAssessNameLine1.setText(line1);
            mTvAssessNameLine2.setText(line2);
        } else {

            // A name without "#" fills line one and hides line two.
            mTvAssessNameLine1.setVisibility(View.VISIBLE);
            mTvAssessNameLine2.setVisibility(View.GONE);

            mTvAssessNameLine1.setText(assessName);
        }

        // The card is made visible only after its text is set.
        mAssessView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoteHierarchy(ArrayList<TreeRespBean> beans) {
        // Null or empty data leaves the notes already shown in place.
        if (beans == null || beans.size() == 0) {
            return;
        }

        // Each call builds a new manager over the notes container, with type "note" and
        // TreeNoteHolder rows.
        TreeNoteManager treeNoteManager = new TreeNoteManager(getContext(), mLlNotesContainer, "note");
        treeNoteManager.setTreeList(beans)
                .setHolder(TreeNoteHolder.class)
                .show();
    }

    @Override
    public String getNoteHierarchyType() {
        // Reports "all" as the note hierarchy type this view asks for.
        return "all";
    }

    @Override
    public void showOpenclass(String textContent) {
        // Empty text hides the open class card; otherwise the text goes on its one line.
        if (TextUtils.isEmpty(textContent)) {
            mOpenclassView.setVisibility(View.GONE);
        } else {
            mTvOpenclassNameLine.setText(textContent);
            mOpenclassView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUserInfo(AssessmentM model, String countDown) {
        // A null model leaves the old score, rank and countdown on screen.
        if (model == null) {
            return;
        }

        mTvAssessScore.setText(String.valueOf(model.getScore()));

        // The rank passes through Utils.rateToPercent and then gets a "%" suffix.
        String percent = Utils.rateToPercent(model.getRank()) + "%";
        mTvRank.setText(percent);
        mTvExamCountDown.setText(countDown);
    }

    /**
     * EventBus's default thread mode delivers the event on the thread that posted it.
     */
    @Subscribe
    public void refreshUI(String event) {

        // Only "refreshEntryData" triggers a reload, and only while the fragment is not hidden.
        if ("refreshEntryData".equals(event) && !isHidden()) {

            // 刷新首页数据
            mModel.getData();
        }
    }

    @Override
    public void stopLoadAndRefreshData() {
        // Called back through TeacherView to close the header that a pull opened.
        mBga.endRefreshing();
    }

    @Override
    public void showMockNewTip(int mockNewType) {

        // Type 0 hides the tip; 1 and 2 pick a background, and any other non-zero type shows the
        // tip with whatever background it already has.
        mTvMockTip.setVisibility(mockNewType == 0 ? View.GONE : View.VISIBLE);

        if (mockNewType == 0) {
            return;
        }

        if (mockNewType == 1) {
            mTvMockTip.setBackgroundResource(R.drawable.ic_today_mock_tip);
        } else if (mockNewType == 2) {
            mTvMockTip.setBackgroundResource(R.drawable.ic_new_mock_tip);
        }

        // With these values the tip scales from 0 to 0.3 at 625 ms and to full size at 1250 ms,
        // while rotating between -8 and 8 degrees every 250 ms for 2.5 s.
        startShakeByProperty(mTvMockTip, 0.3f, 1f, 8, 2500);
    }

    @Override
    public void showMock(String mockName, boolean isMockDay, boolean isBookedMock) {
        // 同步缓存中的模考日与预约状态
        boolean mockDay = StudyIndexModel.isMockDay();
        // On a mock day the cached flag is written true only if it was false, and the booked flag
        // is left as it is. Otherwise the mock day flag is cleared, and the booked flag is written
        // only when it differs from the value passed in.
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
            } else if (bookedMock) {
                StudyIndexModel.setIsBookedMock(false);
            }
        }
    }

    @Override
    public void showMainView(boolean isShow) {
        // Shows or hides the page background view.
        mStudyBackground.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCarouseView(List list) {
        // A null or empty list hides the carousel.
        if (list == null || list.size() == 0) {
            mCarouselView.setVisibility(View.GONE);
            return;
        }

        if (mCarouselAdapter == null) {
            // 初始化轮播图适配器
            mCarouselAdapter = new CarouselAdapter(getActivity(), mModel.mCarouselWrittenList);
            mViewPager.setAdapter(mCarouselAdapter);

            // With no attached activity the method returns before sizing, dots and timer, leaving
            // the carousel's visibility as it was.
            if (getActivity() == null) {
                return;
            }

            // 动态设置View高度
            int mWindowWidth = Utils.getWindowWidth(getActivity());
            // The height keeps a 360:142 ratio to the screen width: a 1080-pixel width gives 1080
            // / 360 * 142 = 426 pixels.
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(mWindowWidth, (int) (mWindowWidth / 360.0 * 142));
            mCarouselView.setLayoutParams(l);

            initDots(list.size());
        } else {
            // Later calls notify the adapter, and rebuild the dots and timer when the page count
            // changes.
            mCarouselAdapter.notifyDataSetChanged();
            if (getActivity() != null && mLlDots.getChildCount() != list.size()) {
                initDots(list.size());
            }
        }

        mCarouselView.setVisibility(View.VISIBLE);
    }

    /**
     * Needs a size of at least 1, since it selects child 0; showCarouseView calls it only with a
     * non-empty list. It rebuilds the dots, returns to page 0 once the pager has page views, and
     * restarts the timer.
     */
    public void initDots(int size) {
        // 初始化dot点
        mLlDots.removeAllViews();
        for (int i = 0; i < size; i++) {
            mLlDots.addView(initDot());
        }
        mLlDots.getChildAt(0).setSelected(true);
        if (mViewPager.getChildCount() > 0) {
            mViewPager.setCurrentItem(0, true);
        }

        startCarousel();
    }

    /**
     * A cancelled Timer cannot schedule again, so a new one replaces it; cancelling the old one
     * also leaves just one task posting slides.
     */
    private void startCarousel() {
        // 初始化Timer用于轮播图定时轮播
        if (mTimer == null) {
            mTimer = new Timer();
        } else {
            mTimer.cancel();
            mTimer = new Timer();
        }

        // The task runs on the timer's own thread, first after 5 s and then every 5 s, and only
        // posts a message; the handler changes the page on the main thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = CAROUSEL_SLIDE;
                // 轮播图：自动轮播
                int currIndex = mAutoCurrIndex;
                // Wraps from the last page to the first: with 3 pages, index 2 becomes -1 so arg1
                // is 0, while index 0 gives arg1 1.
                if (currIndex == mModel.mCarouselWrittenList.size() - 1) {
                    currIndex = -1;
                }
                message.arg1 = currIndex + 1;

                mHandler.sendMessage(message);
            }
        }, 5000, 5000); // 每5s切换下一页
    }

    /**
     * Plays a pop-in and wobble on view: its scale goes from 0 to transScale at 25%, holds
     * noTransScale from 50% to 75% and ends at 1. Its rotation alternates between -rotate and
     * rotate every tenth of duration and returns to 0 at the end.
     */
    private void startShakeByProperty(final View view, final float transScale, final float noTransScale,
                                      final float rotate, long duration) {
        PropertyValuesHolder pvhScaleX =
                PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(.25f, transScale),
                        Keyframe.ofFloat(.5f, noTransScale),
                        Keyframe.ofFloat(.75f, noTransScale),
                        Keyframe.ofFloat(1f, 1f) // scaleX 1 after animation
                );
        PropertyValuesHolder pvhScaleY =
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(.25f, transScale),
                        Keyframe.ofFloat(.5f, noTransScale),
                        Keyframe.ofFloat(.75f, noTransScale),
                        Keyframe.ofFloat(1f, 1f) // scaleY 1 after animation
                );
        PropertyValuesHolder pvhRotation =
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0f, 0f),
                        Keyframe.ofFloat(.1f, -rotate),
                        Keyframe.ofFloat(.2f, rotate),
                        Keyframe.ofFloat(.3f, -rotate),
                        Keyframe.ofFloat(.4f, rotate),
                        Keyframe.ofFloat(.5f, -rotate),
                        Keyframe.ofFloat(.6f, rotate),
                        Keyframe.ofFloat(.7f, -rotate),
                        Keyframe.ofFloat(.8f, rotate),
                        Keyframe.ofFloat(.9f, -rotate),
                        Keyframe.ofFloat(1f, 0f) // rotation 0 after animation
                );
        ObjectAnimator anim =
                ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotation);
        anim.setDuration(duration);
        anim.start();
    }

}
