/*
 * Runs an objective-question practice. onCreate inflates the layout, registers the pager with the
 * base class and calls initData, which copies the intent extras into a MeasureModel and starts
 * loading. showViewPager then builds the MeasureAdapter, hooks page changes and starts a
 * one-second count-up timer. Each tick writes the elapsed time to the title and, once the answer
 * sheet has been opened, to that sheet. Pausing, leaving the screen and destruction stop the
 * timer; onResume restarts it unless the pause dialog is still up. The back key and the home
 * button both go through check.
 */
package com.mitevan.quizbank.common.measure.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;

import com.mitevan.lib_basic.ClickManager;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.YaoguoDateUtils;
import com.mitevan.lib_basic.customui.ScrollExtendViewPager;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.adapter.MeasureAdapter;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;
import com.mitevan.quizbank.common.measure.fragment.MeasureAnswerSheetFragment;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.measure.scratch.PathInfo;
import com.mitevan.quizbank.common.measure.view.IMeasureView;

import java.util.List;

/**
 * 客观题练习：一页一题，正计时；答题卡交卷后打开报告
 */
public class MeasureActivity extends MeasureBaseActivity implements IMeasureView {

    /**
     * 答题卡等需要每秒收到用时文字的界面
     */
    public interface TimerListener {
        /**
         * Receives the same formatted elapsed-time text that the tick writes to the title, on the
         * main thread, once per second.
         */
        void tick(String time);
    }

    /**
     * onOptionsItemSelected matches menu taps by item title, so these strings serve as both the
     * labels and the identifiers; renaming one changes both.
     */
    public static final String MENU_SCRATCH = "草稿纸";
    public static final String MENU_ANSWERSHEET = "答题卡";
    public static final String MENU_PAUSE = "暂停";
    public static final String MENU_OTHER = "其他";
    private static final String TAG_ANSWER_SHEET = "MeasureSheetFragment";

