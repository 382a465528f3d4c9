/*
 * Shows product categories as tabs over a ViewPager. onCreateView reads type_id and from_name from
 * the arguments and asks CourseCategoryListModel for tab data. showTabs then builds one
 * SCourseParamsM per CategoryM, attaches a CategoryProductAdapter that supplies the pages, and
 * preselects the tab whose product_class_id matches type_id. Each later tab selection moves the
 * pager and records a statistics event tagged with from_name.
 */
package com.mitevan.lib_course.coursecenter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.base.BaseFragment;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.adapter.CategoryProductAdapter;
import com.mitevan.lib_course.coursecenter.iviews.ICourseCategoryView;
import com.mitevan.lib_course.coursecenter.model.CourseCategoryListModel;
import com.mitevan.lib_course.coursecenter.netdata.SCourseParamsM;
import com.mitevan.lib_course.coursecenter.netresp.CategoryM;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseListCategoryFragment extends BaseFragment implements ICourseCategoryView {

    private String mFromName;
    private int mId;
    private List<SCourseParamsM> mList;
    private CourseCategoryListModel mModel;

    private View mView;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private CategoryProductAdapter mAdapter;

    public CourseListCategoryFragment() {

        // Required empty public constructor
    }

    /**
     * typeId is the category to preselect; from is passed to the adapter and into tracking events.
     */
    public static CourseListCategoryFragment newInstance(int typeId, String from) {

        Bundle args = new Bundle();
        args.putInt("type_id", typeId);
        args.putString("from_name", from);
        CourseListCategoryFragment fragment = new CourseListCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_course_list, container, false);
        initView();
        initData();

        return mView;
    }

    private void initView() {
        mTabLayout = (TabLayout) mView.findViewById(R.id.course_category_tab);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
    }

    private void initData() {

        Bundle bundle = getArguments();
        // A missing type_id defaults to 0, which then matches only a category whose
        // product_class_id is 0.
        mId = bundle.getInt("type_id", 0);
        mFromName = bundle.getString("from_name");

        mModel = new CourseCategoryListModel(getActivity(), this);
        // type_id is set on the model before getTabData, and showTabs later compares tab ids
        // against this same field.
        mModel.type_id = mId;
        mModel.getTabData();
    }

    @Override
    public void showTabs(List<CategoryM> list) {

        if (list == null)
            return;

        // Each call builds a new page list, while tabs are added to the existing TabLayout.
        mList = new ArrayList<>();

        mTabLayout.setVisibility(View.VISIBLE);
        for (CategoryM categoryM : list) {
            mTabLayout.addTab(mTabLayout.newTab().setText(categoryM.getName()));
            SCourseParamsM sCourseParamsM = new SCourseParamsM();
            sCourseParamsM.setType_name(categoryM.getName());
            sCourseParamsM.setType("default");
            sCourseParamsM.setType_id(categoryM.getProduct_class_id());
            mList.add(sCourseParamsM);
        }

        // If the fragment is detached by now, the tabs stay added but no pager adapter is set.
        if (getActivity() == null)
            return;

        mAdapter = new CategoryProductAdapter(getChildFragmentManager(), mList);
        mAdapter.setCategoryMList(list);
        mAdapter.setFromName(mFromName);

        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // setupWithViewPager repopulates the tabs from the adapter, so their texts are set again
        // from the category names; this assumes the adapter yields at least list.size() pages.
        for (int i = 0; i < list.size(); i++)
            mTabLayout.getTabAt(i).setText(list.get(i).getName());

        // 定位并滚动到最适合位置
        mTabLayout.setScrollX(mTabLayout.getWidth());
        // Only the first tab whose product_class_id equals type_id is chosen: with ids 3, 7, 9 and
        // type_id 7, the posted task selects position 1 about 10 ms later rather than in this
        // call. If none match, the pager stays on its first page.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getProduct_class_id() == mModel.type_id) {
                final int position = i;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTabLayout.getTabAt(position).select();
                        mViewPager.setCurrentItem(position);
                    }
                }, 10);
                break;
            }
        }

        // The listener is set before the delayed selection runs, so preselecting a tab other than
        // the current one also reaches onTabSelected and is tracked.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int pos = tab.getPosition();
                mViewPager.setCurrentItem(pos);

                JSONObject params = new JSONObject();
                try {
                    params.put("分类名称", mFromName);
                    params.put("滑动条名称", tab.getText());
                    StatisticsManager.track(getActivity(),
                            "2.10-课程-分类-点击top", params);
                } catch (JSONException e) {
                    e.printStackTrace();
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

    /**
     * Errors, progress and teacher avatars reported by the model are ignored by this screen.
     */
    @Override
    public void showError() {

    }

    @Override
    public void showProgress() {

    }


    @Override
    public void showTeacherAvatars(TeacherM teacherMs) {

    }
}
