/*
 * Holds the parsed invite reply: response code, balance, payout account and real name, invite
 * code, and two nested lists, one of rebate entries and one of withdrawal records. InviteCodeModel
 * reads the balance, code and account from it, and RebateModel reads only invite_list. Both ignore
 * the reply unless response_code is 1. Each money field is a double with a companion getter ending
 * in Str, and all of these turn the amount into display text by the same rule.
 */
package com.mitevan.quizbank.common.inviterebate.bean;

import java.math.BigDecimal;
import java.util.List;

public class InviteCodeBean {

    /**
     * The models treat 1 as success; any other value makes them drop the whole reply.
     */
    private int response_code;

    private double total_fee; // 余额

    private String alipay_account; // 微信或者支付宝账户号

    private String alipay_name; // 微信或者支付宝真名

    private String invite_code; // 邀请码

    private List<Invite_list> invite_list; // 邀请列表，即返利详情

    private List<Cashback_list> cashback_list; // 邀请收益，即提现记录


    public String getAlipay_account() {
        return alipay_account;
    }

    public String getAlipay_name() {
        return alipay_name;
    }

    public List<Cashback_list> getCashback_list() {
        return cashback_list;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public List<Invite_list> getInvite_list() {
        return invite_list;
    }

    public int getResponse_code() {
        return response_code;
    }

    public double getTotal_fee() {
        return total_fee;
    }

    /**
     * Zero returns "0" directly. Any other value goes through BigDecimal.valueOf, which starts
     * from the double's shortest decimal string; trailing zeros are then stripped, and plain
     * notation avoids exponents. For example, 12.50 gives "12.5", 3.0 gives "3", and 1.0E-7 gives
     * "0.0000001".
     */
    public String getTotal_feeStr() {
        if (total_fee == 0) {
            return "0";
        } else {
            BigDecimal decimal = BigDecimal.valueOf(total_fee);
            return decimal.stripTrailingZeros().toPlainString();
        }
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public void setAlipay_name(String alipay_name) {
        this.alipay_name = alipay_name;
    }

    public void setCashback_list(List<Cashback_list> cashback_list) {
        this.cashback_list = cashback_list;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setInvite_list(List<Invite_list> invite_list) {
        this.invite_list = invite_list;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setTotal_fee(double total_fee) {
        this.total_fee = total_fee;
    }

    /**
     * One withdrawal record: the amount, the time and a status string as sent by the server. It is
     * declared as a non-static inner class.
     */
    public class Cashback_list {

        private double refund_fee;

        private String refund_time;

        private String status; // 提现状态

        public double getRefund_fee() {
            return refund_fee;
        }

        /**
         * Same formatting rule as getTotal_feeStr, applied to refund_fee.
         */
        public String getRefund_feeStr() {
            if (refund_fee == 0) {
                return "0";
            } else {
                BigDecimal decimal = BigDecimal.valueOf(refund_fee);
                return decimal.stripTrailingZeros().toPlainString();
            }
        }

        public String getRefund_time() {
            return refund_time;
        }

        public String getStatus() {
            return status;
        }

        public void setRefund_fee(double refund_fee) {
            this.refund_fee = refund_fee;
        }

        public void setRefund_time(String refund_time) {
            this.refund_time = refund_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * One rebate entry: the invited user's avatar and nickname, the course name, a status, the
     * order time and the rebate amount.
     */
    public class Invite_list {

        private String avatar;

        private String nickname;

        private String name; // 课程名字

        private String status;

        private String order_time;

        private double cashback_fee;

        public String getAvatar() {
            return avatar;
        }

        public double getCashback_fee() {
            return cashback_fee;
        }

        /**
         * Same formatting rule as getTotal_feeStr; for example, 5.00 becomes "5".
         */
        public String getCashback_feeStr() {
            if (cashback_fee == 0) {
                return "0";
            } else {
                BigDecimal decimal = BigDecimal.valueOf(cashback_fee);
                return decimal.stripTrailingZeros().toPlainString();
            }
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOrder_time() {
            return order_time;
        }

        public String getStatus() {
            return status;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCashback_fee(double cashback_fee) {
            this.cashback_fee = cashback_fee;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
