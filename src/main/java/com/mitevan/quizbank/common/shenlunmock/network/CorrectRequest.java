/*
 * Sends the essay correction requests. Each public method runs an endpoint constant from
 * CorrectApi through LoginParamBuilder.finalUrl. It then hands the URL, with a fixed tag, to the
 * inherited asyncRequest or postRequest.
 */
package com.mitevan.quizbank.common.shenlunmock.network;

import android.content.Context;

import com.mitevan.lib_basic.volley.Request;
import com.mitevan.lib_basic.volley.RequestCallback;
import com.mitevan.lib_login.volley.LoginParamBuilder;

import java.util.HashMap;
import java.util.Map;

public class CorrectRequest extends Request implements CorrectApi {

    public CorrectRequest(Context context) {
        super(context);
    }

    public CorrectRequest(Context context,RequestCallback callback) {
        super(context, callback);
    }

    private static String getFinalUrl(String url) {
        return LoginParamBuilder.finalUrl(url);
    }

    /**
     * The order buys one unit of type "product", and both coupon fields are sent as empty strings.
     */
    private Map<String, String> genOrderParams(String productId) {
        Map<String, String> param = new HashMap<>();
        param.put("product_id", productId);
        param.put("product_type", "product");
        param.put("product_count", "1");
        param.put("coupon_id", "");
        param.put("coupon_count", "");

        return param;
    }

    /**
     * 获取批改数据
     */
    public void getCorrectProduct() {
        String url = getFinalUrl(get_correct_product);
        String tag = "get_correct_product";
        asyncRequest(url, tag, "object");
    }

    /**
     * 获取批改列表
     * @param page 页码
     */
    public void getCorrectList(int page) {
        // The page is appended with '&', which assumes finalUrl has already given the URL a query
        // string; page 2 adds "&page=2".
        String pageStr = "&page=" + page;

        String url = getFinalUrl(get_my_correct_list);
        url += pageStr;

        String tag = "get_my_correct_list";
        asyncRequest(url, tag, "object");
    }

    /**
     * 生成订单
     */
    public void genOrder(int productId) {
        String url = getFinalUrl(correctGenOrder);
        String tag = "gen_order";

        // Unlike the two reads, the order goes through postRequest with a parameter map, and the
        // int id is converted to a string first.
        postRequest(url, genOrderParams(String.valueOf(productId)), tag, "object");
    }
}
