/*
 * Question-bank view that VipQuestionBankModel calls with the parsed reply, only when its
 * response_code is 1.
 */
package com.mitevan.quizbank.common.vip.exercise.view;

import com.mitevan.quizbank.common.vip.exercise.netdata.VipQuestionBankResp;
import com.mitevan.quizbank.common.vip.view.IVipBaseView;

public interface IVipQuestionBankView extends IVipBaseView {

    void showViewPager(VipQuestionBankResp vipQuestionBankResp);

}
