/*
 * Shows a home screen with pull-to-refresh, an auto-sliding banner carousel, mock, score-estimate
 * and open-class tiles, and a three-column paper grid. onCreateView must run first, because it
 * finds the views, wires the listeners and builds the handler and model that the later callbacks
 * use. Data is requested from the model on resume, when the fragment is shown again, and on
 * pull-down. The model's results arrive through the view callbacks this fragment implements. A
 * Timer thread picks the next carousel page every five seconds and posts it to MsgHandler, which
 * moves the ViewPager on the main thread.
 */
package com.mitevan.quizbank.common.shiyedanwei.fragment;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_course.coursecenter.activity.OpenCoursActivity;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.adapter.CarouselAdapter;
import com.mitevan.quizbank.common.estimatescore.activity.EstimateScoreListActivity;
import com.mitevan.quizbank.common.mock.activity.MockPreActivity;
import com.mitevan.quizbank.common.shiyedanwei.adapter.CompetencePaperAdapter;
import com.mitevan.quizbank.common.shiyedanwei.base.SYDWBaseFragment;
import com.mitevan.quizbank.common.shiyedanwei.iview.ISYDWCompetenceIndexView;
import com.mitevan.quizbank.common.shiyedanwei.model.SYDWCompetenceIndexModel;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SYDWCompetenceIndexFragment extends SYDWBaseFragment implements View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, ISYDWCompetenceIndexView {

    /** 首页轮播自动切换页面 */
    private static final int CAROUSEL_SLIDE = 1;
    public View mMockView;
    private View mStudyBackground; // 白色背景
    public View mCarouselView; // 轮播图父容器
    public ViewPager mViewPager;
    public TextView mTvMockDescLine1;
    public TextView mTvMockDescLine2;
    private TextView mTvAssessNameLine1; // 估分名称
    private TextView mTvAssessNameLine2; // 估分名称
    private LinearLayout mLlDots;
    private View mAssessView;
    private RecyclerView mLv;
    private View mOpenclassView;
    private TextView mTvOpenclassNameLine;
    private View mView;
    /**
     * Page last reported by onPageScrolled. It is volatile because the Timer thread reads it to
     * choose the next page.
     */
    private volatile int mAutoCurrIndex = 0;
    /**
     * startCarousel replaces this timer rather than reusing it. It is null after onDestroyView.
     */
    private Timer mTimer = new Timer();
    private MsgHandler mHandler;
    private BGARefreshLayout mBga;
    /**
     * Null until showCarouseView first gets non-empty data for the current view.
     */
    private CarouselAdapter mCarouselAdapter;
    private SYDWCompetenceIndexModel mModel;
    /**
     * Static, and holds the fragment only weakly, so queued messages don't keep a destroyed
     * fragment reachable. Once the fragment is collected, handleMessage does nothing.
     */
    public static class MsgHandler extends Handler{
        private WeakReference<Fragment> mFragment;

        private MsgHandler(Fragment fragment){
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast holds because the handler is only built with this fragment, in initData.
            SYDWCompetenceIndexFragment fragment = (SYDWCompetenceIndexFragment) mFragment.get();

            if (fragment != null) {
                if (msg.what == CAROUSEL_SLIDE) {
                    // Skips the slide while the model's carousel list is empty, so the pager is
                    // never moved with no pages.
                    if (fragment.mModel.mCarouselWrittenList.size() != 0) {
                        fragment.mViewPager.setCurrentItem(msg.arg1);
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread, so the no-argument Handler binds to the main looper. The model
     * receives this fragment as its view.
     */
    private void initData(){
        mHandler = new MsgHandler(this);
        mModel = new SYDWCompetenceIndexModel(getContext(), this);
    }

    @SuppressLint("InflateParams")
    private View initDot() {
        // Inflated without a parent; initDots adds each dot to the dot row.
        return LayoutInflater.from(getActivity()).inflate(R.layout.carousel_dot, null);
    }

    /**
     * Uses the views found by initView, so it must run after it.
     */
    private void initListener() {
        mMockView.setOnClickListener(this);
        mAssessView.setOnClickListener(this);
        mOpenclassView.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                // Keeping this index current on every scroll makes the timer continue from the
                // page the user swiped to, not only from automatic slides.
                mAutoCurrIndex = position;

                // Selects only the dot at position, which is the leftmost visible page while a
                // swipe is in progress.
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

    private void initView() {
        mCarouselView = mView.findViewById(R.id.carousel_view_rl);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);

        mTvMockDescLine1 = (TextView) mView.findViewById(R.id.mock_desc_line1);
        mTvMockDescLine2 = (TextView) mView.findViewById(R.id.mock_desc_line2);

        mLlDots = (LinearLayout) mView.findViewById(R.id.carousel_dot_ll);
        mStudyBackground = mView.findViewById(R.id.study_index_background);
        mMockView = mView.findViewById(R.id.mock_view);

        mAssessView = mView.findViewById(R.id.assess_view);
        mTvAssessNameLine1 = (TextView) mView.findViewById(R.id.assess_name_line1);
        mTvAssessNameLine2 = (TextView) mView.findViewById(R.id.assess_name_line2);
        mLv = (RecyclerView) mView.findViewById(R.id.lv);
        mOpenclassView = mView.findViewById(R.id.openclass_view);
        mTvOpenclassNameLine = (TextView) mView.findViewById(R.id.openclass_name_line);

        // Three columns. The declared LinearLayoutManager type works because GridLayoutManager
        // extends it.
        LinearLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLv.setLayoutManager(layoutManager);

        mBga = (BGARefreshLayout) mView.findViewById(R.id.refresh_layout);
        // A pull-down calls onBGARefreshLayoutBeginRefreshing on this fragment.
        mBga.setDelegate(this);
        mBga.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.sydw_fragment_competence_index, container, false);
        initView();
        initListener();
        initData();
        setRootView(mView);
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads each time the fragment is shown again and drops slide messages queued while
            // it was hidden. The timer keeps posting new ones.
            mModel.getData();
            mHandler.removeMessages(CAROUSEL_SLIDE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.mock_view:
                intent = new Intent(getActivity(), MockPreActivity.class);
                // The extra values tell each target screen which mode to open in.
                intent.putExtra("mock_type", "institution");
                startActivity(intent);
                break;
            case R.id.assess_view:
                intent = new Intent(getActivity(), EstimateScoreListActivity.class);
                intent.putExtra("sydw",true);
                startActivity(intent);
                break;
            case R.id.openclass_view:
                startActivity(new Intent(getActivity(), OpenCoursActivity.class));
                break;
        }
    }

    @Override
    public void fullList(CompetencePaperAdapter adapter) {
        mLv.setVisibility(View.VISIBLE);
        mLv.setAdapter(adapter);
    }

    @Override
    public void stopLoadAndRefreshData() {
        // Ends the pull-down spinner once a load has finished.
        mBga.endRefreshing();
    }

    @Override
    public void showEmptyView() {

    }

    /**
     * Rebuilds one dot per carousel page, selects the first, rewinds the pager and restarts the
     * timer. size must be at least 1, because child 0 is dereferenced; showCarouseView returns
     * earlier for empty data.
     */
    public void initDots(int size) {
        mLlDots.removeAllViews();

        for (int i = 0; i < size; i++) {
            mLlDots.addView(initDot());
        }

        // 把第一个设置为选中状态.
        mLlDots.getChildAt(0).setSelected(true);

        // Rewinds only when the pager already has page views attached.
        if (mViewPager.getChildCount() > 0) {
            mViewPager.setCurrentItem(0, true);
        }

        startCarousel();
    }

    /**
     * 开始自动轮播.
     */
    private void startCarousel() {

        // A cancelled Timer rejects new tasks, so a fresh one is built each time. Cancelling the
        // old timer first stops two sliders from running at once.
        if (mTimer == null) {
            mTimer = new Timer();
        } else {
            mTimer.cancel();
            mTimer = new Timer();
        }

        // First slide after 5000 ms, then another every 5000 ms.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = CAROUSEL_SLIDE;

                // With 3 pages and current index 2, currIndex becomes -1 and arg1 becomes 0,
                // wrapping back to the first page. From index 0, arg1 is 1.
                int currIndex = mAutoCurrIndex;
                if (currIndex == (mModel.mCarouselWrittenList.size() - 1)) {
                    currIndex = -1;
                }

                msg.arg1 = currIndex + 1;
                // This runs on the Timer thread, so the page change is handed to the handler
                // instead of touching the ViewPager here.
                mHandler.sendMessage(msg); // 每隔5秒执行该方法.
            }
        }, 5 * 1000, 5 * 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false starts no load-more; only pull-down refresh loads data.
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Guards against a pull that arrives before initData has created the model.
        if (mModel == null) {
            return;
        }
        mModel.getData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Stops the timer so no slide is posted for a destroyed view, then clears slides already
        // queued.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(CAROUSEL_SLIDE);
        }
        // A recreated view gets a new adapter, dots and carousel timer.
        mCarouselAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while visible. A hidden fragment loads in onHiddenChanged when it is shown.
        if (!isHidden()) {
            mModel.getData();
        }
    }

    @Override
    public void showCarouseView(List data) {

        // Null or empty data hides the whole carousel and leaves the current adapter and timer as
        // they are.
        if (data == null || data.size() == 0) {
            mCarouselView.setVisibility(View.GONE);
            return;
        }

        // The adapter is created once and bound to the model's mCarouselWrittenList, not to data.
        // Later calls notify it of changes, and rebuild the dots and timer when the page count
        // changes.
        if (mCarouselAdapter == null) {
            mCarouselAdapter = new CarouselAdapter(getActivity(), mModel.mCarouselWrittenList);
            mViewPager.setAdapter(mCarouselAdapter);

            // Without an activity the window width can't be read, so sizing and dots are skipped
            // while the adapter stays set.
            if (getActivity() == null) {
                return;
            }

            int width = Utils.getWindowWidth(getActivity());
            // 轮播图宽高比 360:142
            int height = width * 142 / 360;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            mCarouselView.setLayoutParams(layoutParams);

            initDots(data.size());
        } else {
            mCarouselAdapter.notifyDataSetChanged();
            // Dots and timer are rebuilt only when the page count changes, for example from 3 dots
            // to 4 pages.
            if (getActivity() != null && mLlDots.getChildCount() != data.size()) {
                initDots(data.size());
            }
        }

        mCarouselView.setVisibility(View.VISIBLE);

    }

    @Override
    public void showMainView(boolean isVisable) {
        // Toggles the white background behind the tiles.
        mStudyBackground.setVisibility(isVisable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMock(String name) {
        // An empty name hides the mock tile. A '#' splits the text at its first occurrence, so
        // "A#B#C" shows "A" and "B#C". Without a '#', the whole name goes on line one and line two
        // is hidden.
        if (TextUtils.isEmpty(name)) {
            mMockView.setVisibility(View.GONE);
        } else {
            if (name.contains("#")) {
                mTvMockDescLine1.setVisibility(View.VISIBLE);
                mTvMockDescLine2.setVisibility(View.VISIBLE);

                int index = name.indexOf("#");

                String firstLine =  name.substring(0,index);
               String secondLine = name.substring(index+1,name.length());

                mTvMockDescLine1.setText(firstLine);
                mTvMockDescLine2.setText(secondLine);
            } else {
                mTvMockDescLine1.setVisibility(View.VISIBLE);
                mTvMockDescLine2.setVisibility(View.GONE);
                mTvMockDescLine1.setText(name);
            }

            mMockView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showGuFen(String name) {
        // Uses the same empty and first-'#' split rules as showMock, applied to the score-estimate
        // tile.
        if (TextUtils.isEmpty(name)) {
            mAssessView.setVisibility(View.GONE);
        } else {
            if (name.contains("#")) {
                mTvAssessNameLine1.setVisibility(View.VISIBLE);
                mTvAssessNameLine2.setVisibility(View.VISIBLE);

                int index = name.indexOf("#");

                String firstLine =  name.substring(0,index);
                String secondLine = name.substring(index+1,name.length());

                mTvAssessNameLine1.setText(firstLine);
                mTvAssessNameLine2.setText(secondLine);
            } else {
                mTvAssessNameLine1.setVisibility(View.VISIBLE);
                mTvAssessNameLine2.setVisibility(View.GONE);
                mTvAssessNameLine1.setText(name);
            }

            mAssessView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showOpenclass(String name) {
        // The open-class tile has a single line, and an empty name hides it.
        if (TextUtils.isEmpty(name)) {
            mOpenclassView.setVisibility(View.GONE);
        } else {
            mTvOpenclassNameLine.setText(name);
            mOpenclassView.setVisibility(View.VISIBLE);
        }
    }
}
