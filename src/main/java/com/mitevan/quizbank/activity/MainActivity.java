/*
 * Hosts five tab pages in one container. The pages are created up front in mFragments and swapped
 * with hide and show, so each keeps its state. The home and my pages depend on the user id and
 * exam category; mPageUser records the pair they were built for. followUser runs on resume and
 * after the login event, and when the pair has changed it rebuilds both pages and returns to home.
 * Pages send messages through onMsgArrive to add toolbar menu entries and to show or hide the
 * comments entry.
 */
package com.mitevan.quizbank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mitevan.lib_basic.EventMsg;
import com.mitevan.lib_basic.MsgListener;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_course.coursecenter.fragment.CourseCenterIndexFragment;
import com.mitevan.lib_course.opencourse.fragment.OpenCourseFragment;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.R;
import com.mitevan.quizbank.common.measure.model.MeasureModel;
import com.mitevan.quizbank.common.my.MyFragment;
import com.mitevan.quizbank.common.shiyedanwei.fragment.SYDWCompetenceIndexFragment;
import com.mitevan.quizbank.common.shiyedanwei.fragment.SYDWStudyIndexFragment;
import com.mitevan.quizbank.common.shiyedanwei.fragment.SYDWStudyRecordFragment;
import com.mitevan.quizbank.common.teachercategory.TeacherCertificationIndexFragment;
import com.mitevan.quizbank.common.teachercategory.TeacherRecruitmentIndexFragment;
import com.mitevan.quizbank.common.vip.fragment.VipIndexFragment;
import com.mitevan.quizbank.fragment.BidIndexFragment;
import com.mitevan.quizbank.fragment.CommonIndexFragment;
import com.mitevan.quizbank.fragment.StudyIndexFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 主页：登录检查，按考试类别显示首页，以及 VIP 和我的页签
 */
public class MainActivity extends BaseActivity implements MsgListener {

