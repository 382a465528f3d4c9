/*
 * Holds a product index response: a response code, the category list, the product list and an ADM
 * banner entry, each stored and returned as set with no copying or checks.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.util.List;

public class ProductIndexResp {
    @SuppressWarnings("checkstyle:MemberName")
    private int response_code;
    private List<CategoryM> product_class_list;
    private List<ProductM> product_list;
    /**
     * Unset reference fields read as null and the response code as 0, since nothing here assigns
     * defaults.
     */
    private ADM operate;

    public ADM getOperate() {
        return operate;
    }

    public List<CategoryM> getProduct_class_list() {
        return product_class_list;
    }

    public List<ProductM> getProduct_list() {
        return product_list;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setOperate(ADM operate) {
        this.operate = operate;
    }

    public void setProduct_class_list(List<CategoryM> product_class_list) {
        this.product_class_list = product_class_list;
    }

    public void setProduct_list(List<ProductM> product_list) {
        this.product_list = product_list;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }
}
