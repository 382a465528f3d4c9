/*
 * Holds a course or product detail response: a status code and a data object whose nested type
 * adds no members to CourseItemM.
 */
package com.mitevan.lib_course.coursecenter.netresp;

/**
 * 课程（商品）详情响应，data 即课程详情
 */
public class CourseDetailResp {

    private int response_code;
    private Data data;

    public int getResponse_code() {
        return response_code;
    }

    public Data getData() {
        return data;
    }

    /**
     * 详情数据，字段与 CourseItemM 相同
     */
    public static class Data extends CourseItemM {
    }
}
