/*
 * Read-only coupon record: id, name, face value, spending threshold, validity window, a usable
 * flag and three lists naming what it applies to.
 */
package com.mitevan.lib_course.coursecenter.netresp;

import java.util.List;

/**
 * 优惠券：面额、使用门槛、有效期和适用范围（课程类型、课程组、课程）
 */
public class CouponM {

    private int id;
    private String name;
    /**
     * Fee and threshold are text, so checking an order total against the threshold means parsing
     * both first.
     */
    private String fee;
    private String threshold;
    /**
     * Validity times are plain strings, and nothing here parses them or compares them with the
     * current time.
     */
    private String valid_start_time;
    private String valid_end_time;
    private boolean can_use;
    private List<String> course_type;
    private List<String> course_group;
    private List<String> course;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFee() {
        return fee;
    }

    public String getThreshold() {
        return threshold;
    }

    public String getValid_start_time() {
        return valid_start_time;
    }

    public String getValid_end_time() {
        return valid_end_time;
    }

    public boolean isCan_use() {
        return can_use;
    }

    public List<String> getCourse_type() {
        return course_type;
    }

    public List<String> getCourse_group() {
        return course_group;
    }

    public List<String> getCourse() {
        return course;
    }
}
