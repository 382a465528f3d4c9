/*
 * Loads the user's history paper list through SYDWStudyRecordRequest and shows it in
 * ISYDWStudyRecordView with a HistoryPapersListAdapter. Tapping an item opens a report or redo
 * screen and sends tracking events. getData resets the paging state when the logged-in user id has
 * changed, then requests from offset 0 with a limit of mOffset + INTERVAL, so a refresh reloads
 * every item already covered. Replies tagged "history_papers" reach dealWriteHistoryPapersResp,
 * which either shows the empty view or passes the list to dealWriteHistoryPapersData. That method
 * creates the adapter on the first data; later it appends to mWrittenList, clearing it first while
 * mIsRefresh is set.
 */
package com.mitevan.quizbank.common.shiyedanwei.model;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.StatisticsManager;
import com.mitevan.lib_basic.UmengManager;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_login.model.business.LoginModel;
import com.mitevan.quizbank.adapter.HistoryPapersListAdapter;
import com.mitevan.quizbank.common.interview.netdata.WriteHistoryPapersResp;
import com.mitevan.quizbank.common.measure.activity.MeasureActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureMockReportActivity;
import com.mitevan.quizbank.common.measure.activity.MeasureReportActivity;
import com.mitevan.quizbank.common.shiyedanwei.base.SYDWBaseModel;
import com.mitevan.quizbank.common.shiyedanwei.iview.ISYDWStudyRecordView;
import com.mitevan.quizbank.common.shiyedanwei.network.SYDWStudyRecordRequest;
import com.mitevan.quizbank.model.netdata.history.HistoryPaperM;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SYDWStudyRecordModel extends SYDWBaseModel {

    /**
     * Page size added to mOffset on refresh; with mOffset at 20, getData requests offset 0 with
     * limit 30.
     */
    private static final int INTERVAL = 10;

    private ISYDWStudyRecordView mIView;
    private SYDWStudyRecordRequest mRequest;

    /**
     * User id of the last getData call; a mismatch with LoginModel means another user, so the old
     * list is dropped.
     */
    private String mUserId;
    public int mOffset;
    /**
     * Set by getData; it tells the reply handlers to replace the list rather than append, and to
     * show the empty view on failure when nothing is displayed.
     */
    public boolean mIsRefresh;

    /**
     * Backing list of the adapter; replaced by the first reply's own list when the adapter is
     * created.
     */
    public ArrayList<HistoryPaperM> mWrittenList;
    private HistoryPapersListAdapter mWrittenAdapter;

    /**
     *  SetItemListener MockReport
     */
    private AdapterView.OnItemClickListener mWrittenListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the list header
            if (mWrittenList == null || position < 1 || position - 1 >= mWrittenList.size()) {
                return;
            }

            HistoryPaperM historyPaperM = mWrittenList.get(position - 1);
            if (historyPaperM == null) {
                return;
            }

            String status = historyPaperM.getStatus();
            Intent intent;
            if ("done".equals(status)) {
                if ("mock".equals(historyPaperM.getPaper_type())) {
                    intent = new Intent(mContext, MeasureMockReportActivity.class);
                } else {
                    intent = new Intent(mContext, MeasureReportActivity.class);
                    intent.putExtra("paper_type", historyPaperM.getPaper_type());
                }

                intent.putExtra("paper_id", historyPaperM.getPaper_id());
                intent.putExtra("hierarchy_id", historyPaperM.getHierarchy_id());
                mContext.startActivity(intent);

                // Counts a Umeng "Record" event with Action=List for every opened report.
                HashMap<String, String> data = new HashMap<>();
                data.put("Action", "List");
                UmengManager.onEvent(mContext, "Record", data);

                // Type "mokao" gets an extra StatisticsManager event; this is a different value
                // from the "mock" checked above.
                if ("mokao".equals(historyPaperM.getPaper_type())) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("来源", "历史模考");
                        StatisticsManager.track(mContext,
                                "2.5-学习-点击已做过mini模考", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("undone".equals(status)) {
                intent = new Intent(mContext, MeasureActivity.class);
                intent.putExtra("paper_id", historyPaperM.getPaper_id());
                intent.putExtra("paper_type", historyPaperM.getPaper_type());
                intent.putExtra("redo", true);
                mContext.startActivity(intent);

                HashMap<String, String> data = new HashMap<>();
                // The redo event records the paper type as its value.
                data.put("Redo", historyPaperM.getPaper_type());
                UmengManager.onEvent(mContext, "Record", data);

                if ("mokao".equals(historyPaperM.getPaper_type())) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("来源", "历史模考");
                        StatisticsManager.track(mContext,
                                "2.5-学习-点击部分做过mini模考", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if ("mokao".equals(historyPaperM.getPaper_type())) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("来源", "历史模考");
                        StatisticsManager.track(mContext,
                                "2.5-学习-点击未做过mini模考", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    public SYDWStudyRecordModel(Context context, ISYDWStudyRecordView iView) {
        super(context, iView);
        mIView = iView;
        mRequest = new SYDWStudyRecordRequest(context, this);
        mWrittenList = new ArrayList<>();
    }

    @Override
    public void getData() {

        // On the first call mUserId is null, so equals fails and the reset runs as well.
        if (!LoginModel.getUserId().equals(mUserId)) {
            mOffset = 0;
            // Dropping the adapter makes the next reply build a new one and call setAdapter,
            // instead of notifying the old one.
            mWrittenAdapter = null;

            if (mWrittenList != null) {
                mWrittenList.clear();
            }

            mUserId = LoginModel.getUserId();
        }

        super.getData();
        // Marks the request as a refresh so the reply clears the old items before adding the
        // reloaded ones.
        mIsRefresh = true;
        getWriteHistoryData(0, mOffset + INTERVAL);
    }

    /**
     * Paging entry point; the caller chooses offset and limit, and getData is just one caller that
     * uses offset 0.
     */
    public void getWriteHistoryData(int offset, int limit) {
        mRequest.getHistoryPapers(offset, limit);
    }

    @Override
    public void requestCompleted(JSONObject jsonObject, String wr) {
        super.requestCompleted(jsonObject, wr);

        // The loading indicator stops on every reply, before the null and tag checks.
        mIView.onLoadFinish();

        if (jsonObject == null || wr == null) {
            return;
        }

        if ("history_papers".equals(wr)) {
            dealWriteHistoryPapersResp(jsonObject);
        }
    }

    @Override
    public void requestCompleted(JSONArray jsonArray, String wr) {
        // Array replies only stop loading; they carry no list data.
        super.requestCompleted(jsonArray, wr);
        mIView.onLoadFinish();
    }

    /**
     * 处理历史试卷列表数据
     *
     * @param jsonObject jsonObject
     */
    private void dealWriteHistoryPapersResp(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        String json = jsonObject.toString();
        WriteHistoryPapersResp writeHistoryPapersResp =
                GsonManager.getModel(json, WriteHistoryPapersResp.class);

        if (writeHistoryPapersResp == null ||
                writeHistoryPapersResp.getResponse_code() != 1) {

            // A failed reply shows the empty view only on a refresh with no adapter yet; after a
            // failed load-more, the current list stays on screen.
            if (mIsRefresh && mWrittenAdapter == null) {
                mIView.showIvNull();
                mIsRefresh = false;
            }

            return;
        }

        ArrayList<HistoryPaperM> list = writeHistoryPapersResp.getList();

        // The empty view is shown only when mOffset is 0 and the page is empty; an empty later
        // page still goes to the data path and only triggers a redraw.
        if (mOffset == 0 && (list == null || list.size() == 0)) {
            mIView.showIvNull();
            mIsRefresh = false;
        } else {
            dealWriteHistoryPapersData(list);
            // The item listener and list view are set again on each successful reply with data.
            mIView.setOnItemClickListener(mWrittenListener);
            mIView.showXListView();
        }
    }

    private void dealWriteHistoryPapersData(ArrayList<HistoryPaperM> list) {

        if (mWrittenAdapter == null) {
            // The first data creates the adapter over the reply's list itself and hands it to the
            // view.
            mWrittenList = list;
            mWrittenAdapter = new HistoryPapersListAdapter(mContext, mWrittenList);
            mIView.setAdapter(mWrittenAdapter);
        } else {

            // During a refresh the old items are cleared before the reloaded ones are added, so
            // items are not doubled.
            if (mIsRefresh) {
                mWrittenList.clear();
                mIsRefresh = false;
            }

            if (list != null) {
                mWrittenList.addAll(list);
            }
            mWrittenAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestEndedWithError(VolleyError volleyError, String wr) {
        super.requestEndedWithError(volleyError, wr);

        // Errors also stop the loading indicator.
        mIView.onLoadFinish();

        if ("history_papers".equals(wr)) {
            // Only history_papers errors offer a retry; it calls getData, which reloads from
            // offset 0.
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    getData();
                }
            });
        }
    }
}