    public MeasureModel mModel;
    public MeasureAdapter mAdapter;
    public ScrollExtendViewPager mViewPager;
    public View mParentView;
    /**
     * Only showAnswerSheet assigns this; nothing in this class sets it back to null.
     */
    public TimerListener mTimerListener;
    /**
     * Elapsed practice seconds. Only mTick increments it, so time spent paused or off screen is
     * not counted.
     */
    public int mSeconds;
    /**
     * Bound to the main looper, so mTick runs on the UI thread and can set the title directly.
     */
    private Handler mTimerHandler = new Handler(Looper.getMainLooper());
    /**
     * True from startTimer until stopTimer; onResume reads it so it does not post a second tick
     * chain.
     */
    private boolean mTimerRunning;
    /**
     * Set while the pause dialog is open, so that returning to the screen does not restart the
     * timer behind the dialog.
     */
    private boolean mPaused;
    private Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Each run adds one second and then reposts itself 1000 ms later. For example, after
            // 75 runs mSeconds is 75, and formatSec(75) becomes the title.
            mSeconds++;
            String time = YaoguoDateUtils.formatSec(mSeconds);
            setTitle(time);
            if (mTimerListener != null) {
                mTimerListener.tick(time);
            }
            mTimerHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure);
        // The title stays blank until the first tick replaces it with the elapsed time.
        setTitle("");
        mViewPager = findViewById(R.id.measure_viewpager);
        mParentView = findViewById(R.id.activity_measure);
        setViewPager(mViewPager);
        // This runs before initData, so mAdapter is still null here and only the menu, tab bar and
        // background are refreshed.
        dealNightModeView();
        initData();
    }

    /**
     * 读取 intent，取题
     */
    public void initData() {
        mModel = new MeasureModel(this, this);
        // Missing extras fall back to 0, null or false.
        mModel.mPaperId = getIntent().getIntExtra("paper_id", 0);
        mModel.mPaperType = getIntent().getStringExtra("paper_type");
        mModel.mPaperName = getIntent().getStringExtra("paper_name");
        mModel.mHierarchyId = getIntent().getIntExtra("hierarchy_id", 0);
        mModel.mCareerId = getIntent().getStringExtra("career_id");
        mModel.mRedo = getIntent().getBooleanExtra("redo", false);
        mModel.mVipXCData = getIntent().getStringExtra("vip_xc_data");
        // The base class gets the model before loading starts.
        setModel(mModel);
        PathInfo.onlyDeleteFile();
        // Starts loading questions; the pages appear once showViewPager runs with the result.
        mModel.getData();
    }

    public void setAdapter(List<MeasureQuestionBean> questions) {
        mAdapter = new MeasureAdapter(getSupportFragmentManager(), questions, mModel.mPaperName,
                mModel.mPaperType);
    }

    @Override
    public void showViewPager(List<MeasureQuestionBean> questions) {
        setAdapter(questions);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dealOnPageSelected(position);
            }
        });
        // Stamps the start time just before the first tick is scheduled.
        mModel.mCurTimestamp = System.currentTimeMillis();
        startTimer();
    }

    public void dealOnPageSelected(int position) {
        // saveSubmitDuration runs before mCurPagePosition moves, so while it runs the model still
        // holds the page being left.
        mModel.saveSubmitDuration();
        scrollTabLayout(position);
        mModel.mCurPagePosition = position;
    }

    public void startTimer() {
        // Clearing any pending tick first means repeated calls, such as showViewPager followed by
        // onResume, never run two tick chains that would count two seconds per second.
        stopTimer();
        mTimerRunning = true;
        mTimerHandler.postDelayed(mTick, 1000);
    }

    private void stopTimer() {
        mTimerRunning = false;
        mTimerHandler.removeCallbacks(mTick);
    }

    @Override
    public void showTimeOutAlert(int questionCount) {
        // The dialog cannot be cancelled, so its button, which submits the paper, is the only way
        // out.
        new AlertDialog.Builder(this)
                .setMessage("时间到了要交卷啦！")
                .setCancelable(false)
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mModel.submitPaperDone();
                    }
                }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch on every call; dealNightModeView triggers this through
        // invalidateOptionsMenu so the icons match the current mode.
        menu.clear();
        showMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void showMenu(Menu menu) {
        ActionBar actionbar = getSupportActionbar();
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Without both an action bar and a toolbar, no items are added and the menu stays empty.
        if (actionbar == null || toolbar == null) {
            return;
        }
        ColorDrawable colorDrawable = new ColorDrawable();
        boolean night = NightModeManager.isNightMode(this);
        colorDrawable.setColor(ContextCompat.getColor(this,
                night ? R.color.night_mode_toolbar_background_color : R.color.themecolor));
        actionbar.setBackgroundDrawable(colorDrawable);
        toolbar.setTitleTextColor(ContextCompat.getColor(this,
                night ? R.color.measure_night_mode_text_color : R.color.measure_daytime_mode_toolbar_title));

        // All four items are always shown as toolbar icons, never in an overflow menu.
        MenuItemCompat.setShowAsAction(menu.add(MENU_SCRATCH).setIcon(night ?
                R.drawable.measure_night_mode_icon_scratch_pager : R.drawable.measure_icon_scratch_paper),
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setShowAsAction(menu.add(MENU_ANSWERSHEET).setIcon(night ?
                R.drawable.measure_night_mode_icon_answersheet : R.drawable.measure_icon_answersheet),
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setShowAsAction(menu.add(MENU_PAUSE).setIcon(night ?
                R.drawable.measure_night_mode_icon_pause : R.drawable.measure_icon_pause),
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setShowAsAction(menu.add(MENU_OTHER).setIcon(night ?
                R.drawable.measure_night_mode_icon_other : R.drawable.measure_icon_other),
                MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes through the same exit confirmation as the back key. It is handled
        // before the ClickManager check, so that check never blocks it.
        if (item.getItemId() == android.R.id.home) {
            check();
            return true;
        }
        if (!ClickManager.getInstance().clickable()) {
            return false;
        }
        CharSequence title = item.getTitle();
        if (MENU_ANSWERSHEET.equals(title)) {
            showAnswerSheet();
        } else if (MENU_SCRATCH.equals(title)) {
            // The scratch-paper screen receives the index of the current page.
            Intent intent = new Intent(this, ScratchPaperActivity.class);
            intent.putExtra("position", mModel.mCurPagePosition);
            startActivity(intent);
        } else if (MENU_PAUSE.equals(title)) {
            showPauseAlert();
        } else if (MENU_OTHER.equals(title)) {
            // The item's own view anchors the popup when it can be found; otherwise the root
            // layout does.
            mModel.showOtherIconPop(this, findViewById(item.getItemId()) == null
                    ? mParentView : findViewById(item.getItemId()));
        }
        return true;
    }

    public void showAnswerSheet() {
        // The sheet is a framework dialog fragment, so the framework FragmentManager and
        // transaction are used rather than the support ones.
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
        android.app.Fragment prev = getFragmentManager().findFragmentByTag(TAG_ANSWER_SHEET);
        // Removing any earlier sheet with the same tag in the same transaction keeps at most one
        // sheet attached.
        if (prev != null) {
            ft.remove(prev);
        }
        MeasureAnswerSheetFragment fragment = MeasureAnswerSheetFragment.newInstance(mModel.mPaperName);
        // The new sheet receives ticks from the next second onward.
        mTimerListener = fragment;
        fragment.show(ft, TAG_ANSWER_SHEET);
    }

    /**
     * 暂停：计时停止，点继续再开始
     */
    public void showPauseAlert() {
        // The timer stops before the dialog appears. Because the dialog cannot be cancelled,
        // counting resumes only through its button.
        stopTimer();
        mPaused = true;
        new AlertDialog.Builder(this)
                .setMessage("休息一下，已暂停计时")
                .setCancelable(false)
                .setPositiveButton("继续做题", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPaused = false;
                        startTimer();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        check();
    }

    /**
     * 返回时提醒：作答已保存，可稍后继续
     */
    public void check() {
        // If no questions have been loaded yet, there is nothing to save and the screen closes
        // without asking.
        if (mAdapter == null) {
            finish();
            return;
        }
        // The duration is saved before the dialog appears, so it is stored even if the user
        // chooses to keep practising.
        mModel.saveSubmitDuration();
        new AlertDialog.Builder(this)
                .setMessage("作答已保存，确定退出练习吗？")
                .setNegativeButton("继续做题", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    public void dealNightModeView() {
        invalidateOptionsMenu();
        updateTabLayout();
        if (mParentView != null) {
            mParentView.setBackgroundColor(ContextCompat.getColor(this,
                    NightModeManager.isNightMode(this) ? R.color.measure_night_black_bg : R.color.common_bg));
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer restarts only when questions are loaded, no tick chain is pending and the
        // pause dialog is not up. For example, returning from ScratchPaperActivity resumes
        // counting, because onPause stopped it.
        if (mAdapter != null && !mTimerRunning && !mPaused) {
            startTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any time off screen, including the scratch-paper screen, is excluded from mSeconds.
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        // The pending tick is removed before teardown, so no tick runs against a destroyed
        // activity.
        stopTimer();
        YaoguoRichTextView.clearCache(this);
        super.onDestroy();
    }
}
