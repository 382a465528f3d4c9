/*
 * Shows a study index screen: a pull-to-refresh list laid out as a three-column grid, under a
 * header that holds an image carousel, a mock-exam entry and an open-class entry. initData creates
 * a StudyIndexBidModel with this fragment as its view. The model then calls back through
 * setAdapter, showCarousel, showMock, showOpenclass and setNoMore to fill the list and the header.
 * The carousel advances on a Timer whose task posts CAROUSEL_SLIDE messages to MsgHandler, which
 * moves the ViewPager. The page listener writes the shown page back into mAutoCurrIndex, so each
 * tick continues from wherever the user left it.
 */
package com.mitevan.quizbank.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseAnimationFragment;
import com.mitevan.lib_basic.customui.YGListView;
import com.mitevan.lib_course.coursecenter.activity.OpenCoursActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.activity.MainActivity;
import com.mitevan.quizbank.adapter.BidIndexPaperAdapter;
import com.mitevan.quizbank.adapter.CarouselAdapter;
import com.mitevan.quizbank.common.mock.activity.MockPreActivity;
import com.mitevan.quizbank.iview.IStudyBidView;
import com.mitevan.quizbank.model.business.StudyIndexBidModel;
import com.mitevan.quizbank.model.netdata.CarouselM;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>备考测碎片
 */

