/*
 * Response bean that splits coupons into two lists, can_use and not_use, beside a response code.
 * Nothing initialises the lists, so either reads as null until it is filled or set.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.util.List;

public class CouponListResp {

    private int response_code;
    private List<CouponM> can_use;
    private List<CouponM> not_use;

    public List<CouponM> getCan_use() {
        return can_use;
    }

    public List<CouponM> getNot_use() {
        return not_use;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setCan_use(List<CouponM> can_use) {
        this.can_use = can_use;
    }

    public void setNot_use(List<CouponM> not_use) {
        this.not_use = not_use;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

}
