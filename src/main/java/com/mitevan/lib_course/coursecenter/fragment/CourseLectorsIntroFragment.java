/*
 * Lists a course's lecturers and opens LectorDetailActivity for the tapped one, recording a
 * statistics event. The course comes in as a Parcelable under "data" via newInstance and is read
 * in onCreate. The view is inflated and filled once, then reused from mView.
 */
package com.mitevan.lib_course.coursecenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.base.BaseFragment;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.LectorDetailActivity;
import com.mitevan.lib_course.coursecenter.adapter.CourseLectorAdapter;
import com.mitevan.lib_course.coursecenter.netresp.CourseItemM;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseLectorsIntroFragment extends BaseFragment {

    private CourseItemM mCourseItemM;
    private ListView mListView;

    private View mView;

    public CourseLectorsIntroFragment() {

        // Required empty public constructor
    }

    public static CourseLectorsIntroFragment newInstance(CourseItemM courseItemM) {

        Bundle args = new Bundle();
        args.putParcelable("data", courseItemM);
        CourseLectorsIntroFragment fragment = new CourseLectorsIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Non-null only when created through newInstance; a missing course is handled later in
        // initData.
        mCourseItemM = getArguments().getParcelable("data");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_course_lectors_inro, null, false);

            initData();
        }

        return mView;
    }

    private void initData() {

        // A null course leaves the list without an adapter or click handling.
        if (mCourseItemM == null)
            return;

        mListView = (ListView) mView.findViewById(R.id.lector_list);
        CourseLectorAdapter adapter = new CourseLectorAdapter(getActivity(), mCourseItemM.getLectors());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The same getLectors list feeds the adapter, so position maps directly to the
                // tapped lecturer.
                CourseItemM.LectorsBean lectorsBean = mCourseItemM.getLectors().get(position);

                Intent intent = new Intent(getActivity(), LectorDetailActivity.class);
                intent.putExtra("lector_id", lectorsBean.getId());
                startActivity(intent);

                // The event records the lecturer's name and one of two fixed strings chosen by
                // isIs_purchased. It is sent after startActivity, and a JSONException is only
                // printed.
                JSONObject params = new JSONObject();
                try {
                    params.put("教师名称", lectorsBean.getName());
                    params.put("是否已购", mCourseItemM.isIs_purchased() ? "是" : "否");
                    StatisticsManager.track(getActivity(),
                            "2.10-课程详情页-教师介绍-点击某教师", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

}