public class BidIndexFragment extends BaseAnimationFragment implements IStudyBidView,
        XRecyclerView.LoadingListener, View.OnClickListener {

    private View mView;
    private View mHeader;
    private YGListView lv_bid;
    private StudyIndexBidModel mModel;
    /**
     * Set by showCarousel. The timer task and the handler read its size to bound the slide index.
     */
    private List<CarouselM> carouselMList;
    private View carousel_view_rl;
    private ViewPager mViewPager;
    private LinearLayout mLlDots;
    private CarouselAdapter mCarouselAdapter;
    /**
     * Page last reported by onPageScrolled. The timer task computes the next page from it and
     * wraps it to -1 at the last page.
     */
    private int mAutoCurrIndex = 0;
    /**
     * Created together with the carousel adapter on the first non-empty showCarousel, and null
     * before that.
     */
    private MsgHandler mHandler;
    /**
     * A new Timer replaces this on each startCarousel call; onPause cancels it and sets it back to
     * null.
     */
    private Timer mTimer;
    private View mShenLunMockView;
    private TextView mock_tv;
    private TextView mock_desc_line1;
    private View mOpenclassView;
    private TextView openclassNameLine;
    /**
     * Set in onAttach by a cast, so the host must be a MainActivity; initView and initDot inflate
     * with it.
     */
    private MainActivity mainActivity;

    //轮播
    private static final int CAROUSEL_SLIDE = 1;

    /**
     * Holds the fragment only through a WeakReference, so queued slide messages don't keep it
     * reachable. On CAROUSEL_SLIDE it moves the pager to msg.arg1 while the carousel list is
     * non-empty.
     */
    public static class MsgHandler extends Handler {

        private WeakReference<Fragment> mFragment;

        private MsgHandler(Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        @SuppressLint("CommitPrefEdits")
        public void handleMessage(Message msg) {
            // The only construction is in showCarousel with this fragment, so the cast matches.
            BidIndexFragment bidIndexFragment = (BidIndexFragment) mFragment.get();
            if (bidIndexFragment != null) {
                switch (msg.what) {
                    case CAROUSEL_SLIDE:
                        if (bidIndexFragment.carouselMList.size() != 0) {
                            bidIndexFragment.mViewPager.setCurrentItem(msg.arg1);
                        }
                        break;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_study_index_bid, container, false);
        setRootView(mView);

        // The views must exist before initData, because the model's callbacks write into lv_bid
        // and the header views.
        initView();
        initData();

        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        //登录后加载数据
        if (LoginModel.isLogin()) {
            mModel.getData();
        }
        // The adapter exists only after a non-empty showCarousel. This restarts the timer that
        // onPause cancelled.
        if (mCarouselAdapter != null) {
            startCarousel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops future ticks and drops queued slides, so the pager doesn't move while the fragment
        // is paused.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(CAROUSEL_SLIDE);
        }
    }

    private void initView() {

        // Inflated with no parent; the list lays it out once it is added as the header.
        mHeader = LayoutInflater.from(mainActivity).inflate(R.layout.fragment_study_index_bid_header, null);
        lv_bid = (YGListView) findViewById(R.id.lv_bid);
        lv_bid.addHeaderView(mHeader);
        lv_bid.setLoadingListener(this);
        // Only pull-to-refresh reaches the model, through onRefresh; onLoadMore is not triggered
        // here.
        lv_bid.setLoadingMoreEnabled(false);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        lv_bid.setLayoutManager(layoutManager);

        initHeaderView();
    }

    private void initHeaderView() {
        carousel_view_rl = mHeader.findViewById(R.id.carousel_view_rl);
        mViewPager = (ViewPager) mHeader.findViewById(R.id.viewpager);
        mLlDots = (LinearLayout) mHeader.findViewById(R.id.carousel_dot_ll);

        // When the finger lifts, the timer restarts, so the next automatic slide comes a full 6000
        // ms after a manual swipe. Returning false lets the ViewPager still handle the touch.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    startCarousel();
                }
                return false;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mAutoCurrIndex = position;

                // set display
                for (int i = 0; i < mLlDots.getChildCount(); i++) {
                    // Exactly one dot is selected, the one matching the page. initDots builds one
                    // dot per carousel item, so the indexes line up.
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

        mShenLunMockView = mHeader.findViewById(R.id.shenlun_mock_view);
        mShenLunMockView.setOnClickListener(this);
        mock_tv = (TextView) mHeader.findViewById(R.id.mock_tv);
        mock_desc_line1 = (TextView) mHeader.findViewById(R.id.mock_desc_line1);

        mOpenclassView = mHeader.findViewById(R.id.openclass_view);
        mOpenclassView.setOnClickListener(this);
        openclassNameLine = (TextView) mHeader.findViewById(R.id.openclass_name_line);
    }

    private void initData() {
        mModel = new StudyIndexBidModel(mainActivity, this);
        mModel.getData();

        // This runs after getData; the model handles the carousel data in its own call.
        mModel.dealWrittenCarouselData();
    }

    @Override
    public void onLoadMore() {
        mModel.loadMore();
    }

    @Override
    public void onRefresh() {
        mModel.refresh();
    }

    /**
     * 刷新试卷List
     */
    public void refreshBidPaperList() {
        // Clears the model's flag before reloading. Other screens can call this to refresh the
        // paper list.
        mModel.isRefreshList = false;
        mModel.getData();
    }

    @Override
    public void setNoMore(boolean noMore) {
        lv_bid.setNoMore(noMore);
    }

    @Override
    public void setAdapter(BidIndexPaperAdapter adapter) {
        lv_bid.setAdapter(adapter);
    }

    @Override
    public void resetListView() {
        lv_bid.reset();
    }

    @Override
    public void showList(boolean canShow) {
        lv_bid.setVisibility(canShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCarousel(List<CarouselM> carouselMList) {
        // A null or empty list hides the whole carousel area and leaves the adapter and timer as
        // they were.
        if (carouselMList == null || carouselMList.size() == 0) {
            carousel_view_rl.setVisibility(View.GONE);
            return;
        }

        carousel_view_rl.setVisibility(View.VISIBLE);
        this.carouselMList = carouselMList;
        // The first non-empty list builds the handler, size, adapter and dots. Later lists only
        // notify the existing adapter.
        if (mCarouselAdapter == null) {
            mHandler = new MsgHandler(this);
            int windowWidth = Utils.getWindowWidth(getActivity());
            // The multiplication runs first. A width of 1080 gives 1080 * 142 / 360 = 426 px. A
            // width of 1000 gives 394 px.
            int carouselHeight = windowWidth * 142 / 360;
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(windowWidth, carouselHeight);
            carousel_view_rl.setLayoutParams(layoutParams);

            mCarouselAdapter = new CarouselAdapter(getActivity(), this.carouselMList);
            mViewPager.setAdapter(mCarouselAdapter);
            // initDots also starts the timer, so the carousel begins sliding once it has data.
            initDots(carouselMList.size());
        } else {
            mCarouselAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMock(String mockTitle) {
        if (TextUtils.isEmpty(mockTitle)) {
            mShenLunMockView.setVisibility(View.GONE);
        } else {
            // replaceAll takes a regex, and '#' is literal there: "A#B" becomes "A", a line break,
            // then "B" in the description.
            if (mockTitle.contains("#"))
                mockTitle = mockTitle.replaceAll("#", "\n");
            mock_desc_line1.setText(mockTitle);
            mShenLunMockView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showOpenclass(String openclassName) {
        if (TextUtils.isEmpty(openclassName)) {
            mOpenclassView.setVisibility(View.GONE);
        } else {
            openclassNameLine.setText(openclassName);
            mOpenclassView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so any existing one is cancelled and replaced.
     * The task first runs after 6000 ms and then every 6000 ms, on the timer's own thread.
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
                // Wraps to the first page: with 3 items, index 2 becomes -1 and arg1 is 0, while
                // index 0 gives arg1 1.
                if (mAutoCurrIndex == carouselMList.size() - 1) {
                    mAutoCurrIndex = -1;
                }
                msg.arg1 = mAutoCurrIndex + 1;

                // The pager is not touched from the timer thread; the handler applies the change
                // on its own thread.
                mHandler.sendMessage(msg);
            }
        }, 6000, 6000);
    }

    /**
     * dotsSize must be at least 1 because child 0 is selected. showCarousel only calls this with a
     * non-empty list.
     */
    public void initDots(int dotsSize) {
        mLlDots.removeAllViews();
        for (int i = 0; i < dotsSize; i++) {
            mLlDots.addView(initDot());
        }

        mLlDots.getChildAt(0).setSelected(true);
        // Scrolls back to the first page only when the pager already holds page views.
        if (mViewPager.getChildCount() > 0) {
            mViewPager.setCurrentItem(0, true);
        }
        // 重新开始轮播
        startCarousel();
    }

    @SuppressLint("InflateParams")
    private View initDot() {
        return LayoutInflater.from(mainActivity).inflate(R.layout.carousel_dot, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The mock entry opens MockPreActivity with "mock_type" set to "mock"; the open-class
        // entry opens OpenCoursActivity.
        if (id == R.id.shenlun_mock_view) {
            Intent intent = new Intent(getActivity(), MockPreActivity.class);
            intent.putExtra("mock_type", "mock");
            startActivity(intent);
        } else if (id == R.id.openclass_view) {
            startActivity(new Intent(getActivity(), OpenCoursActivity.class));
        }
    }
}
