/*
 * Activity result code that the order screen sets when a payment succeeds.
 */
package com.mitevan.lib_pay;

public interface PayConstants {

    // 请求支付成功的Result
    int RESULT_PAY_SUCCESS = 200;

}
