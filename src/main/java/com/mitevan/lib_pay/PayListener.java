/*
 * Callback that reports whether a payment succeeded, along with the order id it concerns.
 */
package com.mitevan.lib_pay;

public interface PayListener {
    void isPaySuccess(boolean isSuccess, String order_num);
}
