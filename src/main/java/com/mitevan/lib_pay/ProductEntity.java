/*
 * Product to be ordered; its field names double as the order-creation parameters. Every value is a
 * string, counts included, so a quantity of 2 is set as "2". Coupon id and coupon count have no
 * setters, so they stay null unless filled by deserialization.
 */
package com.mitevan.lib_pay;

/**
 * 下单的商品信息，字段即 gen_order 的参数
 */
public class ProductEntity {
    String product_id;
    String product_type;
    String product_count;
    String coupon_id;
    String coupon_count;
    String extra;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProduct_count() {
        return product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Free-form extra parameter, passed on as given.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }
}
