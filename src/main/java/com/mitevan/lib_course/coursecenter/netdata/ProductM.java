/*
 * Read-only product record with id, name, buyer count, purchase flag, detail page and fee. It has
 * getters only, and strings that were never set stay null.
 */
package com.mitevan.lib_course.coursecenter.netdata;

/**
 * 课程列表响应里的商品
 */
public class ProductM {

    private int id;
    private String name;
    private int persons_num;
    private boolean is_purchased;
    private String detail_page;
    /**
     * The fee is kept as text, not a number, so nothing here rounds or parses it.
     */
    private String total_fee;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPersons_num() {
        return persons_num;
    }

    public boolean isIs_purchased() {
        return is_purchased;
    }

    public String getDetail_page() {
        return detail_page;
    }

    public String getTotal_fee() {
        return total_fee;
    }
}
