/*
 * Shows the activity_user_info layout with no other setup, extending AppCompatActivity directly
 * rather than the BaseActivity the other screens use.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mitevan.lib_course.R;

public class UserInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
    }
}
