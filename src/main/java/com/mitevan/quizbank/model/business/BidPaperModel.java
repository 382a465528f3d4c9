/*
 * Loads paged paper lists for one area and fills a list view. Callers set mAreaId, and then
 * getData, pullRefresh or onLoadMore send the request with mAreaId and mPage. Replies tagged
 * "get_bid_paper_list" reach dealBidPaper. The first non-empty page creates the adapter, and later
 * pages are passed to it along with mPage.
 */
package com.mitevan.quizbank.model.business;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.SharedUtil;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.adapter.BidAdapter;
import com.mitevan.quizbank.iview.IBidPaperListView;
import com.mitevan.quizbank.model.entity.measure.BidPaperListBean;
import com.mitevan.quizbank.network.QRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BidPaperModel extends BaseModel {

    private QRequest iRequest;
    public int mPage = 1;
    /**
     * Read on every request but not assigned in this class, so it stays 0 until a caller sets it.
     */
    public int mAreaId;

    private BidAdapter mAdapter;
    private IBidPaperListView mIView;

    public BidPaperModel(Context context, IBidPaperListView iView) {
        super(context, iView);

        mIView = iView;
        iRequest = new QRequest(context, this);
    }

    @Override
    public void getData() {
        super.getData();

        iRequest.getBidPaperData(mAreaId, mPage);
    }

    @Override
    public void requestCompleted(JSONObject response, String caseId) {
        super.requestCompleted(response, caseId);

        switch (caseId) {
            case "get_bid_paper_list":
                dealBidPaper(response);
                break;
        }
    }

    private void dealBidPaper(JSONObject response) {
        // Nothing happens unless the reply parses and its response_code is 1.
        BidPaperListBean bidPaperListBean = GsonManager.getModel(response, BidPaperListBean.class);
        if (bidPaperListBean != null) {

            if (bidPaperListBean.getResponse_code() == 1) {
                //弹框是否显示
                SharedUtil.putData("show_alert", bidPaperListBean.isShow_alert());

                List<BidPaperListBean.BidPaperM> mBidPapersList = bidPaperListBean.getPapers();
                if (mBidPapersList != null && mBidPapersList.size() > 0) {
                    if (mAdapter == null) {
                        mAdapter = new BidAdapter(mContext, mBidPapersList);
                        mIView.fullList(mAdapter);
                    } else {
                        mIView.resetListView();
                        // A true result means the adapter reports no further pages, so load-more
                        // is switched off.
                        if (mAdapter.notifyYGRefreshList(mBidPapersList, mPage)) {
                            mIView.setNoMore(true);
                        } else {
                            mIView.setNoMore(false);
                        }
                    }
                } else if (mPage == 1) {
                    mIView.showEmptyView();
                } else {
                    mIView.setNoMore(true);
                }
            }
        }
    }

    public void pullRefresh() {
        mPage = 1;
        iRequest.getBidPaperData(mAreaId, mPage);
    }

    public void onLoadMore() {
        // Incremented before the reply arrives, so a retry through getData asks for this same
        // page.
        mPage++;
        iRequest.getBidPaperData(mAreaId, mPage);
    }

    @Override
    public void requestEndedWithError(VolleyError error, String caseId) {
        super.requestEndedWithError(error, caseId);
        if ("get_bid_paper_list".equals(caseId)) {
            // The retry view offered here calls getData, which reuses the current mAreaId and
            // mPage.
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
