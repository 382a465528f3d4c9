/*
 * Shows one timed essay mock paper: onCreate copies the paper id, duration and start time from the
 * intent into an SLMockPaperDetailModel and calls getData. The model is given this activity as its
 * view, and the view callbacks below read the model's fields (notice, material, item list,
 * duration) to fill the screen. startTimer turns the start time and a server time into one
 * countdown that first runs to the exam start and then, on the same timer, through the exam
 * duration. The timer is owned here and stopped in onDestroy.
 */
package com.mitevan.quizbank.common.shenlunmock.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mitevan.lib_basic.CommentDialog;
import com.mitevan.lib_basic.TimerUtil;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.shenlunmock.fragment.SLMockQuestionFragment;
import com.mitevan.quizbank.common.shenlunmock.iview.ISLMockPaperDetailView;
import com.mitevan.quizbank.common.shenlunmock.model.SLMockPaperDetailModel;

/**
 * 申论模拟卷：先取服务器时间开始倒计时，再取整卷；材料在上，题目一页一题
 */
public class SLMockPaperDetailActivity extends BaseActivity implements ISLMockPaperDetailView {

    /**
     * Created in onCreate with this activity as its view; every callback below reads its fields,
     * so none may run before onCreate.
     */
    private SLMockPaperDetailModel mModel;
    // 开考时间 yyyy-MM-dd HH:mm:ss
    private String mStartTime;
    /**
     * Signed offset from startTimer: below zero it is the seconds still to wait before the exam
     * starts, otherwise the seconds already spent in it; the tick listener sets it to 0 when the
     * wait ends.
     */
    private long mPassed;
    private TimerUtil mTimerUtil;

    private View mMainView;
    private TextView mTimeTv;
    private TextView mMaterialTv;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sl_mock_paper_detail);
        setTitle("申论模考");

        mMainView = findViewById(R.id.sl_mock_main);
        mTimeTv = (TextView) findViewById(R.id.sl_mock_time);
        mMaterialTv = (TextView) findViewById(R.id.sl_mock_material);
        mViewPager = (ViewPager) findViewById(R.id.sl_mock_viewpager);

        mStartTime = getIntent().getStringExtra("start_time");
        mModel = new SLMockPaperDetailModel(this, this);
        mModel.mPaperId = getIntent().getIntExtra("paper_id", 0);
        // 考试时长，单位秒
        mModel.mPaperDuration = getIntent().getIntExtra("duration", 0);
        mModel.getData();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its listener no longer writes to mTimeTv after the activity is
        // gone.
        if (mTimerUtil != null) mTimerUtil.stop();
        super.onDestroy();
    }

    @Override
    public void showMainView() {
        mMainView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoticePop() {
        // Skips the dialog while the activity is finishing, since showing a dialog on a window
        // that is going away can fail.
        if (isFinishing()) return;
        new CommentDialog.Builder(this).setTitle("答题须知").setContent(mModel.mPaperNoticeString)
                .setCancleVisible(false).setOkText("知道啦").show();
    }

    @Override
    public void showMaterialData() {
        // A null material is shown as empty text instead of being passed to Html.fromHtml.
        mMaterialTv.setText(Html.fromHtml(mModel.mPaperMaterialString == null ? "" : mModel.mPaperMaterialString));
    }

    @Override
    public void startTimer(String time) {
        // 负数：距离开考的秒数；否则已考的秒数
        mPassed = mModel.getSecondsByDateMinusServerTime(mStartTime, time);
        // Stops any earlier timer so a repeat call does not leave two timers writing to the same
        // TextView.
        if (mTimerUtil != null) mTimerUtil.stop();
        mTimerUtil = new TimerUtil();
        mTimerUtil.setIsCountdown(true);
        // Before the start the countdown is the wait, e.g. mPassed -120 gives 120; after the start
        // it is the time left, e.g. duration 3600 with mPassed 600 gives 3000.
        mTimerUtil.setCountdownLength(mPassed < 0 ? -mPassed : mModel.mPaperDuration - mPassed);
        mTimerUtil.setListener(new TimerUtil.OnTimerListener() {
            @Override
            public void onTimerTick(long remaining) {
                // Runs once, when the pre-start wait reaches zero; after mPassed is set to 0 this
                // branch no longer matches.
                if (mPassed < 0 && remaining == 0) {
                    // 开考了，改为倒计考试时长
                    mPassed = 0;
                    // Replacing remaining makes this tick display the full duration instead of 0,
                    // and the same value becomes the timer's new length.
                    remaining = mModel.mPaperDuration;
                    mTimerUtil.setCountdownLength(remaining);
                }
                // The label follows the sign of mPassed, so it switches from the wait text to the
                // remaining-time text on the tick where the exam starts.
                mTimeTv.setText((mPassed < 0 ? "距离开考 " : "剩余 ") + YaoguoDateUtils.formatSec(remaining));
            }
        });
        mTimerUtil.start();
    }

    @Override
    public void showViewPager() {
        // With this behavior only the visible page's fragment is resumed; the state adapter also
        // drops off-screen fragments and keeps only their saved state.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Builds a new fragment for each page it is asked for, from the item at the same
                // index plus that index.
                return SLMockQuestionFragment.newInstance(mModel.mItemList.get(position), position);
            }

            @Override
            public int getCount() {
                return mModel.mItemList.size();
            }
        });
    }
}
