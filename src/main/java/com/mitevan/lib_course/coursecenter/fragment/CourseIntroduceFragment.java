/*
 * An empty fragment with no view or behaviour beyond BaseFragment.
 */
package com.mitevan.lib_course.coursecenter.fragment;

import com.mitevan.lib_basic.base.BaseFragment;

public class CourseIntroduceFragment extends BaseFragment {

    public CourseIntroduceFragment() {

        // Required empty public constructor
    }


}
