/*
 * Loads rebate details for an IRebateView by requesting the user's invite data and showing only
 * its invite_list. The first non-empty list creates the adapter and hands it to the view. Later
 * replies, from pullRefresh or a retry, refresh that same adapter.
 */
package com.mitevan.quizbank.common.inviterebate.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.common.inviterebate.adapter.RebateDetailListAdapter;
import com.mitevan.quizbank.common.inviterebate.bean.InviteCodeBean;
import com.mitevan.quizbank.common.inviterebate.iview.IRebateView;
import com.mitevan.quizbank.common.inviterebate.network.PaymentRequest;

import java.util.List;

import org.json.JSONObject;

public class RebateModel extends BaseModel {

    private IRebateView mIView;
    private PaymentRequest iRequest;
    /**
     * Stays null until a non-empty list arrives, so fullList is called at most once.
     */
    private RebateDetailListAdapter mAdapter;

    public RebateModel(Context context, IRebateView mIView) {
        super(context, mIView);
        this.mIView = mIView;
        iRequest = new PaymentRequest(context, this);
    }

    /**
     * 处理邀请返利列表
     * @param response 返回数据
     */
    private void dealInvite(JSONObject response) {

        InviteCodeBean inviteCodeBean = GsonManager.getModel(response, InviteCodeBean.class);
        if (inviteCodeBean == null || inviteCodeBean.getResponse_code() != 1) return;
        List<InviteCodeBean.Invite_list> inviteLists = inviteCodeBean.getInvite_list();
        // A null or empty invite_list shows the empty view, and an existing adapter keeps its
        // previous items.
        if (inviteLists != null && inviteLists.size() > 0) {
            if (mAdapter == null) {
                mAdapter = new RebateDetailListAdapter(mContext, inviteLists);
                mIView.fullList(mAdapter);
            } else {
                mAdapter.notifyYGRefreshList(inviteLists, 1);
            }
            mIView.resetListView();
        } else {
            mIView.showEmptyView();
        }
    }

    /**
     * 首次加载数据
     */
    @Override
    public void getData() {
        super.getData();
        iRequest.getUserInvites();
    }

    /**
     * 下拉刷新
     */
    public void pullRefresh() {
        // Sends only the request and does not run super.getData() the way getData does.
        iRequest.getUserInvites();
    }

    @Override
    public void requestCompleted(JSONObject jObject, String Tag) {
        super.requestCompleted(jObject, Tag);

        switch (Tag) {
            case "get_user_invites":
                // 处理邀请的
                dealInvite(jObject);
                break;
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, String Tag) {
        super.requestEndedWithError(error, Tag);

        // A failed request shows the network-error view, and its retry goes through getData,
        // including super.getData().
        if ("get_user_invites".equals(Tag)) {
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    // 重新加载
                    RebateModel.this.getData();
                }
            });
        }
    }
}
