/*
 * Read-only record of one purchased item. It holds the product id and type, name, price, a PDF
 * flag, lecturer names, and the status, teacher, name and times of its current lesson, with all
 * times as strings.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.util.List;

/**
 * 已购课程：product_type 1 为课程（带当前课节的状态、讲师、名称和时间），2 为商品
 */
public class PurchasedCourseM {

    private int product_id;
    private int product_type;
    private String name;
    private String price;
    /**
     * has_pdf is false unless it was set, so a missing flag reads as no PDF.
     */
    private boolean has_pdf;
    private List<String> lectors;
    /**
     * The lesson fields stay null when they were never set, so callers should check them before
     * use.
     */
    private String class_status;
    private String class_teacher;
    private String class_name;
    private String class_start_time;
    private String class_end_time;

    public int getProduct_id() {
        return product_id;
    }

    public int getProduct_type() {
        return product_type;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public boolean isHas_pdf() {
        return has_pdf;
    }

    public List<String> getLectors() {
        return lectors;
    }

    public String getClass_status() {
        return class_status;
    }

    public String getClass_teacher() {
        return class_teacher;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getClass_start_time() {
        return class_start_time;
    }

    public String getClass_end_time() {
        return class_end_time;
    }
}
