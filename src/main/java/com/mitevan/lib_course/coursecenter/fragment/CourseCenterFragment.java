/*
 * A tabbed course center, with one ViewPager page per category and a MagicIndicator title strip
 * kept in step with the pager. When the view is created, it restores the selected tab index,
 * creates the model with this fragment as its view, and asks for teacher avatars. Of the
 * callbacks, showProgress and showError show a loading or error overlay on the pager, and a retry
 * asks for avatars again. showTeacherAvatars stores the avatars, and showTabs builds the titles
 * and the page adapter. The selected index follows page changes and is saved in the instance
 * state.
 */
package com.mitevan.lib_course.coursecenter.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mitevan.lib_basic.base.BaseFragment;
import com.mitevan.lib_basic.customui.YGPageView;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.adapter.CategoryProductAdapter;
import com.mitevan.lib_course.coursecenter.iviews.ICourseCategoryView;
import com.mitevan.lib_course.coursecenter.model.CourseCategoryListModel;
import com.mitevan.lib_course.coursecenter.netdata.SCourseParamsM;
import com.mitevan.lib_course.coursecenter.netresp.CategoryM;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;
import com.mitevan.lib_course.customview.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class CourseCenterFragment extends BaseFragment implements ICourseCategoryView {

    private Activity mActivity;
    private View mView;
    private CourseCategoryListModel mModel;
    private ViewPager mViewPager;
    private MagicIndicator magicIndicator;
    private CategoryProductAdapter mAdapter;
    private YGPageView mPageView;
    private List<SCourseParamsM> mList;
    /**
     * Handed to the page adapter only when showTabs runs; if tabs arrive before avatars, the
     * adapter gets whatever is stored at that moment.
     */
    private TeacherM teacherM;

    /**
     * Updated by the page listener, written in onSaveInstanceState and read back in restoreData.
     */
    private int mCourseListCurrentIndex = 0;

    private void initData() {
        mModel = new CourseCategoryListModel(mActivity, this);
        mModel.getTeacherAvatars();
    }

    private void initView() {
        mViewPager = mView.findViewById(R.id.viewpager);
        magicIndicator = mView.findViewById(R.id.magic);

        // The restored index is set again in showTabs, after the adapter is attached.
        mViewPager.setCurrentItem(mCourseListCurrentIndex);
    }

    private void restoreData(Bundle savedInstance) {
        // A missing key yields 0, the first tab.
        mCourseListCurrentIndex = savedInstance.getInt("CourseListCurrentIndex");
    }

    public int getCourseListCurrentIndex() {
        return mCourseListCurrentIndex;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for the model and for the tab navigator.
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_course_center, container, false);
        // Restoring before initView makes the saved index available to both setCurrentItem calls.
        if (savedInstanceState != null) {
            restoreData(savedInstanceState);
        }
        initView();
        initData();
        return mView;
    }

    public static boolean isShowToolbar = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Child fragments, the category pages, do not get this callback by themselves, so it is
        // forwarded to each of them; getFragments is null-checked.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CourseListCurrentIndex", mCourseListCurrentIndex);
    }

    @Override
    public void showError() {
        // The overlay is built lazily, once, by whichever of showError or showProgress runs first;
        // both register the same retry action.
        if (mPageView == null) {
            mPageView = new YGPageView.Builder()
                    .initTargetView(mViewPager)
                    .build();

            mPageView.setOnRetryListener(new YGPageView.OnRetryListener() {
                @Override
                public void retry(View v) {
                    // Retry repeats the avatar request that initData makes.
                    mModel.getTeacherAvatars();
                }
            });
        }
        mPageView.showError();
    }

    @Override
    public void showProgress() {
        if (mPageView == null) {
            mPageView = new YGPageView.Builder()
                    .initTargetView(mViewPager)
                    .build();

            mPageView.setOnRetryListener(new YGPageView.OnRetryListener() {
                @Override
                public void retry(View v) {
                    mModel.getTeacherAvatars();
                }
            });

        }
        mPageView.showLoading();
    }

    @Override
    public void showTabs(final List<CategoryM> list) {
        if (list == null) {
            return;
        }
        if (mPageView != null) {
            mPageView.showContent();
        }

        // mList is rebuilt parallel to list, so index i in each names the same category: its name,
        // type "default", and product_class_id as the id.
        mList = new ArrayList<>();
        for (CategoryM categoryM : list) {
            SCourseParamsM param = new SCourseParamsM();
            param.setType_name(categoryM.getName());
            param.setType("default");
            param.setType_id(categoryM.getProduct_class_id());
            mList.add(param);
        }

        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // There is one title per category, which matches the page count built from mList.
                return list.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#3AAD7F"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
                pagerTitleView.setNormalColor(Color.GRAY);

                // 4 dp is converted to pixels; at density 3.0 that gives 12 px of side padding.
                int minPading = UIUtil.dip2px(context, 4.0);

                pagerTitleView.setPadding(minPading, 0, minPading, 0);

                pagerTitleView.setSelectedColor(Color.parseColor("#3AAD7F"));
                pagerTitleView.setNormalColor(Color.parseColor("#666666"));
                pagerTitleView.setText(list.get(index).getName());
                pagerTitleView.setTextSize(18);
                // Unselected titles shrink to 85 percent of the 18 sp selected size.
                pagerTitleView.setMinScale(0.85F);

                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title selects that page, and the bound indicator then follows
                        // the pager.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection to the indicator, so the line and title
        // scale track swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        // The child fragment manager makes the pages children of this fragment, which is why
        // onHiddenChanged reaches them.
        mAdapter = new CategoryProductAdapter(getChildFragmentManager(), mList);
        mAdapter.setCategoryMList(list);
        mAdapter.setTeachersAvatars(teacherM);
        mViewPager.setAdapter(mAdapter);
        // Reapplies the restored tab now that pages exist; a saved index of 2 opens the third
        // category.
        mViewPager.setCurrentItem(mCourseListCurrentIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Keeps the index current so that a recreation restores the last page viewed.
                mCourseListCurrentIndex = i;
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void showTeacherAvatars(TeacherM teacherM) {
        // Only stored here; an adapter already built by showTabs keeps the avatars it was given.
        this.teacherM = teacherM;
    }
}
