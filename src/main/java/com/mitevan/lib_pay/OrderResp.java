/*
 * Order-creation reply filled from JSON keys matching its field names: a status code, the new
 * order number and a free flag.
 */
package com.mitevan.lib_pay;

public class OrderResp {

    boolean is_free;
    int order_num;
    int response_code;

    public int getOrder_num() {
        return order_num;
    }

    public int getResponse_code() {
        return response_code;
    }

    public boolean is_free() {
        return is_free;
    }
}
