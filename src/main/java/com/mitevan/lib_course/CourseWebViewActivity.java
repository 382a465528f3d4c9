/*
 * After the base web activity is set up, the activity takes its title from the "bar_title" extra,
 * or from "name" when that extra is absent.
 */
package com.mitevan.lib_course;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.activity.CommonWebViewActivity;

/**
 * 课程网页：显示 "url" 的页面，标题取 "bar_title"（课程分类传的是 "name"）
 */
public class CourseWebViewActivity extends CommonWebViewActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If "bar_title" is present but empty, "name" is not consulted and the base activity's
        // title stays.
        String barTitle = getIntent().getStringExtra(getIntent().hasExtra("bar_title") ? "bar_title" : "name");
        if (!TextUtils.isEmpty(barTitle)) {
            setTitle(barTitle);
        }
    }
}
