/*
 * Base class for the practice and analysis screens. Its setContentView also installs the toolbar,
 * subclasses hand over their ViewPager and model, and showTabLayout builds one tab per subject.
 * Tabs and pages stay in step in both directions: choosing a tab moves the pager to that subject's
 * first page, and scrollTabLayout selects the tab for a page. While scrollTabLayout does this, a
 * flag stops the selection from moving the pager back.
 */
package com.mitevan.quizbank.common.measure.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.mitevan.lib_basic.NightModeManager;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.ScrollExtendViewPager;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.bean.MeasureTabBean;
import com.mitevan.quizbank.common.measure.model.MeasureModel;

import java.util.List;

/**
 * 做题与解析页的基类：工具栏，以及试卷分科目时的科目标签（点标签跳到该科目的描述页）
 */
public class MeasureBaseActivity extends BaseActivity {

    private ScrollExtendViewPager mBaseViewPager;
    private MeasureModel mBaseModel;
    private List<MeasureTabBean> mTabList;
    private TabLayout mTabLayout;
    private boolean mTabScrolling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every subclass that calls setContentView gets the toolbar right after inflation, so
        // showMenu can find it.
        setToolbar();
    }

    public void setViewPager(ScrollExtendViewPager viewPager) {
        mBaseViewPager = viewPager;
    }

    public void setModel(MeasureModel model) {
        mBaseModel = model;
    }

    /**
     * 显示科目标签；没有科目或布局里没有标签栏时不显示
     */
    public void showTabLayout(List<MeasureTabBean> tabs) {
        mTabList = tabs;
        mTabLayout = findViewById(R.id.measure_tab_layout);
        if (mTabLayout == null) {
            return;
        }
        // Old tabs and listeners are cleared, so repeated calls do not duplicate tabs or stack
        // listeners.
        mTabLayout.removeAllTabs();
        mTabLayout.clearOnTabSelectedListeners();
        // With one subject or none, the bar is hidden; scrollTabLayout also returns early in that
        // case.
        if (tabs == null || tabs.size() <= 1) {
            mTabLayout.setVisibility(View.GONE);
            return;
        }

        mTabLayout.setVisibility(View.VISIBLE);
        for (MeasureTabBean tab : tabs) {
            // A null entry still gets an empty tab, so tab indexes stay aligned with mTabList.
            mTabLayout.addTab(mTabLayout.newTab().setText(tab == null ? "" : tab.getName()));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // mTabScrolling is true when scrollTabLayout made this selection, in which case
                // the pager is already on the right page.
                if (mTabScrolling || mBaseViewPager == null || mTabList == null) {
                    return;
                }
                MeasureTabBean bean = mTabList.get(tab.getPosition());
                if (bean != null) {
                    mBaseViewPager.setCurrentItem(bean.getPosition(), false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the selected tab again jumps back to the first page of that subject.
                onTabSelected(tab);
            }
        });
        updateTabLayout();
    }

    /**
     * 翻页后选中当前题所属的科目
     */
    public void scrollTabLayout(int position) {
        if (mTabLayout == null || mTabList == null || mTabList.size() <= 1) {
            return;
        }
        // Takes the last tab whose start page is at or before the given position. For example,
        // with start pages 0, 12 and 30, page 15 selects tab 1 and page 30 selects tab 2.
        int tabPosition = 0;
        for (int i = 0; i < mTabList.size(); i++) {
            MeasureTabBean bean = mTabList.get(i);
            if (bean != null && position >= bean.getPosition()) {
                tabPosition = i;
            }
        }
        TabLayout.Tab tab = mTabLayout.getTabAt(tabPosition);
        if (tab != null && !tab.isSelected()) {
            // The flag is held only around select, so the listener does not move the pager in
            // response.
            mTabScrolling = true;
            tab.select();
            mTabScrolling = false;
        }
    }

    /**
     * 日夜模式切换后刷新标签栏颜色
     */
    public void updateTabLayout() {
        if (mTabLayout == null) {
            return;
        }
        if (NightModeManager.isNightMode(this)) {
            mTabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.measure_night_toolbar_bg));
        } else {
            // Any mode other than night gets a white tab bar.
            mTabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
    }
}
