/*
 * Loads the user's practice history for the record screen and sends it to `IStudyRecordView`.
 * `getData` resets paging, then picks the request by exam category: written-exam lists go by
 * offset and count, interview lists by page. It also refreshes the red points for unrated classes,
 * VIP items and interview comments. Results arrive in `requestCompleted`, keyed by tag. Written
 * results are appended to one reused adapter; each interview result builds a new `SimpleAdapter`.
 */
package com.mitevan.quizbank.model.business;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_course.opencourse.netdata.OpenCourseUnrateClassResp;
import com.mitevan.lib_course.volley.CourseRequest;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.adapter.HistoryPapersListAdapter;
import com.mitevan.quizbank.common.interview.netdata.InterviewRecordListItemBean;
import com.mitevan.quizbank.common.interview.netdata.WriteHistoryPapersResp;
import com.mitevan.quizbank.common.measure.activity.MeasureActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureMockReportActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureReportActivity;
import com.mitevan.quizbank.common.vip.netdata.VipIndexEntryDataResp;
import com.mitevan.quizbank.common.vip.network.VipRequest;
import com.mitevan.quizbank.iview.IStudyRecordView;
import com.mitevan.quizbank.model.netdata.history.HistoryPaperM;
import com.mitevan.quizbank.model.netdata.history.InterviewHistoryPapersResp;
import com.mitevan.quizbank.model.netdata.homepage.HomePageResp;
import com.mitevan.quizbank.network.QApi;
import com.mitevan.quizbank.network.QRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的页面的做题记录：笔试（公务员、事业单位、新学习、教师）按 offset 分页，面试按页；以及各入口的红点
 */
public class StudyRecordModel extends BaseModel {

    /**
     * Number of written records asked for per request.
     */
    private static final int INTERVAL = 10;

    private IStudyRecordView mIView;
    private QRequest mRequest;

    /**
     * Public paging state. `getData` resets `mOffset` to 0 and `mPage` to 1, and requests read
     * them from there.
     */
    public int mOffset;
    public int mPage;
    /**
     * True from `getData` until the first response is handled. It makes a written response replace
     * the list rather than append to it.
     */
    public boolean mIsRefresh;

    public ArrayList<HistoryPaperM> mWrittenList;
    private HistoryPapersListAdapter mWrittenAdapter;

    private List<Map<String, String>> mInterviewList;
    private SimpleAdapter mInterviewAdapter;

    private AdapterView.OnItemClickListener mWrittenListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the list's pull-to-refresh header and MyFragment's header come first
            position -= ((ListView) parent).getHeaderViewsCount();
            // After subtracting the headers, a tap on a header or outside the list does nothing.
            if (mWrittenList == null || position < 0 || position >= mWrittenList.size()) {
                return;
            }

