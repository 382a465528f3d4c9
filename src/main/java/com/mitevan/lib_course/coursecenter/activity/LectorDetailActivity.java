/*
 * Shows a lecturer's profile with two tabs: student ratings in a paged XListView and on-sale
 * courses in a YGListView driven by a countdown manager. onCreate reads lector_id and builds the
 * views and course adapter, then initData requests the detail and the first rating page from
 * LectorDetailModel. The model answers through showLectorDetail, which fills the header and adds
 * both tabs, and through showRate, which merges rating pages into mRateList. The course list is
 * filled only when the second tab is selected, from the detail response held by the tab listener.
 * The countdown timer runs between onResume and onPause.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.mitevan.lib_basic.ImageManager;
import com.mitevan.lib_basic.LectorAvatarSP;
import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.XListView;
import com.mitevan.lib_basic.customui.YGListView;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.adapter.LectorRateListAdapter;
import com.mitevan.lib_course.coursecenter.adapter.ProductCourseItemDelegate;
import com.mitevan.lib_course.coursecenter.adapter.ProductOpenCourseItemDelegate;
import com.mitevan.lib_course.coursecenter.adapter.YGCutDownMultiItemTypeAdapter;
import com.mitevan.lib_course.coursecenter.iviews.ILectorDetailView;
import com.mitevan.lib_course.coursecenter.model.LectorDetailModel;
import com.mitevan.lib_course.coursecenter.model.YGCountDownManager;
import com.mitevan.lib_course.coursecenter.netresp.LectorDetailResp;
import com.mitevan.lib_course.coursecenter.netresp.LectorRateM;
import com.mitevan.lib_course.coursecenter.netresp.LectorRateResp;
import com.mitevan.lib_course.coursecenter.netresp.ProductM;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class LectorDetailActivity extends BaseActivity implements ILectorDetailView {

    private int mLectorId;
    private LectorDetailModel mModel;

    private List<LectorRateM> mRateList;
    private List<ProductM> mCourses;
    private LectorRateListAdapter mRateAdapter;
    private YGCutDownMultiItemTypeAdapter mAdapter;

    private YGCountDownManager mYgCountDownManager;

    private RoundedImageView mAvatar;
    private TextView mLectorName;
    private RatingBar mRateBar;
    private TextView mLectorIntro;
    private TabLayout mTabLayout;
    private XListView mListView;
    private YGListView mCourseListView;

    /**
     * Current rating page, starting at 1: refresh resets it to 1, load-more adds one, and showRate
     * overwrites it with the page number in the response.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lector_detail);
        setTitle("教师介绍");

        mCourses = new ArrayList<>();
        // Is -1 when the extra is absent; the value is passed on to the model unchanged.
        mLectorId = getIntent().getIntExtra("lector_id", -1);

        initViews();
        initData();
    }

    private void initViews() {
        mAvatar = (RoundedImageView) findViewById(R.id.avatar);
        mLectorName = (TextView) findViewById(R.id.lector_name);
        mRateBar = (RatingBar) findViewById(R.id.rate_rb);
        mLectorIntro = (TextView) findViewById(R.id.lector_intro);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mListView = (XListView) findViewById(R.id.listView);
        mCourseListView = (YGListView) findViewById(R.id.course_listView);
        setYGListView(mCourseListView);

        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);

        // mCourses starts empty and is filled only in setCourseListView, once the course tab is
        // chosen.
        mAdapter = new YGCutDownMultiItemTypeAdapter<>(this, mCourses);
        ProductCourseItemDelegate itemDelegate = new ProductCourseItemDelegate(this);
        // Teacher avatars are read as JSON through LectorAvatarSP and parsed into TeacherM by
        // GsonManager for the course rows.
        itemDelegate.setTeachersAvatars(GsonManager.getModel(
                LectorAvatarSP.getString(this), TeacherM.class));
        mAdapter.addItemViewDelegate(itemDelegate);
        mAdapter.addItemViewDelegate(new ProductOpenCourseItemDelegate(this));
        mCourseListView.setAdapter(mAdapter);

        mYgCountDownManager = new YGCountDownManager();
        mYgCountDownManager.bindListView(mCourseListView);
    }

    private void initData() {
        mModel = new LectorDetailModel(this, this);
        mModel.getData(mLectorId);
        mModel.getRateData(mLectorId, mPage);

        // showRate uses mRateList and mRateAdapter, which are created here just after the two
        // requests above, so the rating callback must arrive after initData returns.
        mRateList = new ArrayList<>();
        mRateAdapter = new LectorRateListAdapter(this, mRateList);
        setRateListView();
    }

    @Override
    public void showLectorDetail(final LectorDetailResp lectorDetailResp) {
        final LectorDetailResp.LectorBean data = lectorDetailResp.getLector();

        // An empty avatar string skips image loading and leaves the layout's default picture.
        if (!"".equals(data.getAvatar())) {
            ImageManager.displayImage(this,
                    data.getAvatar(),
                    mAvatar);
        }
        mLectorName.setText(data.getName());
        mRateBar.setRating(data.getGrade_score());
        mLectorIntro.setText(data.getIntroduction());

        // Tab order matters: position 0 is ratings and position 1 is courses, matching the
        // getPosition check in the listener below.
        mTabLayout.addTab(mTabLayout.newTab().setText("学生评价"));
        mTabLayout.addTab(mTabLayout.newTab().setText("在售课程"));

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any position other than 0 refills the course list from the response captured by
                // this listener, so each selection of the course tab clears and re-adds the
                // courses and restarts the timer.
                if (tab.getPosition() == 0) {
                    mListView.setVisibility(View.VISIBLE);
                    mCourseListView.setVisibility(View.GONE);
                } else {
                    setCourseListView(lectorDetailResp);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void showRate(LectorRateResp lectorRateResp) {
        // Both loading indicators are stopped whichever gesture started the request.
        mListView.stopLoadMore();
        mListView.stopRefresh();
        // Page 1 means a fresh list from the first load or a pull refresh, so old rows are
        // dropped; later pages are appended. Example: after a refresh the response with page 1
        // clears the list, and a load-more from page 1 requests page 2 and appends it.
        if (lectorRateResp.getPage() == 1) {
            mRateList.clear();
        }
        mRateList.addAll(lectorRateResp.getEvaluate());
        // Taking the page from the response means the next load-more asks for that page plus one.
        mPage = lectorRateResp.getPage();

        mRateAdapter.setList(mRateList);
        mRateAdapter.notifyDataSetChanged();
    }

    private void setCourseListView(LectorDetailResp resp) {
        mListView.setVisibility(View.GONE);
        mCourseListView.setVisibility(View.VISIBLE);
        if (mCourses == null) {
            mCourses = new ArrayList<>();
        } else {
            // Clearing before adding keeps repeated tab selections from duplicating courses.
            mCourses.clear();
        }
        mCourses.addAll(resp.getCourse());
        mAdapter.notifyDataSetChanged();

        startTimer();
    }

    private void setRateListView() {
        mRateAdapter.setList(mRateList);
        mListView.setAdapter(mRateAdapter);
        mListView.setOnItemClickListener(null);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                mModel.getRateData(mLectorId, mPage);
            }

            @Override
            public void onLoadMore() {
                mPage++;
                mModel.getRateData(mLectorId, mPage);
            }
        });
        mRateAdapter.notifyDataSetChanged();
    }

    private void setYGListView(YGListView ygListView) {
        ygListView.setDivider(R.drawable.custom_divider);
        ygListView.setPullRefreshEnabled(false);
        ygListView.setLoadingMoreEnabled(false);
        ((SimpleItemAnimator) ygListView.getItemAnimator()).setSupportsChangeAnimations(false);
        ygListView.getItemAnimator().setChangeDuration(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mYgCountDownManager != null) {
            // The countdown runs only while the activity is in the foreground; onPause cancels it.
            mYgCountDownManager.startTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mYgCountDownManager != null) {
            mYgCountDownManager.cancel();
        }
    }

    /**
     * Does nothing until both the countdown manager and the course adapter exist.
     */
    private void startTimer() {
        if (mYgCountDownManager == null) {
            return;
        }
        if (mAdapter == null) {
            return;
        }

        mYgCountDownManager.startTimer();
    }
}
