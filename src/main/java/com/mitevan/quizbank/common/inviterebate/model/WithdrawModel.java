/*
 * Drives a withdrawal screen. getData asks whether the payout account may be edited and passes the
 * answer to the view. A plain withdrawal calls applyWithdraw(fee). When the account was changed,
 * the caller stores the amount with setWithdraw and then calls updateAlipayInfo, and only a
 * successful update_user_info reply sends applyWithdraw with the stored amount. Account updates go
 * through CRequest and every other request through PaymentRequest, with replies routed by tag in
 * requestCompleted.
 */
package com.mitevan.quizbank.common.inviterebate.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mitevan.lib_basic.ContextUtil;
import com.mitevan.lib_basic.ToastManager;
import com.mitevan.lib_basic.base.BaseModel;
import com.mitevan.lib_basic.gson.GsonManager;
import com.mitevan.lib_course.coursecenter.network.CRequest;
import com.mitevan.quizbank.common.inviterebate.bean.CanEditAlipayBean;
import com.mitevan.quizbank.common.inviterebate.bean.ResponseBean;
import com.mitevan.quizbank.common.inviterebate.iview.IWithdrawView;
import com.mitevan.quizbank.common.inviterebate.network.CParamsBuilder;
import com.mitevan.quizbank.common.inviterebate.network.PaymentRequest;

import org.json.JSONObject;

public class WithdrawModel extends BaseModel {

    private IWithdrawView mIView;
    private PaymentRequest iRequest;
    private CRequest iCRmRequest;
    /**
     * Holds the amount between updateAlipayInfo and its reply. It is 0 until setWithdraw is
     * called, so setWithdraw has to come before the update reply arrives.
     */
    private int mWithdrawFee;

    public WithdrawModel(Context context, IWithdrawView mIView) {
        super(context, mIView);
        this.mIView = mIView;
        iRequest = new PaymentRequest(context, this);
        iCRmRequest = new CRequest(context, this);
    }

    /**
     * 申请提现
     * @param response 返回数据
     */
    private void dealApplyWithdraw(JSONObject response) {

        ResponseBean responseBean = GsonManager.getModel(response.toString(), ResponseBean.class);
        // Any reply that fails to parse, or that carries a code other than 1, is reported as a
        // failed withdrawal.
        if (responseBean != null && responseBean.getResponse_code() == 1) {
            mIView.showWithdrawSuccess();
        } else {
            mIView.showWithdrawError();
        }
    }

    /**
     * 申请修改账号能否
     * @param response 返回数据
     */
    private void dealEditAlipay(JSONObject response) {

        CanEditAlipayBean canEditAlipayBean = GsonManager.getModel(response.toString(), CanEditAlipayBean.class);
        // On failure the view's edit state is left unchanged.
        if (canEditAlipayBean == null || canEditAlipayBean.getResponse_code() != 1) return;
        boolean canEdit = canEditAlipayBean.getStatus();
        mIView.showEditStatus(canEdit);
    }

    /**
     * 更新用户信息
     * @param response 返回数据
     */
    private void dealUpdateUserInfo(JSONObject response) {

        ResponseBean responseBean = GsonManager.getModel(response.toString(), ResponseBean.class);
        // A failed update shows nothing and sends no withdrawal; only a network failure gets a
        // toast.
        if (responseBean != null && responseBean.getResponse_code() == 1) {
            applyWithdraw(mWithdrawFee);
        }
    }

    /**
     * 申请提现
     * @param fee int
     */
    public void applyWithdraw(int fee) {
        iRequest.applyWithdraw(fee);
    }

    /**
     * 首次加载数据
     */
    @Override
    public void getData() {
        super.getData();
        iRequest.canEditAlipay();
    }

    @Override
    public void requestCompleted(JSONObject jObject, String Tag) {
        super.requestCompleted(jObject, Tag);

        switch (Tag) {
            case "apply_withdraw":
                // 申请提现
                dealApplyWithdraw(jObject);
                break;

            case "can_edit_alipay":
                // 申请修改账号能否
                dealEditAlipay(jObject);
                break;

            case "update_user_info":
                // 申请修改账号信息
                dealUpdateUserInfo(jObject);
                break;
        }
    }

    @Override
    public void requestEndedWithError(VolleyError error, String Tag) {
        super.requestEndedWithError(error, Tag);

        // The withdrawal and the account update show the same retry toast on network failure. A
        // failed can_edit_alipay request shows nothing.
        if ("apply_withdraw".equals(Tag) || "update_user_info".equals(Tag)) {
            // 申请提现
            ToastManager.showToast(ContextUtil.getContext(), "网络不给力，再试一次");
        }
    }

    public void setWithdraw(int fee) {
        this.mWithdrawFee = fee;
    }

    /**
     * 修改了邀请返利的账户后，需要先调用修改信息
     *
     * @param name String
     * @param account String
     */
    public void updateAlipayInfo(String name, String account) {
        iCRmRequest.updateUserInfo(CParamsBuilder.getUpdateUserInfoParams(name, account));
    }
}
