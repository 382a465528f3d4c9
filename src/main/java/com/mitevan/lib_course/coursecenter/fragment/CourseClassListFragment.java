/*
 * Shows one course's classes in an ExpandableListView with every group opened. The course arrives
 * as a Parcelable under "data" through newInstance and is read in onCreate. onCreateView inflates
 * and fills the view only once, then returns the cached mView on later calls.
 */
package com.mitevan.lib_course.coursecenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.base.BaseFragment;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.adapter.CourseClassListExpandAdapter;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;

public class CourseClassListFragment extends BaseFragment {

    private CourseItemM mCourseItemM;
    private ExpandableListView mListView;

    private View mView;

    public CourseClassListFragment() {

        // Required empty public constructor
    }

    public static CourseClassListFragment newInstance(CourseItemM courseItemM) {

        Bundle args = new Bundle();
        args.putParcelable("data", courseItemM);
        CourseClassListFragment fragment = new CourseClassListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance.
        mCourseItemM = getArguments().getParcelable("data");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_course_class_list, null, false);

            initData();
        }

        return mView;
    }

    private void initData() {

        // Without a course, the inflated layout is returned with no adapter.
        if (mCourseItemM == null)
            return;

        mListView = (ExpandableListView) mView.findViewById(R.id.class_list);
        CourseClassListExpandAdapter adapterm = new CourseClassListExpandAdapter(getActivity(), mCourseItemM);
        mListView.setGroupIndicator(null);
        mListView.setAdapter(adapterm);
        // With all groups collapsed, getCount equals the number of groups. It is read once before
        // the loop because expanding raises the count: 3 groups of 4 children would grow it to 15.
        int groupCount = mListView.getCount();
        for (int i=0; i<groupCount; i++) {
            mListView.expandGroup(i);
        }
    }


}
