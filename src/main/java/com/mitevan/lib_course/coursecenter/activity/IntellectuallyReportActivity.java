/*
 * Shows one course's report list. open() puts the course id into the intent and onCreate reads it
 * back. initView binds the list and the empty layout, then initData creates ReportModel and
 * requests the list, which comes back through callbackAdapter.
 */
package com.mitevan.lib_course.coursecenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mitevan.lib_basic.base.BaseActivity;
import com.mitevan.lib_basic.customui.YGListView;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.iviews.IReportView;
import com.mitevan.lib_course.coursecenter.model.ReportModel;

public class IntellectuallyReportActivity extends BaseActivity implements IReportView {

    private int course_id;

    private YGListView mLvCourseReport;
    private LinearLayout emptyView;
    private ReportModel mModel;

    private void initData() {
        mModel = new ReportModel(this, this);
        // The id has to be set before getCourseReportList because the request is issued at once; a
        // missing extra arrives here as 0.
        mModel.courseId = course_id;
        mModel.getCourseReportList();
    }

    private void initView() {
        mLvCourseReport = (YGListView) findViewByid(R.id.lv_course_report);
        mLvCourseReport.setPullRefreshEnabled(false);
        mLvCourseReport.setLoadingMoreEnabled(false);
        emptyView = (LinearLayout) findViewByid(R.id.ll_course_report);
    }

    public static void open(Context context, int course_id) {
        Intent intent = new Intent(context, IntellectuallyReportActivity.class);
        intent.putExtra("course_id", course_id);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void callbackAdapter(ReportModel.CourseReportAdapter adapter) {
        // With zero items the list is hidden and the empty layout shown; the adapter is attached
        // in both cases.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            mLvCourseReport.setVisibility(View.GONE);
        }
        mLvCourseReport.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intellectually_report);

        Intent intent = getIntent();
        course_id = intent.getIntExtra("course_id", 0);

        setTitle("我的申论报告");
        // initView has to run first, since the model's callback writes to mLvCourseReport and
        // emptyView.
        initView();
        initData();
    }
}
