/*
 * Hosts MyCourseListFragment in the container and adds it only once, under a fixed tag.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.fragment.MyCourseListFragment;

/**
 * 我的课程：承载 MyCourseListFragment（已购课程与推荐商品）
 */
public class MyCourseListActivity extends BaseActivity {

    private static final String MY_COURSE_LIST = "my_course_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course_list);
        setTitle("我的课程");

        // After recreation, for example on rotation, the fragment manager restores the tagged
        // fragment itself. This check keeps a second copy from being added on top.
        if (getSupportFragmentManager().findFragmentByTag(MY_COURSE_LIST) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container_view, new MyCourseListFragment(), MY_COURSE_LIST);
            transaction.commit();
        }
    }
}
