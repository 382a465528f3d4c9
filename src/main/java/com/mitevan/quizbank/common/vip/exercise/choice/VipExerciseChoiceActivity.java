/*
 * Runs a timed VIP choice exercise on top of MeasureActivity. initData copies the type, level and
 * name from the launching Intent into VipExerciseChoiceModel, shows a loading bar and asks that
 * model for data, and setAdapter then builds the question pages from it. startTimer advances
 * mDuration and the toolbar title on each tick, and showAnswerSheet registers the open sheet as
 * mTimerListener so it receives the same ticks. The pause alert, the back alert and onDestroy stop
 * the timer. For the TYPE_FYTL type, showViewPager, dealOnPageSelected and showMenu share
 * mCurPagePosition to restrict swiping around the second page and to hide the answer sheet on the
 * first page.
 */
package com.mitevan.quizbank.common.vip.exercise.choice;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.TimerUtil;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.customui.ScrollExtendViewPager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.activity.MeasureActivity;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;
import com.mitevan.quizbank.common.vip.VipExerciseConstants;
import com.mitevan.quizbank.common.vip.exercise.fragment.VipExerciseAnswerSheetFragment;

import java.util.List;

public class VipExerciseChoiceActivity extends MeasureActivity {

    /**
     * Exercise-specific model, also handed to the answer sheet fragments in showAnswerSheet.
     */
    public VipExerciseChoiceModel mVipModel;
    /**
     * Set while the toast for a blocked swipe is on cooldown, so repeated blocked swipes within
     * 3000 ms show only one toast.
     */
    private boolean mIsFirstForbid;
    public TimerUtil mTimerUtil;
    private static final String TAG_FRAGMENT_ANSWER_SHEET = "tag_fragment_answer_sheet";

