/*
 * Hosts one CourseCenterIndexFragment in fragment_container_view and adds nothing else.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.fragment.CourseCenterIndexFragment;

public class CourseCenterIndexActivity extends BaseActivity {

    private RelativeLayout mFragmentContainerView;
    private CourseCenterIndexFragment mCourseCenterIndexFragment;
    private FragmentManager mFragmentManager;

    private static final String COURSE_FRAGMENT_TAG = "course_center_index_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_center_index);

        initView();
        initData();
    }

    private void initView() {
        mFragmentContainerView = (RelativeLayout) findViewById(R.id.fragment_container_view);
    }

    private void initData() {
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();

        // After recreation the fragment manager has already restored the fragment under this tag,
        // so reusing it avoids adding a second copy.
        mCourseCenterIndexFragment = (CourseCenterIndexFragment) mFragmentManager.findFragmentByTag(COURSE_FRAGMENT_TAG);
        if (mCourseCenterIndexFragment == null) {
            mCourseCenterIndexFragment = new CourseCenterIndexFragment();
            fragmentTransaction.add(R.id.fragment_container_view, mCourseCenterIndexFragment, COURSE_FRAGMENT_TAG);
        }

        // Committed even when nothing was added, which then leaves the restored fragment in place.
        fragmentTransaction.commit();

    }

}
