/*
 * Parsed reply saying whether the user may edit the payout account; WithdrawModel reads status
 * only when response_code equals 1.
 */
package com.mitevan.quizbank.common.inviterebate.bean;

public class CanEditAlipayBean {
    
    private boolean status; // 用户是否能编辑支付宝
    private int response_code;


    public int getResponse_code() {
        return response_code;
    }

    public boolean getStatus() {
        return status;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
