/*
 * Callbacks a withdraw screen receives: withdrawal success or failure, and whether the payout
 * account may be edited.
 */
package com.mitevan.quizbank.common.inviterebate.iview;

import com.mitevan.lib_basic.base.IBaseView;

public interface IWithdrawView extends IBaseView {

    /**
     * WithdrawModel
     */
    void showWithdrawError();

    /**
     * WithdrawModel
     */
    void showWithdrawSuccess();

    /**
     * WithdrawModel
     * @param enable boolean
     */
    void showEditStatus(boolean enable);
}
