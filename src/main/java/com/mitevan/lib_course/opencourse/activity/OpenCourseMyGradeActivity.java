/*
 * Shows the lessons still awaiting a rating and lets the user rate them. The model holds the list,
 * the open flag and the paging calls. The activity seeds the model from the intent, the model
 * loads data and calls back showListView, and the adapter reads the model's list directly each
 * time it draws. Tapping a row builds a rating entity for that row and opens the grade dialog from
 * the base activity, and rateClass forwards a finished rating to the model.
 */
package com.mitevan.lib_course.opencourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevan.lib_course.R;
import com.mitevan.lib_course.opencourse.model.OpenCourseMyGradeModel;
import com.mitevan.lib_course.opencourse.model.OpenCourseRateEntity;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseUnrateClassItem;
import com.mitevan.lib_course.opencourse.view.IOpenCourseMyGradeView;

import java.util.ArrayList;

/**
 * 我的评分：列出未评价的课，点击一行弹出评分框，提交后刷新列表
 */
public class OpenCourseMyGradeActivity extends OpenCourseGradeBaseActivity
        implements IOpenCourseMyGradeView {

    private ListView mLv;
    private TextView mTvEmpty;
    private Button mBtnLoadMore;
    private UnRateClassAdapter mAdapter;

    private OpenCourseMyGradeModel mModel;
    /**
     * Page requested by load more; starts at 1 and only ever increases.
     */
    private int mCurPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_course_my_grade);
        setTitle("我的评分");

        initView();
        initData();
    }

    private void initView() {
        mLv = (ListView) findViewById(R.id.opencourse_my_grade_lv);
        mTvEmpty = (TextView) findViewById(R.id.opencourse_my_grade_empty);
        mBtnLoadMore = (Button) findViewById(R.id.opencourse_my_grade_load_more);

        mAdapter = new UnRateClassAdapter();
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null row still opens the dialog, with an empty class name.
                OpenCourseUnrateClassItem item = mModel.mUnRateClasses.get(position);
                OpenCourseRateEntity entity =
                        mModel.getItemOpenCourseRateEntity(position, item == null ? "" : item.getClass_name());
                // Rating tags come from the app's global settings, and the open flag comes from
                // the intent.
                showGradeAlert(OpenCourseMyGradeActivity.this,
                        entity,
                        OPEN_COURSE_MY_EVALUATE,
                        mModel.getRateTagsFromGlobalSetting(getApplicationContext()),
                        mModel.mIsOpen);
            }
        });

        // 下一页：清空当前列表后按页码重新请求
        mBtnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages replace each other rather than being appended.
                mCurPage++;
                // With the list null, getCount returns 0, so the old rows disappear while the next
                // page is loading.
                mModel.mUnRateClasses = null;
                mAdapter.notifyDataSetChanged();
                mModel.getData(mCurPage);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        Intent intent = getIntent();
        mModel = new OpenCourseMyGradeModel(this, this);
        // Kept as a string and passed unchanged to the grade dialog.
        mModel.mIsOpen = intent.getStringExtra("is_open");
        // Seeds the list from the intent. It is null when the extra is absent, and the cast is
        // unchecked because the extra is only Serializable.
        mModel.mUnRateClasses = (ArrayList<OpenCourseUnrateClassItem>) intent.getSerializableExtra("unrate_classes");
        // First load uses the overload without a page; load more uses the paged one.
        mModel.getData();
    }

    @Override
    public void showListView(boolean isLoadMoreButtonVisible) {
        // A null or empty list shows the empty text instead of the list. The load-more button is
        // controlled separately, by the flag the model passes in.
        boolean hasData = mModel.mUnRateClasses != null && mModel.mUnRateClasses.size() != 0;
        mLv.setVisibility(hasData ? View.VISIBLE : View.GONE);
        mTvEmpty.setVisibility(hasData ? View.GONE : View.VISIBLE);
        mBtnLoadMore.setVisibility(isLoadMoreButtonVisible ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void rateClass(OpenCourseRateEntity entity) {
        mModel.rateClass(entity);
    }

    /**
     * 未评价课列表：课名与“去评分”
     */
    private class UnRateClassAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards against null because the list is null before any data arrives and while a
            // page is loading.
            return mModel == null || mModel.mUnRateClasses == null ? 0 : mModel.mUnRateClasses.size();
        }

        @Override
        public Object getItem(int position) {
            return mModel.mUnRateClasses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(OpenCourseMyGradeActivity.this)
                        .inflate(R.layout.item_opencourse_my_grade, parent, false);
            }
            // Reached only for positions below getCount, so the list is non-null here.
            OpenCourseUnrateClassItem item = mModel.mUnRateClasses.get(position);
            TextView tvName = (TextView) convertView.findViewById(R.id.item_my_grade_name);
            tvName.setText(item == null ? "" : item.getClass_name());
            return convertView;
        }
    }
}
