/*
 * Mutable model for one course-list entry, with a plain getter and setter for every field and no
 * other logic. A fresh instance holds id 0, null strings, false and zero counts.
 */
package com.mitevan.lib_course.coursecenter.netdata;

/**
 * 课程列表的一项。type 为 live（直播）、vod（点播）或 product（商品）
 */
public class CourseM {

    private int id;
    private String name;
    private String type;
    /**
     * Price stays as the text it arrives in and nothing here parses it, so comparing or summing
     * prices needs a conversion first.
     */
    private String price;
    private String detail_page;
    private boolean is_purchased;
    private int persons_num;
    private int product_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDetail_page() {
        return detail_page;
    }

    public void setDetail_page(String detail_page) {
        this.detail_page = detail_page;
    }

    /**
     * This getter is named is_purchased(), while ProductM uses isIs_purchased() for the same
     * field, so code that moves between the two models must call different names.
     */
    public boolean is_purchased() {
        return is_purchased;
    }

    public void setIs_purchased(boolean is_purchased) {
        this.is_purchased = is_purchased;
    }

    public int getPersons_num() {
        return persons_num;
    }

    public void setPersons_num(int persons_num) {
        this.persons_num = persons_num;
    }

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }
}
