/*
 * Fetches the estimate-score paper list from one of three endpoints chosen by two flags, and shows
 * it through a single adapter. The first non-empty result creates the adapter and gives it to the
 * view, and later results refresh that adapter in place. An empty result shows the empty view, and
 * a failed request shows a retry view that repeats the call with the same flags.
 */
package com.mitevan.quizbank.common.estimatescore.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.quizbank.common.estimatescore.adapter.EstimateScoreListAdapter;
import com.mitevan.quizbank.common.estimatescore.bean.EstimateScore;
import com.mitevan.quizbank.common.estimatescore.network.EstimateRequest;
import com.mitevan.quizbank.iview.IEstimateScoreListView;

import java.util.List;

import org.json.JSONObject;

/**
 * 估分列表
 */
public class EstimateScoreListModel extends BaseModel implements RequestCallback {

    private IEstimateScoreListView mIView;
    private EstimateRequest iRequest;
    private EstimateScoreListAdapter mAdapter;
    /**
     * The flags are kept so that a retry after a network error requests the same endpoint.
     */
    private boolean mIsSYDW;
    private boolean mIsTeacher;

    public EstimateScoreListModel(Context context, IEstimateScoreListView iView) {
        super(context, iView);
        this.mIView = iView;
        iRequest = new EstimateRequest(mContext, this);
    }

    /**
     * isSYDW takes priority over isTeacher; with neither set, the default list is loaded. All three
     * report under the tag "get_gufen_papers".
     */
    public void getData(boolean isSYDW, boolean isTeacher) {
        mIsSYDW = isSYDW;
        mIsTeacher = isTeacher;
        super.getData();
        if (isSYDW) {
            iRequest.getInstitutionEstimatePapers();
        } else if (isTeacher) {
            iRequest.getTeacherEstimatePapers();
        } else {
            iRequest.getEstimatePapers();
        }
    }

    /**
     * 获取估分列表的试卷
     *
     * @param url get_gufen_papers
     */
    @Override
    public void requestCompleted(JSONObject response, String url) {
        super.requestCompleted(response, url);
        if ("get_gufen_papers".equals(url)) {
            dealGufenPaperResp(response);
        }
    }

    /**
     * 解析处理获取的试卷数据
     *
     * @param object 服务器返回结果
     */
    private void dealGufenPaperResp(JSONObject object) {
        // When parsing fails or the response code is not 1, the view is left unchanged, with
        // neither a list nor an empty view.
        EstimateScore resp = GsonManager.getModel(object, EstimateScore.class);
        if (resp != null && resp.getResponse_code() == 1) {
            List<EstimateScore.PaperListBean> list = resp.getPapers();
            if (list != null && list.size() > 0) {
                // The adapter is built once, and later loads refresh it instead of replacing it.
                if (mAdapter == null) {
                    mAdapter = new EstimateScoreListAdapter(mContext, list);
                    mIView.fullList(mAdapter);
                } else {
                    mAdapter.notifyYGRefreshList(list, 1);
                }
                mIView.resetListView();
            } else {
                // A null or empty list shows the empty view, and any existing adapter is kept.
                mIView.showEmptyView();
            }
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, String url) {
        super.requestEndedWithError(error, url);
        if ("get_gufen_papers".equals(url)) {
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    // The stored flags are reused, so an institution or teacher list retries the
                    // same source.
                    getData(mIsSYDW, mIsTeacher);
                }
            });
        }
    }

}
