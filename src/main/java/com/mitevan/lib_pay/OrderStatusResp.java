/*
 * Reply to the order status query: a response code and a nested order with number, product name
 * and price. The price stays the string the server sent, so callers must parse it before any
 * arithmetic. The order is null when absent from the body.
 */
package com.mitevan.lib_pay;

/**
 * get_order_status 的返回
 */
public class OrderStatusResp {
    int response_code;
    OrderBean order;

    public int getResponse_code() {
        return response_code;
    }

    public OrderBean getOrder() {
        return order;
    }

    public static class OrderBean {
        String order_num;
        String product_name;
        String price;

        public String getOrder_num() {
            return order_num;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getPrice() {
            return price;
        }
    }
}
