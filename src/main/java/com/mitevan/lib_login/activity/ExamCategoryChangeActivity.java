/*
 * First step of changing the exam. Two text views choose the civil-service or public-institution
 * mode. Either tap starts SelectExamActivity with the chosen "exam_mode" and the "from" extra this
 * page received, then finishes this page so that back does not return here.
 */
package com.mitevan.lib_login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_login.R;

/**
 * 切换考试时第一级页面
 */
public class ExamCategoryChangeActivity extends BaseActivity {
    private TextView mGwyTv, mSydwTv;
    private String mFrom;

    private void initViews() {
        mGwyTv = (TextView) findViewById(R.id.gwy_tv);
        mSydwTv = (TextView) findViewById(R.id.sydw_tv);

        // 跳转公务员
        mGwyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip("gwy_study");
            }
        });

        // 跳转事业单位
        mSydwTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip("sydw_study");
            }
        });
    }

    /**
     * examMode is "gwy_study" or "sydw_study". mFrom is forwarded unchanged and is read in
     * onCreate before initViews attaches the listeners.
     */
    private void skip(String examMode) {
        Intent intent = new Intent(this, SelectExamActivity.class);
        intent.putExtra("from", mFrom);
        intent.putExtra("exam_mode", examMode);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_category_change);
        setToolbar();

        mFrom = getIntent().getStringExtra("from");
        initViews();
    }
}
