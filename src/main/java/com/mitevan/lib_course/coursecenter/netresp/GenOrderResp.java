/*
 * Holds an order-placement result: a status code, the order number, a free flag and an optional
 * product block that holds a group id.
 */
package com.mitevan.lib_course.coursecenter.netresp;

/**
 * 下单响应：订单号、是否免费订单，拼团时 product_info 带团 id
 */
public class GenOrderResp {

    private int response_code;
    private String order_num;
    private boolean is_free;
    /**
     * This stays null when it was never set, so callers must check it before calling getGroup_id.
     */
    private ProductInfoBean product_info;

    public int getResponse_code() {
        return response_code;
    }

    public String getOrder_num() {
        return order_num;
    }

    public boolean isIs_free() {
        return is_free;
    }

    public ProductInfoBean getProduct_info() {
        return product_info;
    }

    public static class ProductInfoBean {

        private int group_id;

        public int getGroup_id() {
            return group_id;
        }
    }
}
