/*
 * Shows analysis pages for a mock exam. onCreate fills a MeasureMockAnalysisModel from the intent,
 * including a mock report JSON parsed with GsonManager, and starts loading. showViewPager then
 * builds the adapter from QuestionNewBean questions and their answers, jumps to the requested page
 * and rebuilds the menu. Once the adapter exists, the menu offers an answer-sheet fragment and the
 * "other" popup. There is no timer, collect or delete on this screen.
 */
package com.mitevan.quizbank.common.measure.activity;

import android.app.FragmentTransaction;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;

import com.mitevan.lib_basic.ClickManager;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.customui.ScrollExtendViewPager;
import com.mitevan.lib_basic.customui.YaoguoRichTextView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.adapter.MeasureMockAnalysisAdapter;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.fragment.MeasureMockAnalysisSheetFragment;
import com.mitevan.quizbank.common.measure.model.MeasureMockAnalysisModel;
import com.mitevan.quizbank.common.measure.netdata.MeasureMockReportResp;
import com.mitevan.quizbank.common.measure.netdata.QuestionNewBean;
import com.mitevan.quizbank.common.measure.view.IMeasureBaseView;

import java.util.List;

/**
 * 模考解析：按报告里的作答取整卷解析，可只看错题
 */
public class MeasureMockAnalysisActivity extends MeasureBaseActivity implements IMeasureBaseView {

    private static final String MENU_SHEET = "答题卡";
    private static final String MENU_OTHER = "其他";

    public MeasureMockAnalysisModel mModel;
    public MeasureMockAnalysisAdapter mAdapter;
    public ScrollExtendViewPager mViewPager;
    public View mParentView;
    private int mStartPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure);
        mViewPager = findViewById(R.id.measure_viewpager);
        mParentView = findViewById(R.id.activity_measure);
        setViewPager(mViewPager);
        // This runs before the model exists, so mAdapter is null and only the menu, tab bar and
        // background are refreshed.
        dealNightModeView();

        mModel = new MeasureMockAnalysisModel(this, this);
        mModel.mPaperId = getIntent().getIntExtra("paper_id", 0);
        mModel.mMockId = getIntent().getIntExtra("mock_id", 0);
        mModel.mPaperType = getIntent().getStringExtra("paper_type");
        mModel.mPaperName = getIntent().getStringExtra("paper_name");
        mModel.mIsErrorOnly = getIntent().getBooleanExtra("is_error_only", false);
        mModel.analysis = 1;
        mModel.mMeasureMockReportResp = GsonManager.getModel(
                getIntent().getStringExtra("mock_report"), MeasureMockReportResp.class);
        // If parsing yields null, an empty report takes its place, so the model never holds a null
        // report.
        if (mModel.mMeasureMockReportResp == null) {
            mModel.mMeasureMockReportResp = new MeasureMockReportResp();
        }
        mStartPosition = getIntent().getIntExtra("position", 0);
        // The base class gets the model before loading starts.
        setModel(mModel);
        setTitle(mModel.mPaperName == null ? "" : mModel.mPaperName);
        mModel.getData();
    }

    public void showViewPager(List<QuestionNewBean> questions, List<MeasureAnswerBean> answers) {
        setTitle(mModel.mPaperName == null ? "" : mModel.mPaperName);
        mAdapter = new MeasureMockAnalysisAdapter(getSupportFragmentManager(), questions, answers,
                mModel.mPaperName, mModel.mPaperType);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the model and the tab bar follow the page; the menu has no per-page items
                // to refresh.
                mModel.mCurPagePosition = position;
                scrollTabLayout(position);
            }
        });
        // Position 0 is the default, and out-of-range starts are ignored. For example, with 40
        // pages a start of 40 leaves the pager on page 0.
        if (mStartPosition > 0 && mStartPosition < mAdapter.getCount()) {
            mViewPager.setCurrentItem(mStartPosition, false);
        }
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        ActionBar actionBar = getSupportActionbar();
        boolean night = NightModeManager.isNightMode(this);
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,
                    night ? R.color.night_mode_toolbar_background_color : R.color.themecolor)));
        }
        // Before the adapter exists, only the bar colour is set and the menu stays empty.
        if (mAdapter != null) {
            MenuItemCompat.setShowAsAction(menu.add(MENU_SHEET).setIcon(night ?
                    R.drawable.measure_night_mode_icon_answersheet : R.drawable.measure_icon_answersheet),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            MenuItemCompat.setShowAsAction(menu.add(MENU_OTHER).setIcon(night ?
                    R.drawable.measure_night_mode_icon_other : R.drawable.measure_icon_other),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this screen at once, with no confirmation dialog.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (!ClickManager.getInstance().clickable()) {
            return false;
        }
        // String.valueOf turns a null title into "null", so the equals checks cannot throw.
        if (MENU_SHEET.equals(String.valueOf(item.getTitle()))) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Any earlier sheet with this tag is removed in the same transaction, so at most one
            // is attached.
            android.app.Fragment prev = getFragmentManager().findFragmentByTag("MeasureMockAnalysisSheet");
            if (prev != null) {
                ft.remove(prev);
            }
            MeasureMockAnalysisSheetFragment fragment = new MeasureMockAnalysisSheetFragment();
            // The sheet receives only the paper name and type as arguments.
            Bundle args = new Bundle();
            args.putString(MeasureMockAnalysisSheetFragment.PAPER_NAME, mModel.mPaperName);
            args.putString(MeasureMockAnalysisSheetFragment.PAPER_TYPE, mModel.mPaperType);
            fragment.setArguments(args);
            fragment.show(ft, "MeasureMockAnalysisSheet");
        } else if (MENU_OTHER.equals(String.valueOf(item.getTitle()))) {
            View anchor = findViewById(item.getItemId());
            mModel.showOtherIconPop(this, anchor == null ? mParentView : anchor);
        }
        return true;
    }

    /**
     * 纠错反馈：没有可提交的地址，只告知用户
     */
    public void feedbackSkip(int tag) {
        // The tag is ignored; every call only shows the toast.
        ToastManager.showToast(this, "暂不支持纠错反馈");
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
    protected void onDestroy() {
        // The rich-text cache for this screen is cleared before teardown.
        YaoguoRichTextView.clearCache(this);
        super.onDestroy();
    }
}
