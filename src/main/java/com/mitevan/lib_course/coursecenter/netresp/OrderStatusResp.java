/*
 * Holds an order-status response: a status code and one nested read-only order record. The order
 * carries a paid flag, identifiers, product name and type, three prices, an expiry time string and
 * a remaining payment period stored as a long.
 */
package com.mitevan.lib_course.coursecenter.netresp;

/**
 * 订单状态响应
 */
public class OrderStatusResp {

    private int response_code;
    private OrderBean order;

    public int getResponse_code() {
        return response_code;
    }

    public OrderBean getOrder() {
        return order;
    }

    /**
     * 订单：是否已支付成功、价格（原价、优惠券抵扣、实付）、失效时间和剩余支付秒数
     */
    public static class OrderBean {

        /**
         * This is false by default, so a missing flag reads as not paid.
         */
        private boolean success;
        private String order_num;
        private int product_id;
        private String product_name;
        private String product_type;
        /**
         * Prices are doubles, so sums can carry binary rounding: for example, 0.1 + 0.2 gives
         * 0.30000000000000004. Format the value before display.
         */
        private double old_price;
        private double coupon_price;
        private double price;
        private String invalid_time;
        private long valid_order_period;

        public boolean isSuccess() {
            return success;
        }

        public String getOrder_num() {
            return order_num;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_type() {
            return product_type;
        }

        public double getOld_price() {
            return old_price;
        }

        public double getCoupon_price() {
            return coupon_price;
        }

        public double getPrice() {
            return price;
        }

        public String getInvalid_time() {
            return invalid_time;
        }

        public long getValid_order_period() {
            return valid_order_period;
        }
    }
}