            HistoryPaperM historyPaperM = mWrittenList.get(position);
            Intent intent;
            // A finished paper opens its report: mock papers get the mock report, others the
            // normal report with their `paper_type`. An unfinished paper opens the test again with
            // `redo`. Any other status does nothing.
            if ("done".equals(historyPaperM.getStatus())) {
                if ("mock".equals(historyPaperM.getPaper_type())) {
                    intent = new Intent(mContext, MeasureMockReportActivity.class);
                } else {
                    intent = new Intent(mContext, MeasureReportActivity.class);
                    intent.putExtra("paper_type", historyPaperM.getPaper_type());
                }
                intent.putExtra("paper_id", historyPaperM.getPaper_id());
                intent.putExtra("hierarchy_id", historyPaperM.getHierarchy_id());
                mContext.startActivity(intent);
            } else if ("undone".equals(historyPaperM.getStatus())) {
                intent = new Intent(mContext, MeasureActivity.class);
                intent.putExtra("paper_id", historyPaperM.getPaper_id());
                intent.putExtra("paper_type", historyPaperM.getPaper_type());
                intent.putExtra("redo", true);
                mContext.startActivity(intent);
            }
        }
    };

    public StudyRecordModel(Context context, IStudyRecordView iView) {
        super(context, iView);
        mIView = iView;
        mRequest = new QRequest(context, this);
    }

    /**
     * 按当前考试类别从第一页加载记录，并刷新红点
     */
    @Override
    public void getData() {
        // The header is shown and refresh mode set before the request, so the first response is
        // treated as a fresh load.
        super.getData();
        mIView.showHeadView();
        mIsRefresh = true;
        mOffset = 0;
        String categoryName = LoginModel.getExamCategory();
        // Any category not listed here, including null, falls to the teacher history.
        if ("gwy_interview".equals(categoryName)) {
            mPage = 1;
            getInterViewHistoryData();
        } else if ("sydw_study".equals(categoryName)) {
            // The third argument only selects the institution overload; its value is not used.
            getWriteHistoryData(mOffset, INTERVAL, 1);
        } else if ("new_study".equals(categoryName)) {
            getNewHistoryData(mOffset, INTERVAL);
        } else if ("gwy_study".equals(categoryName)) {
            getWriteHistoryData(mOffset, INTERVAL);
        } else {
            getTeacherHistoryData(mOffset, INTERVAL);
        }
        // Red points are refreshed on every reload, alongside the list request.
        refreshAllRedPoint();
    }

    public void getWriteHistoryData(int offset, int count) {
        mRequest.getHistoryPapers(QApi.getHistoryPapers, offset, count);
    }

    /**
     * 事业单位的记录
     */
    public void getWriteHistoryData(int offset, int count, int institution) {
        mRequest.getHistoryPapers(QApi.getInstitutionHistoryPapers, offset, count);
    }

    public void getNewHistoryData(int offset, int count) {
        mRequest.getHistoryPapers(QApi.getNewHistoryPapers, offset, count);
    }

    public void getTeacherHistoryData(int offset, int count) {
        mRequest.getHistoryPapers(QApi.getTeacherHistoryPapers, offset, count);
    }

    public void getInterViewHistoryData() {
        mRequest.getInterviewHistory(mPage);
    }

    /**
     * 未评价的课程数、VIP 待完成作业和未读消息数，面试类别另有名师点评提示
     */
    public void refreshAllRedPoint() {
        new CourseRequest(mContext, this).getUnratedClass("false", 1);
        new VipRequest(mContext, this).getVipIndexEntryData();
        if ("gwy_interview".equals(LoginModel.getExamCategory())) {
            // Only the interview category asks for the comment tip that `entry_data` delivers.
            mRequest.getEntryData();
        }
    }

    /**
     * 丢掉已显示的列表，下一次结果重新建列表
     */
    public void clearAdapter() {
        // After this call, the next written response creates a new adapter and list instead of
        // appending to the old ones.
        mWrittenAdapter = null;
        mWrittenList = null;
        mInterviewAdapter = null;
        mInterviewList = null;
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String tag) {
        super.requestCompleted(jsonObject, tag);
        // Responses without JSON or a tag are ignored, so the view is not told that loading
        // finished.
        if (jsonObject == null || tag == null) {
            return;
        }

        switch (tag) {
            case "history_papers":
                // Loading is marked finished before parsing, so the indicator stops even if the
                // response is empty or rejected.
                mIView.onLoadFinish();
                dealWriteHistoryPapersResp(jsonObject);
                break;
            case "interview_history":
                mIView.onLoadFinish();
                dealInterviewHistoryResp(jsonObject);
                break;
            case CourseRequest.GET_UNRATED_CLASS:
                OpenCourseUnrateClassResp resp = GsonManager.getModel(jsonObject, OpenCourseUnrateClassResp.class);
                if (resp != null && resp.getResponse_code() == 1) {
                    mIView.showUnratedClass(resp.getTotal());
                }
                break;
            case "vip_index_entry_data":
                VipIndexEntryDataResp vipResp = GsonManager.getModel(jsonObject, VipIndexEntryDataResp.class);
                if (vipResp != null && vipResp.getResponse_code() == 1) {
                    // The third count is always passed as 0.
                    mIView.showVipRedPoint(vipResp.getExercises().getTotal(),
                            vipResp.getNotifications().getUnread_total(), 0);
                }
                break;
            case "entry_data":
                HomePageResp homePageResp = GsonManager.getModel(jsonObject, HomePageResp.class);
                if (homePageResp != null) {
                    mIView.showInterviewCommentTip(homePageResp.isHas_comments());
                }
                break;
        }
    }

    private void dealWriteHistoryPapersResp(JSONObject jsonObject) {
        WriteHistoryPapersResp resp = GsonManager.getModel(jsonObject, WriteHistoryPapersResp.class);
        if (resp == null || resp.getResponse_code() != 1) {
            // On a bad response, the empty page appears only on a fresh load with nothing listed
            // yet; a list already shown stays visible.
            if (mIsRefresh && mWrittenAdapter == null) {
                mIView.showIvNull();
            }
            mIsRefresh = false;
            return;
        }

        ArrayList<HistoryPaperM> list = resp.getList();
        if (list == null)
            list = new ArrayList<>();
        // 第一页为空时显示空页面
        if (mIsRefresh && list.size() == 0) {
            mIView.showIvNull();
            mIsRefresh = false;
            return;
        }

        // The first good response sets the adapter once. Later ones reuse it: a fresh load clears
        // the list first, while a later page adds to the end. For example, two pages of 10 give 20
        // rows.
        if (mWrittenAdapter == null) {
            mWrittenList = list;
            mWrittenAdapter = new HistoryPapersListAdapter(mContext, mWrittenList);
            mIView.setAdapter(mWrittenAdapter);
        } else {
            if (mIsRefresh) {
                mWrittenList.clear();
            }
            mWrittenList.addAll(list);
            mWrittenAdapter.notifyDataSetChanged();
        }
        mIsRefresh = false;
        // The click listener is set again after every successful result, so it is in place as soon
        // as the list first appears.
        mIView.setOnItemClickListener(mWrittenListener);
        mIView.showXListView();
    }

    private void dealInterviewHistoryResp(JSONObject jsonObject) {
        InterviewHistoryPapersResp resp = GsonManager.getModel(jsonObject, InterviewHistoryPapersResp.class);
        if (resp == null || resp.getResponse_code() != 1) {
            if (mIsRefresh && mInterviewAdapter == null) {
                mIView.showIvNull();
            }
            mIsRefresh = false;
            return;
        }

        ArrayList<InterviewRecordListItemBean> list = resp.getList();
        if (list == null)
            list = new ArrayList<>();
        // The interview list decides emptiness by page number, not by `mIsRefresh`: only an empty
        // first page shows the empty view.
        if (mPage <= 1 && list.size() == 0) {
            mIView.showIvNull();
            mIsRefresh = false;
            return;
        }

        // Page 1 starts a new row list; later pages add to the existing rows.
        if (mInterviewList == null || mPage <= 1)
            mInterviewList = new ArrayList<>();
        for (InterviewRecordListItemBean bean : list) {
            Map<String, String> row = new HashMap<>();
            row.put("type", bean.getType());
            row.put("time", bean.getTime());
            mInterviewList.add(row);
        }
        // A new adapter is built on each result and wraps the full row list built so far.
        mInterviewAdapter = new SimpleAdapter(mContext, mInterviewList, android.R.layout.simple_list_item_2,
                new String[]{"type", "time"}, new int[]{android.R.id.text1, android.R.id.text2});
        mIView.setAdapter(mInterviewAdapter);
        mIsRefresh = false;
        mIView.showXListView();
    }

    @Override
    public void requestEndedWithError(VolleyError error, String tag) {
        super.requestEndedWithError(error, tag);
        mIView.onLoadFinish();
        // Only the two list requests show the retry view, and retrying reloads from the first
        // page. Red-point failures still end the loading state.
        if ("history_papers".equals(tag) || "interview_history".equals(tag)) {
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    getData();
                }
            });
        }
    }
}
