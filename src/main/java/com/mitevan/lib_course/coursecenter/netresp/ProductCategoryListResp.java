/*
 * Holds a product-category response: a status code and the category list, read-only, with the list
 * null when it was never set.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.util.List;

/**
 * 商品分类列表响应
 */
public class ProductCategoryListResp {

    private int response_code;
    private List<CategoryM> product_class_list;

    public int getResponse_code() {
        return response_code;
    }

    public List<CategoryM> getProduct_class_list() {
        return product_class_list;
    }
}
