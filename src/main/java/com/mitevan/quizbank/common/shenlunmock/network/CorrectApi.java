/*
 * Holds the three endpoint URLs for essay mock correction: the user's correction list, the
 * correction product, and order generation under the payment path.
 */
package com.mitevan.quizbank.common.shenlunmock.network;

import com.mitevan.lib_basic.volley.ApiConstants;

/**
 * 申论模考批改的一些 API
 */
public interface CorrectApi extends ApiConstants {
    String get_my_correct_list = "http://quizbank.example/shenlun/get_my_correct_list";
    String get_correct_product = "http://quizbank.example/shenlun/get_correct_product";
    String correctGenOrder = "http://quizbank.example/payment/gen_order";
}
