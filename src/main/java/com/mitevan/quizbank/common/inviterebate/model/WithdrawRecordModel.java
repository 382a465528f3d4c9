/*
 * Loads the user's invite cashback list through PaymentRequest and shows it in the withdraw-record
 * view. Both getData and pullRefresh send the get_user_invites request. The reply reaches
 * requestCompleted, which routes it by request id to dealInvite. A failure of that request shows a
 * network-error view whose refresh retries through getData. The list adapter is built on the first
 * non-empty reply and reused after that, so later loads refresh the same list in place.
 */
package com.mitevan.quizbank.common.inviterebate.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.common.inviterebate.adapter.WithdrawRecordListAdapter;
import com.mitevan.quizbank.common.inviterebate.bean.InviteCodeBean;
import com.mitevan.quizbank.common.inviterebate.iview.IWithdrawRecordView;
import com.mitevan.quizbank.common.inviterebate.network.PaymentRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  提现记录
 */

public class WithdrawRecordModel extends BaseModel {
    private IWithdrawRecordView mIView;
    private PaymentRequest iRequest;
    /**
     * Stays null until the first non-empty cashback list arrives; after that it is the adapter
     * already handed to the view.
     */
    private WithdrawRecordListAdapter mAdapter;

    public WithdrawRecordModel(Context c, IWithdrawRecordView iView) {
        super(c, iView);
        mIView = iView;
        iRequest = new PaymentRequest(c, this);
    }

    /**
     * 处理邀请人返现列表
     * @param object 接口返回数据
     */
    private void dealInvite(JSONObject object) {
        InviteCodeBean bean = GsonManager.getModel(object,InviteCodeBean.class);
        // A reply that fails to parse or has a response_code other than 1 leaves the view
        // unchanged.
        if (bean != null && bean.getResponse_code() == 1) {
            List<InviteCodeBean.Cashback_list> data = bean.getCashback_list();
            if (data != null && data.size() > 0) {
                if (mAdapter == null) {
                    mAdapter = new WithdrawRecordListAdapter(mContext,data);
                    mIView.fullList(mAdapter);
                } else {
                    mAdapter.notifyYGRefreshList(data,1);
                }
                mIView.resetListView();

            } else {
                // An empty or missing list shows the empty view but keeps any adapter built
                // earlier.
                mIView.showEmptyView();
            }
        }
    }

    @Override
    public void getData() {
        super.getData();
        iRequest.getUserInvites();
    }

    @Override
    public void requestCompleted(JSONObject response, String requestId) {
        super.requestCompleted(response,requestId);
        // Only get_user_invites is handled here; other request ids go no further than the base
        // class.
        switch (requestId) {
            case "get_user_invites":
                dealInvite(response);
                break;
        }
    }

    @Override
    public void requestCompleted(JSONArray response, String requestId) {
        super.requestCompleted(response, requestId);
    }

    @Override
    public void requestEndedWithError(VolleyError error, String requestId) {
        super.requestEndedWithError(error,requestId);
        if ("get_user_invites".equals(requestId)) {
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    // The retry goes through getData, so the base-class getData runs again before
                    // the request is sent.
                    getData();
                }
            });
        }
    }

    /**
     * 下拉刷新 - 邀请详情
     */
    public void pullRefresh() {
        // Sends the same request as getData but skips super.getData.
        iRequest.getUserInvites();
    }

}
