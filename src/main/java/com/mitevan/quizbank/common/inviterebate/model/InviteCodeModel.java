/*
 * Loads the invite page for an IInviteCodeView. getData fires three requests: the user's invite
 * data, the invite explanation and the withdrawal explanation. requestCompleted routes each reply
 * by tag to its handler, and each handler drops replies that fail to parse or whose code is not 1.
 * The content view is revealed by whichever successful reply arrives first, the invite data or the
 * invite explanation.
 */
package com.mitevan.quizbank.common.inviterebate.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_basic.view.NetworkErrorViewListener;
import com.mitevan.quizbank.common.inviterebate.bean.DescBean;
import com.mitevan.quizbank.common.inviterebate.bean.InviteCodeBean;
import com.mitevan.quizbank.common.inviterebate.iview.IInviteCodeView;
import com.mitevan.quizbank.common.inviterebate.network.PaymentRequest;

import org.json.JSONObject;

public class InviteCodeModel extends BaseModel {

    private IInviteCodeView mIView;
    private PaymentRequest iRequest;

    public InviteCodeModel(Context context, IInviteCodeView mIView) {
        super(context, mIView);
        this.mIView = mIView;
        iRequest = new PaymentRequest(context, this);
    }

    /**
     * 邀请码信息
     * @param response 返回数据
     */
    private void dealInvite(JSONObject response) {

        InviteCodeBean inviteCodeBean = GsonManager.getModel(response, InviteCodeBean.class);
        if (inviteCodeBean == null || inviteCodeBean.getResponse_code() != 1) return;
        mIView.showContentView();
        // The same total_fee is sent twice: once as the balance, and once paired with the payout
        // account to setAlipayAccountTotalFee.
        mIView.showBalance(inviteCodeBean.getTotal_fee());
        mIView.showInviteCode(inviteCodeBean.getInvite_code());
        mIView.setAlipayAccountTotalFee(inviteCodeBean.getAlipay_account(), inviteCodeBean.getTotal_fee());
    }

    /**
     * 处理邀请码的说明
     * @param response 返回数据
     */
    private void dealInviteDesc(JSONObject response) {

        DescBean descBean = GsonManager.getModel(response, DescBean.class);
        if (descBean == null || descBean.getResponse_code() != 1) return;
        // dealInvite also calls showContentView, so the view may receive it twice in one load.
        mIView.showContentView();
        String desc = descBean.getData();
        mIView.showInviteDesc(desc);
    }

    /**
     * 处理提现的说明
     * @param response 返回数据
     */
    private void dealInviteWithdrawDesc(JSONObject response) {

        DescBean descBean = GsonManager.getModel(response, DescBean.class);
        // Unlike the other two handlers, this one does not reveal the content view, so a
        // withdrawal explanation alone never switches the page to content.
        if (descBean == null || descBean.getResponse_code() != 1) return;
        String desc = descBean.getData();
        mIView.showWithdrawDesc(desc);
    }

    /**
     * 首次加载数据
     */
    @Override
    public void getData() {
        super.getData();
        // The three replies may arrive in any order, and none of the handlers depends on another
        // having run.
        iRequest.getUserInvites();
        iRequest.getInviteDesc();
        iRequest.getWithdrawDesc();
    }

    @Override
    public void requestCompleted(JSONObject jObject, String Tag) {
        super.requestCompleted(jObject, Tag);

        switch (Tag) {
            case "get_user_invites":
                // 处理邀请的
                dealInvite(jObject);
                break;

            case "get_option_value_invite_explain":
                // 处理邀请码的说明
                dealInviteDesc(jObject);
                break;

            case "get_option_value_withdraw_explain":
                // 处理提现的说明
                dealInviteWithdrawDesc(jObject);
                break;
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, String Tag) {
        super.requestEndedWithError(error, Tag);

        // A failed withdrawal-explanation request shows no error. A failure of either of the other
        // two shows the network-error view, and its retry sends all three requests again.
        if ("get_user_invites".equals(Tag) || "get_option_value_invite_explain".equals(Tag)) {
            mIView.showNetworkError(new NetworkErrorViewListener() {
                @Override
                public void onRefresh() {
                    // 邀请码数据
                    InviteCodeModel.this.getData();
                }
            });
        }
    }
}
