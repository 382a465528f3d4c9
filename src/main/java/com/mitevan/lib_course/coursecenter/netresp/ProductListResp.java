/*
 * Holds a product-list response: a status code and the products, read-only, with the list null
 * when it was never set.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.util.List;

/**
 * 商品列表响应
 */
public class ProductListResp {

    private int response_code;
    private List<ProductM> product_list;

    public int getResponse_code() {
        return response_code;
    }

    public List<ProductM> getProduct_list() {
        return product_list;
    }
}
