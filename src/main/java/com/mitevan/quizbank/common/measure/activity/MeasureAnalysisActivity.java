/*
 * Shows question analysis pages for a finished practice or for a collect or error folder. initData
 * copies the intent extras into a MeasureAnalysisModel, including an optional JSON analysis bean
 * parsed with GsonManager, and starts loading. showViewPager then builds the adapter, jumps to the
 * requested start page and rebuilds the menu. The menu depends on the source and on the current
 * page: an answer sheet outside folders, delete in the error folder, collect or uncollect on
 * non-description pages, and the "other" popup. Dragging past the last page offers to leave.
 */
package com.mitevan.quizbank.common.measure.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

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
import com.mitevan.quizbank.common.measure.adapter.MeasureAnalysisAdapter;
import com.mitevan.quizbank.common.measure.adapter.MeasureAnalysisSheetAdapter;
import com.mitevan.quizbank.common.measure.bean.MeasureAnalysisBean;
import com.mitevan.quizbank.common.measure.bean.MeasureAnswerBean;
import com.mitevan.quizbank.common.measure.bean.MeasureQuestionBean;
import com.mitevan.quizbank.common.measure.model.MeasureAnalysisModel;
import com.mitevan.quizbank.common.measure.view.IMeasureBaseView;

import java.util.List;

/**
 * 客观题解析：报告里的全部或错题解析，以及收藏、错题文件夹；可收藏、删除错题
 */
public class MeasureAnalysisActivity extends MeasureBaseActivity implements IMeasureBaseView {

    /**
     * Menu taps are matched by these titles. The uncollect title is a literal that must stay
     * identical in showMenu and onOptionsItemSelected.
     */
    private static final String MENU_SHEET = "答题卡";
    private static final String MENU_COLLECT = "收藏";
    private static final String MENU_DELETE = "删除";
    private static final String MENU_OTHER = "其他";

