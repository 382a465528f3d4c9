/*
 * Shows the user's mock exam reports. A tab row whose tabs depend on the logged-in exam category
 * sits above one container, and each tab is backed by a MockFragment that is swapped into that
 * container. initView builds the tabs and fragments and shows the first one. It also wires each
 * tab change to changeFragment followed by a synthetic click, which brings the tv_last_period /
 * tv_my_join toggle in line with the new fragment. onClick turns that toggle into a call to the
 * current fragment's onBtnClick. A scroll listener shows llTopTab once the page scrolls past the
 * header plus the tab row.
 */
package com.mitevan.quizbank.common.mock.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mitevan.lib_basic.NLoger;
import com.mitevan.lib_basic.Utils;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.teachercategory.TeacherCategoryHelp;
import com.google.android.material.tabs.TabLayout;

/**
 * 我的模拟页面
 */

public class MockReportActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Only the fragments of the branch chosen in initView are created; the rest stay null and are
     * never put in the container, because no tab with their text is ever added.
     */
    private MockFragment mMockZhiceFragment;
    private MockFragment mMockGongjiFragment;
    private MockFragment mMockXingceFragment;
    private MockFragment mMockShenluFragment;
    public TextView tv_last_period;
    public TextView tv_my_join;
    /**
     * Tracks which toggle side is active; it starts false, so tapping tv_last_period does nothing
     * until tv_my_join has been chosen once.
     */
    private boolean mIsJoinBtn = false;
    private FragmentManager mFragmentManager;
    private MockFragment mCurrentFragment;
    private MockFragment mMockJunduiwenzhiFragment;
    private MockFragment mMockFajianFragment;
    private MockFragment mMockZhaojingFragment;
    /**
     * Stays 0 until the runnable posted in initView runs after layout, so scroll events before
     * then compare against the 247 dp part alone.
     */
    private int measuredTabLayoutHeight;
    private MockFragment mMockJiaoshiFragment;

    /**
     * Maps a tab text to its fragment field and replaces whatever is in R.id.container_view with
     * it; text that matches no type leaves mCurrentFragment unchanged.
     */
    private void changeFragment(String text) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (text.equals(TYPE_XINGCE)) {
            mCurrentFragment = mMockXingceFragment;
        } else if (text.equals(TYPE_SHENLUN)) {
            mCurrentFragment = mMockShenluFragment;
        } else if (text.equals(TYPE_GONGJI)) {
            mCurrentFragment = mMockGongjiFragment;
        } else if (text.equals(TYPE_ZHICE)) {
            mCurrentFragment = mMockZhiceFragment;
        } else if (text.equals(TYPE_JDWZ)) {
            mCurrentFragment = mMockJunduiwenzhiFragment;
        } else if (text.equals(TYPE_ZHAOJING)) {
            mCurrentFragment = mMockZhaojingFragment;
        } else if (text.equals(TYPE_FAJIAN)) {
            mCurrentFragment = mMockFajianFragment;
        } else if (text.equals(TYPE_JIAOSHI)){
            mCurrentFragment = mMockJiaoshiFragment;
        }
        ft.replace(R.id.container_view, mCurrentFragment);
        ft.commit();
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        TabLayout mockTabLayout = (TabLayout) findViewByid(R.id.mock_tab_layout);
        final View mRlTabLayout = findViewByid(R.id.rl_tab_layout);
        final View llTopTab = findViewByid(R.id.ll_top_tab);
        tv_last_period = (TextView) findViewById(R.id.tv_last_period);
        tv_my_join = (TextView) findViewById(R.id.tv_my_join);
        tv_last_period.setOnClickListener(this);
        tv_my_join.setOnClickListener(this);

        // Posted so it runs after the first layout pass, when getMeasuredHeight reports a real
        // size instead of 0.
        mRlTabLayout.post(new Runnable() {
            @Override
            public void run() {
                measuredTabLayoutHeight = mRlTabLayout.getMeasuredHeight();
            }
        });

        NestedScrollView nsvView = (NestedScrollView) findViewByid(R.id.nsv);
        nsvView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The threshold is the header height plus the tab row. For example, if
                // Utils.dip2px gives 741 for 247 and the row measured 150, llTopTab appears once
                // scrollY passes 891 and hides again at or below it.
                int height = Utils.dip2px(MockReportActivity.this, 247) + measuredTabLayoutHeight;
                NLoger.i("hkj", "height: " + height + "------scrollY: " + scrollY);
                if(scrollY >height){
                    llTopTab.setVisibility(View.VISIBLE);
                } else {
                    llTopTab.setVisibility(View.GONE);
                }
            }
        });

        // The category checks run in this order: sydw_study gets 公基 then 职测; new_study with 军队文职
        // gets one tab; new_study with either 公检法 category gets 招警 then 法检; a teacher category
        // gets 教师; anything else gets 行测 then 申论.
        if ("sydw_study".equals(LoginModel.getExamCategory())) {
            mMockZhiceFragment = MockFragment.newInstance(TYPE_ZHICE);
            mMockGongjiFragment = MockFragment.newInstance(TYPE_GONGJI);
            mockTabLayout.addTab(mockTabLayout.newTab().setText(TYPE_GONGJI).setContentDescription(TYPE_GONGJI));
            mockTabLayout.addTab(mockTabLayout.newTab().setText(TYPE_ZHICE).setContentDescription(TYPE_ZHICE));
        } else if ("new_study".equals(LoginModel.getExamCategory()) && TYPE_JDWZ.equals(LoginModel.getNewExamCategory())){
            // 军队文职
            mMockJunduiwenzhiFragment = MockFragment.newInstance(TYPE_JDWZ);
            mockTabLayout.addTab(mockTabLayout.newTab().setText(TYPE_JDWZ).setContentDescription(TYPE_JDWZ));
        } else if ("new_study".equals(LoginModel.getExamCategory()) && ("公检法招警".equals(LoginModel.getNewExamCategory())||"公检法法检".equals(LoginModel.getNewExamCategory()))){
            // The fragments get the full 公检法 names while the tabs show the short 招警 and 法检 texts,
            // which changeFragment maps back to these two fields.
            mMockFajianFragment = MockFragment.newInstance("公检法法检");
            mMockZhaojingFragment = MockFragment.newInstance("公检法招警");
            mockTabLayout.addTab(mockTabLayout.newTab().setText(TYPE_ZHAOJING).setContentDescription(TYPE_ZHAOJING));
            mockTabLayout.addTab(mockTabLayout.newTab().setText(TYPE_FAJIAN).setContentDescription(TYPE_FAJIAN));
        } else if (TeacherCategoryHelp.isTeacherCategory()){//教师
            mMockJiaoshiFragment = MockFragment.newInstance(TYPE_JIAOSHI);
            mockTabLayout.addTab(mockTabLayout.newTab().setText(TYPE_JIAOSHI).setContentDescription(TYPE_JIAOSHI));
        }
        else {
            mMockXingceFragment = MockFragment.newInstance(TYPE_XINGCE);
            mMockShenluFragment = MockFragment.newInstance(TYPE_SHENLUN);
            mockTabLayout.addTab(mockTabLayout.newTab().setText(TYPE_XINGCE).setContentDescription(TYPE_XINGCE));
            mockTabLayout.addTab(mockTabLayout.newTab().setText(TYPE_SHENLUN).setContentDescription(TYPE_SHENLUN));
        }
        // The first tab is selected as it is added, before the listener below exists, so its
        // fragment is shown by this direct call; every branch adds at least one tab, so
        // getTabAt(0) has a tab.
        changeFragment(mockTabLayout.getTabAt(0).getText().toString());

        mockTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeFragment(tab.getText().toString());
                // After the swap, a synthetic click on the toggle view matching the new fragment's
                // isJoinBtn brings the colours and mIsJoinBtn in line with that fragment.
                joinBtnCallOnClick();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Goes through onClick via callOnClick, so its guard applies: if mIsJoinBtn already equals the
     * fragment's state, nothing changes and onBtnClick is not called.
     */
    private void joinBtnCallOnClick() {
        if(mCurrentFragment == null){
            return;
        }
        if(mCurrentFragment.isJoinBtn()){
            tv_my_join.callOnClick();
        } else {
            tv_last_period.callOnClick();
        }
    }

    /**
     * changeFragment compares the selected tab's text against these constants, so a tab label and
     * its constant must stay identical.
     */
    private final String TYPE_ZHICE = "职测";
    private final String TYPE_GONGJI = "公基";
    private final String TYPE_JDWZ = "军队文职";
    private final String TYPE_FAJIAN = "法检";
    private final String TYPE_ZHAOJING = "招警";


    private final String TYPE_XINGCE = "行测";
    private final String TYPE_JIAOSHI = "教师";


    private final String TYPE_SHENLUN = "申论";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_reports);
        setTitle("我的模考");
        // initView looks up views in the layout set above, so it has to come after setContentView.
        initView();
    }

    /**
     * Works as a two-way toggle: each case returns early when its side is already active;
     * otherwise it tells the current fragment which side was picked (true for tv_my_join) and
     * swaps the green and white colours between the two views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_last_period:
                if(!mIsJoinBtn){
                    return;
                }
                // mCurrentFragment is set by the time a tap can arrive, since initView shows the
                // first tab's fragment through changeFragment.
                mCurrentFragment.onBtnClick(false);
                tv_my_join.setTextColor(Color.parseColor("#333333"));
                tv_last_period.setTextColor(Color.parseColor("#FFFFFF"));
                tv_my_join.setBackgroundColor(Color.parseColor("#FFFFFF"));
                tv_last_period.setBackgroundColor(Color.parseColor("#3AAD7F"));
                mIsJoinBtn = false;
                break;
            case R.id.tv_my_join:
                if(mIsJoinBtn){
                    return;
                }
                mCurrentFragment.onBtnClick(true);
                tv_my_join.setTextColor(Color.parseColor("#FFFFFF"));
                tv_last_period.setTextColor(Color.parseColor("#333333"));
                tv_my_join.setBackgroundColor(Color.parseColor("#3AAD7F"));
                tv_last_period.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mIsJoinBtn = true;
                break;
        }
    }
}
