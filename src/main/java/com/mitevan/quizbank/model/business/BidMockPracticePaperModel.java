/*
 * Loads a paged history of mock practice papers for one fixed category and feeds it to a list
 * view. getData, pullRefresh and onLoadMore all send the same request with mPage. Replies tagged
 * "getHistoryMockPractice" reach dealHistoryMockPractice, which creates the adapter on the first
 * non-empty page and hands later pages to it.
 */
package com.mitevan.quizbank.model.business;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.common.mock.adapter.BidMockItemPastPeriodAdapter;
import com.mitevan.quizbank.common.mock.bean.HistoryMockPracticeBean;
import com.mitevan.quizbank.common.mock.netdata.HistoryMockPracticeResp;
import com.mitevan.quizbank.common.mock.network.MockRequest;
import com.mitevan.quizbank.iview.IBidMockPracticePaperListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BidMockPracticePaperModel extends BaseModel {

    public MockRequest mRequest;
    /**
     * One-based page number shared by all request paths; pullRefresh resets it to 1 and onLoadMore
     * increments it before requesting.
     */
    public int mPage = 1;

    private BidMockItemPastPeriodAdapter mAdapter;
    private IBidMockPracticePaperListView mIView;

    public BidMockPracticePaperModel(Context context, IBidMockPracticePaperListView iView) {
        super(context, iView);

        mIView = iView;
        mRequest = new MockRequest(context, this);
    }

    @Override
    public void getData() {
        super.getData();

        // Requests whatever page mPage holds, so a retry from the error view asks for the same
        // page again.
        mRequest.getHistoryMockPracticeByPage("申论", mPage);
    }

    @Override
    public void requestCompleted(JSONObject response, String caseId) {
        super.requestCompleted(response, caseId);

        switch (caseId) {
            case "getHistoryMockPractice":
                dealHistoryMockPractice(response);
                break;
        }
    }

    private void dealHistoryMockPractice(JSONObject response) {
        // If the reply does not parse, or its response_code is not 1, the view is left untouched.
        HistoryMockPracticeResp historyMockPracticeResp = GsonManager.getModel(response, HistoryMockPracticeResp.class);
        if (historyMockPracticeResp != null) {

            if (historyMockPracticeResp.getResponse_code() == 1) {
                List<HistoryMockPracticeBean> historyMockPracticeBeanList = historyMockPracticeResp.getList();
                if (historyMockPracticeBeanList != null && historyMockPracticeBeanList.size() > 0) {
                    // Only the first non-empty reply builds the adapter. After that, data goes
                    // through notifyYGRefreshList, and a true result from it switches load-more
                    // off.
                    if (mAdapter == null) {
                        mAdapter = new BidMockItemPastPeriodAdapter(mContext, historyMockPracticeBeanList);
                        mIView.fullList(mAdapter);
                    } else {
                        mIView.resetListView();
                        if (mAdapter.notifyYGRefreshList(historyMockPracticeBeanList, mPage)) {
                            mIView.setNoMore(true);
                        } else {
                            mIView.setNoMore(false);
                        }
                    }
                } else {
                    // A missing or empty list means an empty screen on page 1 but only the end of
                    // paging on later pages; for example, page 3 returning nothing sets no-more.
                    if (mPage == 1) {
                        mIView.showEmptyView();
                    } else {
                        mIView.setNoMore(true);
                    }
                }
            }
        }
    }

    public void pullRefresh() {
        mPage = 1;
        mRequest.getHistoryMockPracticeByPage("申论", mPage);
    }

    public void onLoadMore() {
        // The page is advanced before the reply arrives, so retrying after a failure requests this
        // advanced page.
        mPage++;
        mRequest.getHistoryMockPracticeByPage("申论", mPage);
    }

    @Override
    public void requestEndedWithError(VolleyError error, String caseId) {
        super.requestEndedWithError(error, caseId);
        // Only failures of the history request show the error view, whose refresh re-runs getData.
        if ("getHistoryMockPractice".equals(caseId)) {
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    getData();
                }
            });
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String caseId) {
        super.requestCompleted(response, caseId);
    }
}
