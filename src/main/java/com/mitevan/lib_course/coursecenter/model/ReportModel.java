/*
 * Loads the list of reports for courseId and hands the view a ready adapter; tapping a row opens
 * the report detail screen. getCourseReportList shows the progress bar, and the reply or an error
 * hides it. A reply with response code 1 becomes a CourseReportAdapter with this model as its
 * click listener. Each row carries its report id and class name as view tags, which onItemClick
 * reads back to open the detail screen.
 */
package com.mitevan.lib_course.coursecenter.model;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_course.R;
import com.mitevan.lib_course.coursecenter.activity.CourseReportDetailActivity;
import com.mitevan.lib_course.coursecenter.iviews.IReportView;
import com.mitevan.lib_course.coursecenter.netdata.CourseReportListResp;
import com.mitevan.lib_course.coursecenter.network.CApiConstants;
import com.mitevan.lib_course.coursecenter.network.CRequest;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportModel implements RequestCallback, CApiConstants, MultiItemTypeAdapter.OnItemClickListener {

    private Context mContext;
    private CRequest mRequest;
    private IReportView iReportView;
    /**
     * Must be set before getCourseReportList, which sends it as the request parameter.
     */
    public int courseId;

    public ReportModel(Context context, IReportView iReportView) {
        mContext = context;
        this.iReportView = iReportView;
        mRequest = new CRequest(mContext, this);
    }

    public void getCourseReportList() {
        showPorgressBar();
        mRequest.getCourseReportList(courseId);
    }

    @Override
    public void requestCompleted(JSONObject response, String tag) {
        hideProgressBar();

        // Only the report list tag is parsed; other tags just end the loading state.
        switch (tag) {
            case "course_report_list":
                dealCourseReportList(response);
                break;
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String tag) {
        hideProgressBar();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        hideProgressBar();
    }

    private void dealCourseReportList(JSONObject response) {
        CourseReportListResp courseReportListResp = GsonManager.getModel(response.toString(), CourseReportListResp.class);

        if (courseReportListResp == null) {
            return;
        }

        if (courseReportListResp.getResponse_code() == 1) {
            // A new adapter is built for each reply and passed to the view through
            // callbackAdapter.
            CourseReportAdapter adapter = new CourseReportAdapter(mContext, courseReportListResp.getList());
            adapter.setOnItemClickListener(this);
            iReportView.callbackAdapter(adapter);
        }
    }

    public class CourseReportAdapter extends CommonAdapter<CourseReportListResp.ReportList> {

        public CourseReportAdapter(Context context, List<CourseReportListResp.ReportList> datas) {
            super(context, R.layout.item_course_report, datas);
        }

        @Override
        protected void convert(ViewHolder holder, CourseReportListResp.ReportList reportList, int position) {
            holder.setText(R.id.tv_report_time, reportList.getDate());
            holder.setText(R.id.tv_class_name, reportList.getClass_name());
            // The report id and class name are kept as tags, so a click can recover them from the
            // view holder alone.
            holder.setTag(R.id.tv_report_time, reportList.getReport_id());
            holder.setTag(R.id.tv_class_name, reportList.getClass_name());

        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;

        // Unboxing needs the tag set in convert to hold an Integer.
        int id = (int) vh.getView(R.id.tv_report_time).getTag();
        String className = (String) vh.getView(R.id.tv_class_name).getTag();

        CourseReportDetailActivity.open(mContext, id, className);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * Both progress helpers skip the call when no view was given.
     */
    private void showPorgressBar() {
        if (iReportView != null)
            iReportView.showProgressBarLoading();
    }

    private void hideProgressBar() {
        if (iReportView != null)
            iReportView.hideProgressBarLoading();
    }

}
