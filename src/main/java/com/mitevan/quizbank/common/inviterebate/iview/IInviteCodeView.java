package com.mitevan.quizbank.common.inviterebate.iview;

import com.mitevan.lib_basic.base.IBaseView;

/**
 * InviteCodeModel calls showContentView before the balance, code or invite description.
 * setAlipayAccountTotalFee receives the same total as showBalance.
 */
public interface IInviteCodeView extends IBaseView {

    /**
     * InviteCodeModel
     * @param desc String
     */
    void showInviteDesc(String desc);

    /**
     * InviteCodeModel
     * @param desc String
     */
    void showWithdrawDesc(String desc);

    /**
     * InviteCodeModel
     * @param total double
     */
    void showBalance(double total);

    /**
     * InviteCodeModel
     */
    void showContentView();

    /**
     * InviteCodeModel
     * @param code String
     */
    void showInviteCode(String code);

    /**
     * InviteCodeModel
     * @param account String
     * @param fee double
     */
    void setAlipayAccountTotalFee(String account, double fee);
}
