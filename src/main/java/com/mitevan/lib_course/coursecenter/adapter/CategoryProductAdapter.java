/*
 * Builds one CourseListFragment page per SCourseParamsM entry and uses each entry's type name as
 * the tab title. Each page also gets a label made from the source name and the category at the
 * same index, plus the teacher set on the adapter. setCategoryMList therefore has to be given a
 * list at least as long as mList before the pager asks for pages.
 */
package com.mitevan.lib_course.coursecenter.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mitevan.lib_course.coursecenter.fragment.CourseListFragment;
import com.mitevan.lib_course.coursecenter.netdata.SCourseParamsM;
import com.mitevan.lib_course.coursecenter.netresp.CategoryM;
import com.mitevan.lib_course.coursecenter.netresp.TeacherM;

import java.util.List;

/**
 * 课程分类二级页适配器
 */

public class CategoryProductAdapter extends FragmentPagerAdapter {

    /**
     * Page source; its size is the page count, and index N here is paired with index N of
     * mCategoryMList.
     */
    private List<SCourseParamsM> mList;
    private List<CategoryM> mCategoryMList;
    private String mFromName = "";
    private TeacherM teacherM;

    /**
     * 构造函数
     * @param fm FragmentManager
     */
    public CategoryProductAdapter(FragmentManager fm, List<SCourseParamsM> mList) {
        super(fm);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list yields no pages rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Fragment getItem(int position) {
        SCourseParamsM sCourseParamsM = mList.get(position);

        // The third argument is assembled here; for example, mFromName "home" and category name
        // "Math" give "课程分类-home-top-Math". If setFromName was never called, the empty default
        // gives "课程分类--top-Math".
        return CourseListFragment.newInstance(
                sCourseParamsM.getType(),
                sCourseParamsM.getType_id(),
                "课程分类-" + mFromName + "-top-" + mCategoryMList.get(position).getName(),
                "无",
                "课程",
                position,
                teacherM);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Matches getCount: no list gives an empty title.
        return mList == null ? "" : mList.get(position).getType_name();
    }

    /**
     * 设置分组集合
     * @param categoryMList 分组
     */
    public void setCategoryMList(List<CategoryM> categoryMList) {
        mCategoryMList = categoryMList;
    }


    /**
     * 被谁弹的来源
     */
    public void setFromName(String name) {
        mFromName = name;
    }

    /**
     * 设置老师头像
     */
    public void setTeachersAvatars(TeacherM teacherM) {
        this.teacherM = teacherM;
    }
}