    @Override
    public void initData() {
        // Both the base-class mModel and mVipModel are built here; the Intent extras default to 0
        // or null when absent and are stored in mVipModel before getData() runs.
        mModel = new VipExerciseChoiceMeasureModel(this);
        mVipModel = new VipExerciseChoiceModel(this, this);
        mVipModel.mTypeId = getIntent().getIntExtra("type_id", 0);
        mVipModel.mLevel = getIntent().getIntExtra("level", 0);
        mVipModel.mTypeName = getIntent().getStringExtra("type_name");
        showProgressBarLoading();
        mVipModel.getData();

        mTimerUtil = new TimerUtil();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setAdapter(List<MeasureQuestionBean> questions) {
        // Reads mItemDirection and the paper name from mVipModel, so the model must already hold
        // them when the adapter is built.
        mAdapter = new VipExerciseChoiceAdapter(getSupportFragmentManager(), questions, mVipModel.mItemDirection, mVipModel.getExercisePaperName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base menu is built first, and the toolbar text styles are applied afterwards on each
        // menu creation.
        boolean result = super.onCreateOptionsMenu(menu);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(ContextUtil.getContext(), R.style.YGToolbarTextSize);
        toolbar.setSubtitleTextAppearance(ContextUtil.getContext(), R.style.YGToolbarSubtitle);
        return result;
    }

    public boolean isFYTL() {
        // Returns false while mVipModel is still null, so a call made before initData treats the
        // exercise as a normal type.
        return mVipModel != null && mVipModel.mTypeId == VipExerciseConstants.TYPE_FYTL;
    }

    @Override
    public void startTimer() {
        // The suggested time is formatted once, and each tick formats only the elapsed seconds;
        // the title shows the elapsed time and the subtitle shows "/" plus the suggestion.
        final String suggestTimeText = YaoguoDateUtils.formatSec(mVipModel.mSuggestTime);

        mTimerUtil.setListener(new TimerUtil.OnTimerListener() {
            @Override
            public void onTimerTick(long mSecond) {
                // mDuration counts ticks in the model, separately from the mSecond value the timer
                // reports.
                mVipModel.mDuration++;
                String durationText = YaoguoDateUtils.formatSec(mSecond);
                setTitleWithSubtitle(durationText, "/" + suggestTimeText);

                // Null until an answer sheet has been opened; after that, each formatted elapsed
                // time is forwarded to that sheet.
                if (mTimerListener != null) {
                    mTimerListener.tick(durationText);
                }
            }
        });

        mTimerUtil.start();
    }

    @Override
    public void showMenu(Menu menu) {
        // The menu is rebuilt on every invalidateOptionsMenu call, so it is cleared first to avoid
        // duplicated items.
        menu.clear();
        ActionBar actionBar = getSupportActionbar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ColorDrawable colorDrawable = new ColorDrawable();
        if (NightModeManager.isNightMode(this)) {
            colorDrawable.setColor(ContextCompat.getColor(this, R.color.night_mode_toolbar_background_color));
            actionBar.setBackgroundDrawable(colorDrawable);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.measure_night_mode_text_color));

            MenuItemCompat.setShowAsAction(menu.add("草稿纸").setIcon(
                    R.drawable.measure_night_mode_icon_scratch_pager), MenuItem.SHOW_AS_ACTION_ALWAYS);
            // The answer sheet item is left out only for a TYPE_FYTL exercise on its first page;
            // dealOnPageSelected invalidates the menu when a later page is selected, so the item
            // is re-evaluated then.
            if (!isFYTL() || mModel.mCurPagePosition != 0) {
                MenuItemCompat.setShowAsAction(menu.add("答题卡").setIcon(
                        R.drawable.measure_night_mode_icon_answersheet), MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            MenuItemCompat.setShowAsAction(menu.add("暂停").setIcon(
                    R.drawable.measure_night_mode_icon_pause), MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItemCompat.setShowAsAction(menu.add("其他").setIcon(
                    R.drawable.measure_night_mode_icon_other), MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            colorDrawable.setColor(ContextCompat.getColor(this, R.color.themecolor));
            actionBar.setBackgroundDrawable(colorDrawable);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.measure_daytime_mode_toolbar_title));

            MenuItemCompat.setShowAsAction(menu.add("草稿纸").setIcon(
                    R.drawable.measure_icon_scratch_paper), MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (!isFYTL() || mModel.mCurPagePosition != 0) {
                MenuItemCompat.setShowAsAction(menu.add("答题卡").setIcon(
                        R.drawable.measure_icon_answersheet), MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            MenuItemCompat.setShowAsAction(menu.add("暂停").setIcon(
                    R.drawable.measure_icon_pause), MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItemCompat.setShowAsAction(menu.add("其他").setIcon(
                    R.drawable.measure_icon_other), MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public void showPauseAlert() {
        // Stops the timer before the base class shows its pause dialog.
        mTimerUtil.stop();
        super.showPauseAlert();
    }

    @Override
    public void check() {
        // Checking is turned into leaving: the back alert replaces the base behaviour.
        showBackAlert();
    }

    private void showBackAlert() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // Not cancelable, so the user has to pick leave or continue, and the timer restarts only
        // through the continue button.
        alertDialog.setCancelable(false);
        alertDialog.show();

        Window window = alertDialog.getWindow();
        if (window == null) {
            return;
        }
        // The custom layout is set on the window after show(), once the dialog has its own
        // content, so the layout replaces that content.
        window.setContentView(R.layout.vip_exercise_back_alert);
        window.setBackgroundDrawableResource(R.color.transparency);

        LinearLayout pause_pop = (LinearLayout) window.findViewById(R.id.vip_exercise_back_pop_ll);
        TextView leave_view = (TextView) window.findViewById(R.id.vip_exercise_leave_tv);
        TextView continue_view = (TextView) window.findViewById(R.id.vip_exercise_continue_tv);

        if (NightModeManager.isNightMode(this)) {
            pause_pop.setBackgroundResource(R.drawable.vip_exercise_night_mode_pause_alert_logo_bg);
            leave_view.setBackgroundColor(ContextCompat.getColor(this, R.color.vip_exercise_report_red_night));
            continue_view.setBackgroundColor(ContextCompat.getColor(this, R.color.vip_exercise_report_green_night));
            leave_view.setTextColor(ContextCompat.getColor(this, R.color.vip_exercise_pause_alert_night_text_color));
            continue_view.setTextColor(ContextCompat.getColor(this, R.color.vip_exercise_pause_alert_night_text_color));
        } else {
            pause_pop.setBackgroundResource(R.drawable.vip_exercise_pause_alert_logo_bg);
            leave_view.setBackgroundColor(ContextCompat.getColor(this, R.color.vip_exercise_report_red));
            continue_view.setBackgroundColor(ContextCompat.getColor(this, R.color.vip_green));
            leave_view.setTextColor(ContextCompat.getColor(this, R.color.white));
            continue_view.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        leave_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Leaving finishes the activity without restarting the timer, and onDestroy then
                // stops it.
                finish();
            }
        });

        continue_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                mTimerUtil.start();
            }
        });

        // The timer stays stopped while the alert is open.
        mTimerUtil.stop();
    }

    @Override
    public void showAnswerSheet() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // A sheet already shown under the same tag is removed in the same transaction that shows
        // the new one.
        Fragment preFragment = getFragmentManager().findFragmentByTag(TAG_FRAGMENT_ANSWER_SHEET);
        if (preFragment != null) {
            ft.remove(preFragment);
        }

        // Both branches pass the same item list, flag and paper name and wire the same model,
        // pager and timer listener; only the fragment class differs.
        if (isFYTL()) {
            VipFYTLAnswerSheetFragment fragment =
                    VipFYTLAnswerSheetFragment.newInstance(mVipModel.mItemList, false, mVipModel.getExercisePaperName());
            fragment.mModel = mVipModel;
            fragment.mViewPager = mViewPager;
            // Registering the sheet as mTimerListener lets the ticks from startTimer update the
            // sheet's elapsed time.
            mTimerListener = fragment;
            fragment.show(ft, TAG_FRAGMENT_ANSWER_SHEET);
        } else {
            VipExerciseAnswerSheetFragment fragment =
                    VipExerciseAnswerSheetFragment.newInstance(mVipModel.mItemList, false, mVipModel.getExercisePaperName());
            fragment.mModel = mVipModel;
            fragment.mViewPager = mViewPager;
            mTimerListener = fragment;
            fragment.show(ft, TAG_FRAGMENT_ANSWER_SHEET);
        }
    }

    @Override
    public void showViewPager(List<MeasureQuestionBean> questionList) {
        super.showViewPager(questionList);
        if (isFYTL()) {
            // A TYPE_FYTL exercise starts with leftward swipes blocked on the first page.
            mViewPager.forbidLeft();

            mViewPager.setOnForbidListener(new ScrollExtendViewPager.OnForbidListener() {
                @Override
                public void onForbidDirection() {
                    // Fires only on the second page (position 1) and only when no toast was shown
                    // in the last 3000 ms; the Handler clears the flag afterwards. For example,
                    // two blocked swipes one second apart show one toast, and a third swipe four
                    // seconds later shows another.
                    if (!mIsFirstForbid && mModel.mCurPagePosition == 1) {
                        mIsFirstForbid = true;
                        Toast.makeText(VipExerciseChoiceActivity.this,
                                "你已经答对前一题了哦", Toast.LENGTH_SHORT).show();

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mIsFirstForbid = false;
                            }
                        }, 3000);
                    }
                }
            });
        }
    }

    @Override
    public void dealOnPageSelected(int position) {
        // Stored first, because showMenu and the forbid listener read mCurPagePosition.
        mModel.mCurPagePosition = position;
        // Selecting position 0 leaves both the menu and the swipe restriction as they were.
        if (isFYTL() && mModel.mCurPagePosition != 0) {
            // 显示/取消显示答题卡
            invalidateOptionsMenu();

            // 第二页限制滑动方向，其余页解除限制
            if (mModel.mCurPagePosition == 1) {
                mViewPager.forbidRight();
            } else {
                mViewPager.removeForbid();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer after the base teardown, so no further ticks update this activity's
        // title or its listener.
        mTimerUtil.stop();
    }

    public void scrollByPosition(int position) {
        // Lets the 翻译题 answer sheet jump to a question.
        mViewPager.setCurrentItem(position);
    }
}