    public MeasureAnalysisModel mModel;
    public MeasureAnalysisAdapter mAdapter;
    public ScrollExtendViewPager mViewPager;
    public View mParentView;
    /**
     * Kept so that the many scroll callbacks of one drag past the end show a single dialog rather
     * than a stack of them.
     */
    public AlertDialog mLastPageAlert;
    /**
     * The current page index; it decides the collect label and which question is collected or
     * deleted.
     */
    public int mCurPosition;
    /**
     * The start page from the intent, applied once pages exist.
     */
    private int mStartPosition;
    /**
     * The last scroll state; onPageScrolled uses it to tell a finger drag apart from the pager
     * settling.
     */
    private int mViewPagerState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure);
        mViewPager = findViewById(R.id.measure_viewpager);
        mParentView = findViewById(R.id.activity_measure);
        setViewPager(mViewPager);
        // This is read before initData, because showViewPager needs it once data arrives.
        mStartPosition = getIntent().getIntExtra("position", 0);
        dealNightModeView();
        initData();
        // setModel accepts a MeasureModel, so MeasureAnalysisModel has to be one of those; it is
        // handed over only after initData creates it.
        setModel(mModel);
    }

    public void initData() {
        mModel = new MeasureAnalysisModel(this, this);
        mModel.mPaperId = getIntent().getIntExtra("paper_id", 0);
        mModel.mPaperType = getIntent().getStringExtra("paper_type");
        mModel.mPaperName = getIntent().getStringExtra("paper_name");
        mModel.mHierarchyId = getIntent().getIntExtra("hierarchy_id", 0);
        mModel.mIsFromFolder = getIntent().getBooleanExtra("is_from_folder", false);
        mModel.mIsErrorOnly = getIntent().getBooleanExtra("is_error_only", false);
        String analysis = getIntent().getStringExtra("analysis_bean");
        // Without this extra, the model keeps its own mAnalysisBean.
        if (analysis != null) {
            mModel.mAnalysisBean = GsonManager.getModel(analysis, MeasureAnalysisBean.class);
        }
        setTitle(mModel.getPaperName());
        mModel.getData();
    }

    public void setAdapter(List<MeasureQuestionBean> questionList, List<MeasureAnswerBean> answerList,
                           String paperName) {
        // Folder pages use the adapter form that also takes true and mModel.getSize().
        if (mModel.mIsFromFolder) {
            mAdapter = new MeasureAnalysisAdapter(getSupportFragmentManager(), questionList,
                    answerList, true, mModel.getSize(), paperName);
        } else {
            mAdapter = new MeasureAnalysisAdapter(getSupportFragmentManager(), questionList,
                    answerList, paperName);
        }
    }

    public void showViewPager(List<MeasureQuestionBean> questions, List<MeasureAnswerBean> answers) {
        setTitle(mModel.getPaperName());
        setAdapter(questions, answers, mModel.mPaperName);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                mViewPagerState = state;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 最后一页继续左滑
                if (mAdapter != null && position == mAdapter.getCount() - 1
                        && mViewPagerState == ViewPager.SCROLL_STATE_DRAGGING
                        && positionOffsetPixels == 0) {
                    showLastPageAlert();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Both the activity and the model track the page, because the menu reads
                // mCurPosition and the model keeps its own mCurPagePosition.
                mCurPosition = position;
                mModel.mCurPagePosition = position;
                scrollTabLayout(position);
                // The menu is rebuilt on each page change, because the collect label and the
                // description-page check depend on the current question.
                invalidateOptionsMenu();
            }
        });
        // Position 0 is the default, and out-of-range values are ignored. For example, with 20
        // pages a start of 25 leaves the pager on page 0.
        if (mStartPosition > 0 && mStartPosition < mAdapter.getCount()) {
            mViewPager.setCurrentItem(mStartPosition, false);
        }
        // Until the adapter exists, showMenu adds no items; this call brings them in.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        showMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void showMenu(Menu menu) {
        ActionBar actionBar = getSupportActionbar();
        boolean night = NightModeManager.isNightMode(this);
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,
                    night ? R.color.night_mode_toolbar_background_color : R.color.themecolor)));
        }
        // Before the data arrives, only the bar colour is set.
        if (mAdapter == null) {
            return;
        }
        if (!mModel.mIsFromFolder) {
            MenuItemCompat.setShowAsAction(menu.add(MENU_SHEET).setIcon(night ?
                    R.drawable.measure_night_mode_icon_answersheet : R.drawable.measure_icon_answersheet),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // In the error folder, delete takes the place of collect on every page, description pages
        // included.
        if (mModel.mIsFromFolder && "error".equals(mModel.mPaperType)) {
            MenuItemCompat.setShowAsAction(menu.add(MENU_DELETE), MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else if (!mModel.isDescPage(mCurPosition)) {
            // && binds before ||, so every question in the collect folder counts as collected;
            // elsewhere the model is asked about the current position.
            boolean collected = mModel.mIsFromFolder && "collect".equals(mModel.mPaperType)
                    || mModel.isCollected(mCurPosition);
            MenuItemCompat.setShowAsAction(menu.add(collected ? "取消收藏" : MENU_COLLECT),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        MenuItemCompat.setShowAsAction(menu.add(MENU_OTHER).setIcon(night ?
                R.drawable.measure_night_mode_icon_other : R.drawable.measure_icon_other),
                MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes this screen at once, with no confirmation dialog.
            finish();
            return true;
        }
        if (!ClickManager.getInstance().clickable()) {
            return false;
        }
        // String.valueOf turns a null title into "null", so the equals checks below cannot throw.
        String title = String.valueOf(item.getTitle());
        if (MENU_SHEET.equals(title)) {
            showAnswerSheet();
        } else if (MENU_COLLECT.equals(title)) {
            mModel.setCollected(mCurPosition, true);
        } else if ("取消收藏".equals(title)) {
            mModel.setCollected(mCurPosition, false);
        } else if (MENU_DELETE.equals(title)) {
            // The model deletes the question whose id it looks up for the current page.
            mModel.deleteErrorQuestion(mModel.getCurQuestionId(mCurPosition));
        } else if (MENU_OTHER.equals(title)) {
            View anchor = findViewById(item.getItemId());
            mModel.showOtherIconPop(this, anchor == null ? mParentView : anchor);
        }
        return true;
    }

    public void showAnswerSheet() {
        if (mAdapter == null) {
            return;
        }
        // The answer sheet is a five-column grid inside a dialog; tapping a cell jumps to that
        // page without animation and closes the dialog.
        GridView gridView = new GridView(this);
        gridView.setNumColumns(5);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.measure_sheet_title)
                .setView(gridView)
                .create();
        gridView.setAdapter(new MeasureAnalysisSheetAdapter(this, mAdapter.getQuestions(),
                mAdapter.getAnswers()) {
            @Override
            public void skip(int position) {
                mViewPager.setCurrentItem(position, false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 最后一页继续左滑：提示已是最后一题，可返回
     */
    public void showLastPageAlert() {
        // Scroll callbacks keep arriving during one drag; this check keeps a single last-page
        // dialog on screen.
        if (mLastPageAlert != null && mLastPageAlert.isShowing()) {
            return;
        }
        mLastPageAlert = new AlertDialog.Builder(this)
                .setMessage("已经是最后一题了")
                .setNegativeButton("留在本页", null)
                .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
        mLastPageAlert.show();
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