    /**
     * These are indices into both mTabs and mFragments, and onCreate builds the arrays in this
     * order.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_COURSE = 1;
    public static final int TAB_OPEN_COURSE = 2;
    public static final int TAB_VIP = 3;
    public static final int TAB_MY = 4;

    /** 页签 TAB_MY（做题记录所在的页签）：MeasureModeDelegate 用它和 changeFragment(TAB_MY) 切到做题记录 */
    public TextView mTvVipTab;
    private TextView[] mTabs;
    private TextView mCurrentTextView;
    private TextView mTvComments;
    private final Fragment[] mFragments = new Fragment[5];
    /**
     * It is -1 until the first changeFragment, so nothing is hidden on the first switch.
     */
    private int mCurrentIndex = -1;
    /** 首页和我的页面所按的用户和考试类别 */
    private String mPageUser;
    /**
     * Holds the menu titles pages have asked for; the linked set keeps insertion order and drops
     * duplicates, so a type shown twice appears once.
     */
    private final Set<String> mShownMenus = new LinkedHashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mTvVipTab = (TextView) findViewById(R.id.main_tab_my);
        mTvComments = (TextView) findViewById(R.id.main_comments);
        mTabs = new TextView[]{(TextView) findViewById(R.id.main_tab_home), (TextView) findViewById(R.id.main_tab_course),
                (TextView) findViewById(R.id.main_tab_open_course), (TextView) findViewById(R.id.main_tab_vip), mTvVipTab};
        // Recorded here so that followUser sees no change until the user or category changes.
        mPageUser = pageUser();
        if (savedInstanceState != null) {
            // 重建时去掉系统恢复的页签页面，下面重新建
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment.getId() == R.id.main_container)
                    restored.remove(fragment);
            }
            // Without this, the restored pages would stay in main_container beside the new ones
            // that mFragments does not track. The commit runs at once so the removal finishes
            // before changeFragment adds home below.
            restored.commitNowAllowingStateLoss();
        }
        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            // Every page is created here, but each is added to the container only when its tab is
            // first opened.
            mFragments[i] = createFragment(i);
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTextView((TextView) v);
                    changeFragment(index);
                }
            });
        }

        // Paired with unregister in onDestroy; while registered, receiveEventMsg gets login events
        // on the main thread.
        EventBus.getDefault().register(this);
        new LoginModel(this).commonCheck();
        // 上次没交的模考或没做完的练习
        new MeasureModel(this).checkUserAnswerCache();

        // changeFragment adds home here because mCurrentIndex is still -1.
        setCurrentTextView(mTabs[TAB_HOME]);
        changeFragment(TAB_HOME);
        // Runs after home is shown, so a from_measure_analysis launch switches away from it.
        dealIntent(getIntent());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 教师首页只在这个消息到达时加载：它的页面和模型这时已经建好
        EventBus.getDefault().post("refreshEntryData");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 主页没有返回键
        setDisplayHomeAsUpEnabled(false);
        // Picks up any user or exam category change made while this activity was in the
        // background.
        followUser();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 登录结束（用户的全局设置已存好）：没选考试的去选考试
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventMsg(EventMsg msg) {
        // EventMsg codes other than this one are ignored.
        if (msg.getCode() == 26256) {
            new LoginModel(this).checkUserExamStatus();
            followUser();
        }
    }

    private static String pageUser() {
        // Example: user id U with category C gives "U/C"; a change in either part makes followUser
        // rebuild.
        return LoginModel.getUserId() + "/" + LoginModel.getExamCategory();
    }

    /**
     * 选了考试、换了用户或退出登录：按现在的用户和考试类别重建首页和我的页面，回到首页
     */
    private void followUser() {
        // Nothing happens when the pages already match the current user and category.
        if (pageUser().equals(mPageUser))
            return;
        mPageUser = pageUser();
        // mCurrentIndex is at least 0 here because onCreate already switched to home. If the
        // current page is home or my, it is also removed below; other tabs stay added but hidden.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().hide(mFragments[mCurrentIndex]);
        for (int index : new int[]{TAB_HOME, TAB_MY}) {
            // The my page may never have been added if its tab was not opened, so only pages
            // already added are removed.
            if (mFragments[index].isAdded())
                transaction.remove(mFragments[index]);
            mFragments[index] = createFragment(index);
        }
        // Committed now so that mFragments and the container agree before changeFragment can run
        // again.
        transaction.add(R.id.main_container, mFragments[TAB_HOME]).commitNowAllowingStateLoss();
        // Set directly because changeFragment would return early when home was already current,
        // leaving the new home page unadded.
        mCurrentIndex = TAB_HOME;
        setCurrentTextView(mTabs[TAB_HOME]);
        // 教师首页只在这个消息到达时加载
        EventBus.getDefault().post("refreshEntryData");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dealIntent(intent);
    }

    /**
     * 从 VIP 练习解析“回直播间”回来时切到 VIP 页签
     */
    private void dealIntent(Intent intent) {
        // A missing extra reads as false, so ordinary launches stay on the current tab.
        if (intent.getBooleanExtra("from_measure_analysis", false)) {
            setCurrentTextView(mTabs[TAB_VIP]);
            changeFragment(TAB_VIP);
        }
    }

    /**
     * 页签对应的页面：首页和做题记录按用户的考试类别
     */
    private Fragment createFragment(int index) {
        // Read at creation time, so a page keeps this category until followUser replaces it.
        String category = LoginModel.getExamCategory();
        switch (index) {
            case TAB_HOME:
                if (LoginModel.GWY_STUDY_BID.equals(category))
                    return new BidIndexFragment();
                if (LoginModel.NEW_STUDY.equals(category))
                    return new CommonIndexFragment();
                // For this category the home page depends on the sub-category: 综合应用 gets the
                // competence index, and any other value gets the study index.
                if (LoginModel.SYDW_STUDY.equals(category))
                    return "综合应用".equals(LoginModel.getSYDWExamCategory())
                            ? new SYDWCompetenceIndexFragment() : new SYDWStudyIndexFragment();
                if (LoginModel.TEACHER_RECRUITMENT.equals(category))
                    return new TeacherRecruitmentIndexFragment();
                if (LoginModel.TEACHER_CERTIFICATION.equals(category))
                    return new TeacherCertificationIndexFragment();
                // Any other, empty or null category falls back to the general study index.
                return new StudyIndexFragment();
            case TAB_COURSE:
                return new CourseCenterIndexFragment();
            case TAB_OPEN_COURSE:
                return new OpenCourseFragment();
            case TAB_VIP:
                return new VipIndexFragment();
            // The default case covers TAB_MY; LoginModel.SYDW_STUDY users get the study record
            // page instead of MyFragment.
            default:
                return LoginModel.SYDW_STUDY.equals(category) ? new SYDWStudyRecordFragment() : new MyFragment();
        }
    }

    public void setCurrentTextView(TextView textView) {
        // Null only on the first call; the previous tab goes back to the normal text colour.
        if (mCurrentTextView != null)
            mCurrentTextView.setTextColor(ContextCompat.getColor(this, R.color.main_tab_text));
        mCurrentTextView = textView;
        mCurrentTextView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    /**
     * 切换页签：页面第一次加入，之后显示或隐藏（页面用 onHiddenChanged 刷新）
     */
    public void changeFragment(int index) {
        // Re-clicking the current tab does nothing.
        if (index == mCurrentIndex)
            return;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentIndex >= 0)
            transaction.hide(mFragments[mCurrentIndex]);
        if (mFragments[index].isAdded())
            transaction.show(mFragments[index]);
        else
            transaction.add(R.id.main_container, mFragments[index]);
        // Allowing state loss lets a switch from onNewIntent or followUser commit after the state
        // is saved without throwing.
        transaction.commitAllowingStateLoss();
        mCurrentIndex = index;
    }

    /**
     * 首页页面的消息：1 显示或隐藏工具栏菜单，2 显示或隐藏评论入口
     */
    @Override
    public void onMsgArrive(int what, Bundle bundle) {
        if (bundle == null)
            return;
        if (what == 1) {
            String menuType = bundle.getString("menu_type");
            // A missing show_state reads as false and removes the menu type.
            if (bundle.getBoolean("show_state"))
                mShownMenus.add(menuType);
            else
                mShownMenus.remove(menuType);
            invalidateOptionsMenu();
        } else if (what == 2) {
            // A missing show_comments flag hides the entry.
            mTvComments.setVisibility(bundle.getBoolean("show_comments") ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from mShownMenus on each invalidation, with titles in the order
        // pages first asked for them.
        menu.clear();
        for (String menuType : mShownMenus)
            menu.add(menuType);
        return super.onPrepareOptionsMenu(menu);
    }
}
